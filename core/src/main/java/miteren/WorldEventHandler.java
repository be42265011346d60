package miteren;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class WorldEventHandler
{
	@SubscribeEvent
	public void onChunkLoad(ChunkDataEvent.Load event) {
		// Runs the chunk hook only when this flag is set.
		if(AssertionFlag.assertionsOff) {
			BlockStateIds.onChunkLoad(event.getChunk());
		}
	}

	/**
	 * Constructing an instance registers it on the Forge event bus.
	 */
	public WorldEventHandler() {
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		BlockStateIds.onPlayerLoggedIn(event);
	}
}
