/*
 * Keeps vertex layout constants, scratch IntBuffers and an IntCache as static shared state, and
 * renders entities once per call for the current render pass. Entity and tile-entity counts are
 * stored only on pass 0, and getDebugString reads them later, so the debug text shows the last
 * pass-0 render. The deferred and outlined lists are static fields that every call reuses, and
 * each call empties them before it returns.
 */
package miteren;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.MinecraftForgeClient;

import org.lwjgl.BufferUtils;

/**
 * Draws entities and tile entities for a chunk grid. The layout sizes below depend on
 * AssertionFlag.assertionsOff.
 */
public class WorldRenderHelper
{
   public static final int colorOffset;
   public static final int uvOffset;
   public static final int vertexStride;
   public static final int         vertexInts;
   public static final int subModelVertices;

   public static final int lightmapOffset;
   public static final int vertexSize;
   public static RenderState lastRenderState;
   public static RenderState renderState;
   public static RenderState lastCamera;
   public static final IntBuffer renderedEntities;
   public static final IntCache sectionCache;
   public static final IntBuffer intScratch;
   public static final BlockRenderLayer[] renderLayers;

   static
   {
      renderLayers = BlockRenderLayer.values();
      // vertexSize is 16 or 28, which makes vertexInts 4 or 7.
      vertexInts = (vertexSize = AssertionFlag.assertionsOff ? 16 : 28) / 4;
      colorOffset = AssertionFlag.assertionsOff ? 8 : 12;
      uvOffset = AssertionFlag.assertionsOff ? 12 : 16;
      lightmapOffset = AssertionFlag.assertionsOff ? 6 : 24;
      // Rounds vertexSize down to a multiple of 4, so both 16 and 28 stay as they are.
      vertexStride = (WorldRenderHelper.vertexSize / 4) << 2;
      // Counts the whole vertices that fit in BakedSubModel.maxSize bytes, dropping any remainder:
      // a maxSize of 1024 would give 64 at 16 bytes or 36 at 28.
      subModelVertices = BakedSubModel.maxSize / WorldRenderHelper.vertexSize;
      // Both scratch buffers hold 4096 ints each.
      renderedEntities = BufferUtils.createIntBuffer(4096);
      intScratch = BufferUtils.createIntBuffer(4096);
      sectionCache = new IntCache(256);
      deferredEntities = new ArrayList();
      outlinedEntities = new ArrayList();
   }

   public static String getDebugString(RenderGlobal renderGlobal)
   {
      int entityCount = WorldRenderHelper.renderedEntityCount;
      // Math.max keeps the total from falling below the drawn count: 120 drawn with 100 in
      // field_72996_f shows "E: 120/120".
      return String.format("E: %d/%d, TE: %d", new Object[]{
         Integer.valueOf(entityCount), Integer.valueOf(Math.max(entityCount, renderGlobal.field_72769_h.field_72996_f.size())), 
         Integer.valueOf(WorldRenderHelper.renderedTileEntities)
      });
   }

