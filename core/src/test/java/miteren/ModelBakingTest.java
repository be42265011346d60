package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.vecmath.Matrix4f;

import com.google.common.collect.ImmutableMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;

import org.junit.jupiter.api.Test;

/** Model files and blockstate variants baked into packed quads, and the chunk vertex layout. */
class ModelBakingTest {
  static final String CUBE = "{'textures':{'particle':'#all'},'elements':[{'from':[0,0,0],'to':[16,8,16],'faces':{"
      + "'up':{'texture':'#all','tintindex':0},'north':{'texture':'#all','uv':[0,8,16,16],'cullface':'north'}}}]}";

  static String json(String s) {
    return s.replace('\'', '"');
  }

  static ModelLoadContext context() throws IOException {
    ModelLoadContext ctx = (ModelLoadContext) ModelStateCache.threadStates.get();
    ctx.models.put("minecraft:block/cube_test", BakedQuadUtils.parseModel(json(CUBE)));
    return ctx;
  }

  static List<Float> at(int[] data, int... index) {
    List<Float> values = new ArrayList<Float>();
    for (int i : index) values.add(Float.intBitsToFloat(data[i]));
    return values;
  }

  static IBakedModel bake(IModel model, Function<ResourceLocation, TextureAtlasSprite> textureGetter) {
    return model.bake(ModelRotation.X0_Y0, PackedBakedModel.VERTEX_FORMAT, textureGetter);
  }

  @Test
  void modelFileIsBakedWithItsParentTexturesTransformsAndDependencies() throws IOException {
    context();
    IModel model = BakedQuadUtils.createModel(BakedQuadUtils.parseModel(json("{'parent':'block/cube_test','textures':{'all':'blocks/stone'},"
        + "'display':{'gui':{'rotation':[30,45,0],'translation':[0,16,0]}},'overrides':[{'predicate':{'angle':0.5},'model':'item/other'}]}")),
        "minecraft:block/child");
    assertEquals(Arrays.asList(new ResourceLocation("block/cube_test"), new ResourceLocation("item/other")), model.getDependencies());
    assertEquals(Collections.singletonList(new ResourceLocation("blocks/stone")), model.getTextures());
    assertEquals(Collections.singletonList(new ResourceLocation("blocks/dirt")), model.retexture(ImmutableMap.of("all", "blocks/dirt")).getTextures());

    Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<ResourceLocation, TextureAtlasSprite>();
    IBakedModel baked = bake(model, l -> sprites.computeIfAbsent(l, k -> new TextureAtlasSprite()));
    assertSame(sprites.get(new ResourceLocation("blocks/stone")), baked.func_177554_e());
    List<BakedQuad> general = baked.func_188616_a(null, null, 0L);
    assertEquals(EnumFacing.UP, general.get(0).func_178210_d());
    assertEquals(Arrays.asList(0.5F), at(general.get(0).func_178209_a(), 1));
    int[] north = ((BakedQuad) baked.func_188616_a(null, EnumFacing.NORTH, 0L).get(0)).func_178209_a();
    assertEquals(Arrays.asList(1F, 0.5F, 0F, 0F, 0.5F, 0F, 0F, 0F, 1F, 1F), at(north, 0, 1, 2, 4, 5, 14, 15, 16, 18, 19));

    assertEquals(45F, baked.func_177552_f().func_181688_b(TransformType.GUI).field_178364_b.y, 1e-4F);
    Matrix4f gui = baked.handlePerspective(TransformType.GUI).getRight();
    assertEquals(1F, gui.m13, 1e-6F);
    assertEquals(Math.sin(Math.PI / 4), gui.m02, 1e-6);
    assertEquals(-Math.sin(Math.PI / 6) * Math.cos(Math.PI / 4), gui.m12, 1e-6);
    assertEquals(1F, baked.handlePerspective(TransformType.HEAD).getRight().m00);
  }

