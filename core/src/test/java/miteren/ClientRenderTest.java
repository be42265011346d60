package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;

import miteren.bootstrap.FcBootstrap;

import org.junit.jupiter.api.Test;

/** The client's section grid, vertex writer, text batching and baked-model registry. */
class ClientRenderTest {

  @Test
  void sectionsWithEntitiesAreListedAndTileEntitiesInRangeDrawn() {
    ChunkGrid grid = new ChunkGrid(1, 16, (byte) 0);
    WorldClient world = new WorldClient();
    Chunk chunk = new Chunk(world, 5, -3);
    Entity entity = new Entity(world);
    entity.field_70163_u = 70;
    chunk.func_76612_a(entity);
    chunk.func_177434_r().put(new BlockPos(80, 64, -40), new TileEntity());
    BakedQuadUtils.place(grid, chunk);
    grid.camera[0] = 88;
    grid.camera[2] = -40;

    for (ChunkTask task : grid.sections) {
      if (task != null) {
        task.setFlag();
        task.run();
        assertSame(task, grid.sections[BakedQuadUtils.indexOf(task)]);
        assertEquals(0, grid.timestamps[BakedQuadUtils.indexOf(task)] & 1L << 44);
      }
    }
    assertEquals(1, grid.pendingList.size());
    assertEquals(4, ((ChunkTask) grid.pendingList.get(0)).sectionY);
    assertTrue(grid.pendingSet == null || grid.pendingSet.isEmpty());

    List<TileEntity> drawn = new ArrayList<TileEntity>();
    TileEntityRendererDispatcher dispatcher = TileEntityRendererDispatcher.field_147556_a;
    TileEntityRendererDispatcher.field_147556_a = new TileEntityRendererDispatcher() {
      @Override
      public void func_180546_a(TileEntity tileEntity, float partialTicks, int destroyStage) {
        drawn.add(tileEntity);
      }
    };
    try {
      assertEquals(1, BakedQuadUtils.renderGrid(grid, grid.camera, 0, 0.5F));
      assertEquals(0, BakedQuadUtils.renderGrid(grid, grid.camera, 1, 0.5F));
      assertEquals(0, BakedQuadUtils.renderGrid(grid, new double[] {88 + 16 * 2, 0, -40}, 0, 0.5F));
    } finally {
      TileEntityRendererDispatcher.field_147556_a = dispatcher;
    }
    assertEquals(1, drawn.size());
  }

  @Test
  void columnsWrapAroundSoAFarChunkTakesTheNearOnesSlot() {
    ChunkGrid grid = new ChunkGrid(1, 16, (byte) 0);
    WorldClient world = new WorldClient();
    Chunk near = new Chunk(world, 0, 0);
    Chunk far = new Chunk(world, 3, 0);
    BakedQuadUtils.place(grid, near);
    BakedQuadUtils.place(grid, far);
    assertSame(far, grid.chunks[0]);
    assertFalse(grid.activeChunks.contains(near));
    assertSame(far, grid.sections[15].chunk);
  }

  @Test
  void noOpBuilderWritesTheBlockFormatLayout() {
    BlockVertexBufferBuilder fast = new BlockVertexBufferBuilder();
    fast.func_181662_b(1.5, -2, 3).func_181669_b(10, 20, 30, 255).func_187315_a(0.25, 0.75).func_181675_d();
    fast.func_181662_b(4, 5, 6).func_181666_a(1F, 0.5F, 0F, 1F).func_187315_a(1, 0).func_181675_d();

    BufferBuilder plain = new BufferBuilder(64);
    plain.func_181668_a(7, DefaultVertexFormats.field_176599_b);
    plain.func_181662_b(1.5, -2, 3).func_181669_b(10, 20, 30, 255).func_187315_a(0.25, 0.75).func_181675_d();
    plain.func_181662_b(4, 5, 6).func_181666_a(1F, 0.5F, 0F, 1F).func_187315_a(1, 0).func_181675_d();
    plain.func_178977_d();
    ByteBuffer expected = plain.func_178966_f();

    assertEquals(14, fast.intBuffer.position());
    for (int vertex = 0; vertex < 2; ++vertex) {
      for (int i = 0; i < 24; ++i) {
        assertEquals(expected.get(vertex * 28 + i), fast.byteBuffer.get(vertex * 28 + i), "vertex " + vertex + " byte " + i);
      }
    }
  }

  @Test
  void textQuadsTakeFormattingColoursAndTheShadowIsDimmed() throws Exception {
    Field config = FcBootstrap.class.getDeclaredField("loadedConfig");
    config.setAccessible(true);
    config.set(null, new TweakConfig());
    FastFontRenderer r = new FastFontRenderer(new GameSettings(), new ResourceLocation("textures/font/ascii.png"), null, false);
    r.field_78286_d['A'] = 6;
    r.field_78286_d['B'] = 5;
    Field page = FastFontRenderer.class.getDeclaredField("currentPage");
    page.setAccessible(true);
    page.set(null, -2);

    BakedQuadUtils.beginTextRender();
    assertEquals(21.0F, BakedQuadUtils.renderText(r, "A\u00a7cB", 10, 20, 0xFFFFFFFF, false));
    assertEquals(16.0F, BakedQuadUtils.renderText(r, "A", 10, 20, 0xFFFFFFFF, true));
    ByteBuffer quads = FastFontRenderer.buffer.func_178966_f();
    int[] colours = new int[12];
    for (int vertex = 0; vertex < 12; ++vertex) {
      int at = vertex * 24 + 20;
      colours[vertex] = (quads.get(at + 3) & 255) << 24 | (quads.get(at) & 255) << 16 | (quads.get(at + 1) & 255) << 8 | quads.get(at + 2) & 255;
    }
    FastFontRenderer.buffer.func_178965_a();
    BakedQuadUtils.endTextRender();
    assertEquals(0xFFFFFFFF, colours[0]);
    assertEquals(0xFFFF5555, colours[4]);
    assertEquals(0xFF3F3F3F, colours[8]);

    // unicode glyphs of equal width advance alike, whatever their first column
    page.set(null, 0x4e);
    r.field_78287_e[0x4e00] = 0x06;
    r.field_78287_e[0x4e01] = (byte)0x9f;
    BakedQuadUtils.beginTextRender();
    assertEquals(FastFontRenderer.renderCharacter(r, '\u4e00', 0, 0, false), FastFontRenderer.renderCharacter(r, '\u4e01', 0, 0, false));
    FastFontRenderer.buffer.func_178965_a();
    BakedQuadUtils.endTextRender();
  }
}
