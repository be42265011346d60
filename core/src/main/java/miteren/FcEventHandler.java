/*
 * Subscribes itself to the Forge event bus as soon as it is constructed, so creating an instance
 * is all it takes to activate its handlers. Each handler forwards its event to BakedQuadUtils or
 * BlockStateIds. The render-tick, chunk load/unload and chunk-data handlers first check a
 * FeatureFlags switch, read on every event. The fog handler removes fog itself, except for two
 * materials and one potion effect.
 */
package miteren;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

public class FcEventHandler {
    public FcEventHandler() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * HIGH priority makes this run before normal-priority fog handlers. Cancelling with density 0
     * clears the fog unless the block material is one of the two listed or a living entity has
     * effect field_76440_q.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onFogDensity(EntityViewRenderEvent.FogDensity fog) {
        IBlockState state = fog.getState();
        Material material = state.func_185904_a();
        Entity entity = fog.getEntity();

        if (material == Material.field_151586_h || material == Material.field_151587_i
                || entity instanceof EntityLivingBase
                && ((EntityLivingBase) entity).func_70644_a(MobEffects.field_76440_q)) {
            return;
        }

        fog.setDensity(0.0F);
        fog.setCanceled(true);
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        boolean enabled = MiteRenModContainer.enabled;
    }

    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event) {
        // The flag is read on every event, so changing it takes effect on the next tick.
        if (FeatureFlags.renderTickHooks) {
            BakedQuadUtils.handleRenderTick(event);
        }
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // Load and unload are gated by the same flag, so prepareChunk and releaseChunk are both
        // skipped, or both run, for a given setting.
        if (FeatureFlags.chunkHooks) {
            BakedQuadUtils.prepareChunk(event.getChunk());
        }
    }

    @SubscribeEvent
    public void onChunkUnload(ChunkEvent.Unload event) {
        if (FeatureFlags.chunkHooks) {
            BakedQuadUtils.releaseChunk(event.getChunk());
        }
    }

    @SubscribeEvent
    public void onRenderText(RenderGameOverlayEvent.Text event) {
        BlockStateIds.renderOverlayText(event);
    }

    @SubscribeEvent
    public void onChunkDataLoad(ChunkDataEvent.Load event) {
        // The height map of a chunk read from saved data is validated only while heightMapChecks
        // is on.
        if (FeatureFlags.heightMapChecks) {
            BlockStateIds.validateHeightMap(event.getChunk());
        }
    }

    @SubscribeEvent
    public void onClientConnected(
            FMLNetworkEvent.ClientConnectedToServerEvent event) {
        BlockStateIds.initClient();
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinWorldEvent event) {
        BlockStateIds.onEntityJoin(event);
    }
}