  @Test
  void variantsTurnTheirModelsAndChooseByWeight() throws Exception {
    ModelLoadContext ctx = context();
    BlockStateFile holder = new BlockStateFile();
    holder.buffer = ByteBuffer.wrap(json("{'variants':{'facing=east':{'model':'cube_test','y':90},"
        + "'normal':[{'model':'cube_test'},{'model':'cube_test','x':90,'weight':3}]}}").getBytes(StandardCharsets.UTF_8));
    ctx.blockStates.put("minecraft:test_block", holder);
    Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe").get(null);
    Minecraft mc = (Minecraft) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Minecraft.class);
    field(Minecraft.class, "field_147128_au").set(mc, new TextureMap());
    field(Minecraft.class, "field_110451_am").set(mc, (IResourceManager) l -> {
      throw new FileNotFoundException(l.toString());
    });
    field(Minecraft.class, "field_71432_P").set(null, mc);
    try {
      VariantModel east = new VariantModel(holder, new ModelResourceLocation("test_block#facing=east"));
      assertEquals(Collections.singletonList(new ResourceLocation("block/cube_test")), east.getDependencies());
      BakedQuad quad = (BakedQuad) bake(east, ModelLoader.defaultTextureGetter()).func_188616_a(null, EnumFacing.EAST, 0L).get(0);
      assertEquals(EnumFacing.EAST, quad.func_178210_d());
      assertEquals(Arrays.asList(1F, 0.5F, 1F), at(quad.func_178209_a(), 0, 1, 2));
      assertThrows(UnsupportedOperationException.class, () -> bake(east, l -> null));

      IBakedModel weighted = bake(new VariantModel(holder, new ModelResourceLocation("test_block#normal")), ModelLoader.defaultTextureGetter());
      assertEquals(1, weighted.func_188616_a(null, EnumFacing.NORTH, 0L).size());
      assertEquals(1, weighted.func_188616_a(null, EnumFacing.DOWN, 3L << 16).size());
      assertTrue(weighted.func_188616_a(null, EnumFacing.NORTH, 3L << 16).isEmpty());

      IBakedModel missing = BakedQuadUtils.missingModel();
      assertSame(missing, bake(new VariantModel(holder, new ModelResourceLocation("test_block#lit=true")), ModelLoader.defaultTextureGetter()));
      assertSame(missing, bake(BakedQuadUtils.createModel(BakedQuadUtils.parseModel(json("{'parent':'block/absent'}")), "minecraft:block/x"), null));
    } finally {
      field(Minecraft.class, "field_71432_P").set(null, null);
    }
  }

  static Field field(Class<?> owner, String name) throws NoSuchFieldException {
    Field f = owner.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  @Test
  void malformedModelFilesAreReadErrors() {
    for (String bad : new String[] {"{'a':}", "['a' 'b'", "{'a':'b"}) {
      assertThrows(IOException.class, () -> BakedQuadUtils.parseModel(json(bad)), bad);
    }
  }

  @Test
  void bufferBuilderPutsEachValueAtTheChunkLayoutOffsetsOfBothLayouts() throws Exception {
    List<URL> path = new ArrayList<URL>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) path.add(new File(entry).toURI().toURL());
    for (boolean debug : new boolean[] {false, true}) {
      ClassLoader loader = new URLClassLoader(path.toArray(new URL[0]), null);
      loader.setDefaultAssertionStatus(debug);
      Class<?> c = loader.loadClass("miteren.FastBufferBuilder"), layout = loader.loadClass("miteren.WorldRenderHelper");
      Object b = c.getConstructor().newInstance();
      Class<?> d = double.class, i = int.class;
      c.getMethod("func_181662_b", d, d, d).invoke(b, 1.5, 2.25, -0.5);
      c.getMethod("func_187315_a", d, d).invoke(b, 0.25, 0.75);
      c.getMethod("func_181669_b", i, i, i, i).invoke(b, 10, 20, 30, 40);
      c.getMethod("func_187314_a", i, i).invoke(b, 240, 16);
      c.getMethod("func_181675_d").invoke(b);
      int stride = layout.getField("vertexSize").getInt(null), color = layout.getField("colorOffset").getInt(null);
      int uv = layout.getField("uvOffset").getInt(null), light = layout.getField("lightmapOffset").getInt(null);
      assertEquals(Arrays.asList(debug ? 28 : 16, stride / 4), Arrays.asList(stride, c.getField("rawOffset").get(b)));
      ByteBuffer bytes = ByteBuffer.allocate(stride).order(ByteOrder.nativeOrder());
      bytes.asIntBuffer().put((int[]) c.getField("rawBuffer").get(b), 0, stride / 4);
      assertEquals(2.25, debug ? bytes.getFloat(4) : bytes.getShort(2) / 1024.0, 1e-3);
      assertEquals(-0.5, debug ? bytes.getFloat(8) : bytes.getShort(4) / 1024.0, 1e-3);
      assertEquals(0.75, debug ? bytes.getFloat(uv + 4) : (bytes.getShort(uv + 2) & 0xFFFF) / 65535.0, 1e-4);
      assertEquals(Arrays.asList((byte) 10, (byte) 30, (byte) 40), Arrays.asList(bytes.get(color), bytes.get(color + 2), bytes.get(color + 3)));
      assertEquals(Arrays.asList(240, 16), debug ? Arrays.asList((int) bytes.getShort(light), (int) bytes.getShort(light + 2))
          : Arrays.asList(bytes.get(light) & 255, (int) bytes.get(light + 1)));
    }
  }
}
