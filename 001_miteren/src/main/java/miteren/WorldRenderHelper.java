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
   public static final IntBuffer intScratch2;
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
      // Integer division, so any remainder of maxSize is dropped.
      subModelVertices = BakedSubModel.maxSize / WorldRenderHelper.vertexSize;
      // Direct buffers of 4096 ints, allocated once and shared by every caller.
      renderedEntities = BufferUtils.createIntBuffer(4096);
      intScratch2 = BufferUtils.createIntBuffer(4096);
      sectionCache = new IntCache(256);
      deferredEntities = new ArrayList();
      outlinedEntities = new ArrayList();
   }

   /**
    * The total never shows below the rendered count. For example, 7 rendered against a 5-entry
    * list prints "E: 7/7".
    */
   public static String getDebugString(RenderGlobal renderGlobal)
   {
      int i = WorldRenderHelper.renderedEntityCount;
      return String.format("E: %d/%d, TE: %d", new Object[]{
         Integer.valueOf(i), Integer.valueOf(Math.max(i, renderGlobal.field_72769_h.field_72996_f.size())), 
         Integer.valueOf(WorldRenderHelper.renderedTileEntities)
      });
   }

   /**
    * Draws entities from each pending chunk task, then the deferred entities, then the grid's tile
    * entities for render pass i. Does nothing when the render global has no grid.
    */
   public static void renderEntities(RenderGlobal renderGlobal, Entity renderViewEntity, ICamera camera, float partialTicks)
   {
      ChunkGrid chunkGrid;
      if((chunkGrid = BakedQuadUtils.gridOf(renderGlobal)) == null)
         return;
   
      double[] heightScratch;
      double d0 = BakedQuadUtils.cameraX(heightScratch = chunkGrid.heightScratch);
      double d1 = BakedQuadUtils.cameraY(heightScratch);
      double d2 = BakedQuadUtils.cameraZ(heightScratch);
      Minecraft mc = Minecraft.func_71410_x();
      RenderManager renderManager = mc.func_175598_ae();
      int i = MinecraftForgeClient.getRenderPass();
      // The render manager must be set up before its render position is set and before any entity
      // is drawn.
      renderManager.func_180597_a(renderGlobal.field_72769_h, mc.field_71466_p, renderViewEntity, mc
         .field_147125_j, mc.field_71474_y, partialTicks);
      renderManager.func_178628_a(d0, d1, d2);
      mc.field_71460_t.func_180436_i();
      int j;
      int k;
      List list1;

      BakedQuadUtils.renderEntityLayer(renderManager, renderGlobal.field_72769_h, d0, d1, d2, 
         i, partialTicks);
      j = 0;
      // the view entity itself is only drawn in third person or while it sleeps
      k = mc.field_71474_y.field_74320_O == 0 && (!(renderViewEntity
         instanceof EntityLivingBase) || !((EntityLivingBase)renderViewEntity)
         .func_70608_bn())?0:1;
      EntityPlayerSP entityplayersp = mc.field_71439_g;

      double d10 = d0;
      double d11 = d1;
      double d7 = d2;
      List list2 = WorldRenderHelper.deferredEntities;
      list1 = WorldRenderHelper.outlinedEntities;

      // Only the entity section picked by each task's priority is visited.
      for(ChunkTask chunkTask : (List<ChunkTask>)BakedQuadUtils.gridOf(renderGlobal).pendingList)
      {
         Chunk chunk;
         if((chunk = chunkTask.chunk) == null)
         {
            assert AssertionFlag.assertionsOff;
         }
         else
         {
            ClassInheritanceMultiMap[] classInheritanceMultiMapArray;
            ClassInheritanceMultiMap classInheritanceMultiMap;
            if(!(classInheritanceMultiMap = (classInheritanceMultiMapArray = chunk.func_177429_s())
               [chunkTask.priority]).isEmpty())
               for(Iterator iterator1 = classInheritanceMultiMap.iterator(); iterator1.hasNext();)
               {
                  Entity entity1;
                  // An entity is drawn when it belongs to this pass, is in view or passes
                  // func_184215_y for the player, and is not the view entity unless k allows it.
                  if((entity1 = (Entity)iterator1.next()).shouldRenderInPass(i) &&
                     (renderManager.func_178635_a(entity1, camera, d10, d11, d7) || 
                     entity1.func_184215_y(entityplayersp)) && (entity1 != renderViewEntity ||
                     k != 0))
                  {
                     renderManager.func_188388_a(entity1, partialTicks, false);
                     j++;
                     // Entities for which func_188390_b holds get a second draw after every chunk
                     // is finished.
                     if(renderManager.func_188390_b(entity1))
                        list2.add(entity1);
         
                     if(renderGlobal.func_184383_a(entity1, renderViewEntity, camera))
                        list1.add(entity1);
                  }
               }
         }
      }
      if(!list2.isEmpty())
      {
         for(Entity entity2 : (List<Entity>)list2)
            renderManager.func_188389_a(entity2, partialTicks);
         
         // The list is static and reused on every call, so it has to be emptied before returning.
         list2.clear();
      }
      if(!list1.isEmpty())
         list1.clear();

      TileEntityRendererDispatcher.field_147556_a.func_190056_a(renderGlobal.field_72769_h, mc.func_110434_K(),
         mc.field_71466_p, renderViewEntity, mc.field_71476_x, partialTicks);
      // The dispatcher's static camera position must match the entity pass before the grid draws
      // its tile entities.
      TileEntityRendererDispatcher.field_147554_b = d0;
      TileEntityRendererDispatcher.field_147555_c = d1;
      TileEntityRendererDispatcher.field_147552_d = d2;
      RenderHelper.func_74519_b();
      
      // k is reused here to hold the tile entity count returned by renderGrid.
      k = BakedQuadUtils.renderGrid(chunkGrid, heightScratch, i, partialTicks);

      // the debug counters only track the first render pass
      if(i == 0)
      {
         WorldRenderHelper.renderedEntityCount = j;
         WorldRenderHelper.renderedTileEntities = k;
      }
      // Pairs with the func_180436_i call made before drawing started.
      mc.field_71460_t.func_175072_h();
   }

   private static int renderedTileEntities;
   private static int renderedEntityCount;

   private static List deferredEntities;
   private static List outlinedEntities;
}