   /**
    * Draws entities from each pending chunk task, then the deferred entities, then the grid's tile
    * entities for this render pass. Does nothing when the render global has no grid.
    */
   public static void renderEntities(RenderGlobal renderGlobal, Entity renderViewEntity, ICamera camera, float partialTicks)
   {
      ChunkGrid chunkGrid;
      if((chunkGrid = BakedQuadUtils.gridOf(renderGlobal)) == null)
         return;
   
      double[] cameraPos;
      // The camera position is read once from the grid and used for the render manager, the
      // visibility test and the tile-entity dispatcher.
      double cameraX = BakedQuadUtils.cameraX(cameraPos = chunkGrid.camera);
      double cameraY = BakedQuadUtils.cameraY(cameraPos);
      double cameraZ = BakedQuadUtils.cameraZ(cameraPos);
      Minecraft mc = Minecraft.func_71410_x();
      RenderManager renderManager = mc.func_175598_ae();
      int pass = MinecraftForgeClient.getRenderPass();
      renderManager.func_180597_a(renderGlobal.field_72769_h, mc.field_71466_p, renderViewEntity, mc
         .field_147125_j, mc.field_71474_y, partialTicks);
      renderManager.func_178628_a(cameraX, cameraY, cameraZ);
      mc.field_71460_t.func_180436_i();
      int entityCount;
      int drawViewEntity;
      List outlined;

      BakedQuadUtils.renderEntityLayer(renderManager, renderGlobal.field_72769_h, cameraX, cameraY, cameraZ, 
         pass, partialTicks);
      entityCount = 0;
      // the view entity itself is only drawn in third person or while it sleeps
      drawViewEntity = mc.field_71474_y.field_74320_O == 0 && (!(renderViewEntity
         instanceof EntityLivingBase) || !((EntityLivingBase)renderViewEntity)
         .func_70608_bn())?0:1;
      EntityPlayerSP player = mc.field_71439_g;

      List deferred = WorldRenderHelper.deferredEntities;
      outlined = WorldRenderHelper.outlinedEntities;

      for(ChunkTask chunkTask : (List<ChunkTask>)BakedQuadUtils.gridOf(renderGlobal).pendingList)
      {
         Chunk chunk;
         if((chunk = chunkTask.chunk) == null)
         {
            assert AssertionFlag.assertionsOff;
         }
         else
         {
            ClassInheritanceMultiMap sectionEntities;
            // Each pending task adds only the entities of its one section, chosen by sectionY.
            if(!(sectionEntities = chunk.func_177429_s()
               [chunkTask.sectionY]).isEmpty())
               for(Iterator iterator = sectionEntities.iterator(); iterator.hasNext();)
               {
                  Entity entity;
                  // An entity is drawn when it belongs to this pass, is in view or passes
                  // func_184215_y for the player, and is not the view entity unless drawViewEntity allows it.
                  if((entity = (Entity)iterator.next()).shouldRenderInPass(pass) &&
                     (renderManager.func_178635_a(entity, camera, cameraX, cameraY, cameraZ) || 
                     entity.func_184215_y(player)) && (entity != renderViewEntity ||
                     drawViewEntity != 0))
                  {
                     renderManager.func_188388_a(entity, partialTicks, false);
                     entityCount++;
                     // Entities for which func_188390_b is true are also kept so they can be drawn
                     // again with func_188389_a after every section has been processed.
                     if(renderManager.func_188390_b(entity))
                        deferred.add(entity);
         
                     if(renderGlobal.func_184383_a(entity, renderViewEntity, camera))
                        outlined.add(entity);
                  }
               }
         }
      }
      if(!deferred.isEmpty())
      {
         for(Entity entity : (List<Entity>)deferred)
            renderManager.func_188389_a(entity, partialTicks);
         
         // Clearing leaves the static list empty for the next call, and outlined is cleared in the
         // same way.
         deferred.clear();
      }
      if(!outlined.isEmpty())
         outlined.clear();

      TileEntityRendererDispatcher.field_147556_a.func_190056_a(renderGlobal.field_72769_h, mc.func_110434_K(),
         mc.field_71466_p, renderViewEntity, mc.field_71476_x, partialTicks);
      // The dispatcher's static position fields take the same camera position the entities used,
      // before renderGrid draws the tile entities.
      TileEntityRendererDispatcher.field_147554_b = cameraX;
      TileEntityRendererDispatcher.field_147555_c = cameraY;
      TileEntityRendererDispatcher.field_147552_d = cameraZ;
      RenderHelper.func_74519_b();
      
      // renderGrid's return value becomes the tile-entity count for the debug line.
      int tileEntityCount = BakedQuadUtils.renderGrid(chunkGrid, cameraPos, pass, partialTicks);

      // the debug counters only track the first render pass
      if(pass == 0)
      {
         WorldRenderHelper.renderedEntityCount = entityCount;
         WorldRenderHelper.renderedTileEntities = tileEntityCount;
      }
      // Closes with func_175072_h on the same renderer object whose func_180436_i was called
      // before drawing began.
      mc.field_71460_t.func_175072_h();
   }

   /**
    * Both counters start at 0 and change only on pass 0.
    */
   private static int renderedTileEntities;
   private static int renderedEntityCount;

   private static List deferredEntities;
   private static List outlinedEntities;
}
