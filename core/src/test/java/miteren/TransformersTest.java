package miteren;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import miteren.asm.ClassReader;
import miteren.asm.ClassWriter;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.launch.ClassOrigin;
import miteren.launch.LauncherClassLoader;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.junit.jupiter.api.Test;

public class TransformersTest
{
    /** A mod class's read and write of the table that PropertyValueTableTransformer redirects. */
    public static class TableUser
    {
        public static Object read(final net.minecraft.block.state.BlockStateContainer.StateImplementation state)
        {
            return state.field_177238_c;
        }
        
        public static void write(final net.minecraft.block.state.BlockStateContainer.StateImplementation state)
        {
            state.field_177238_c = null;
        }
    }
    
    public static class Sided
    {
        @SideOnly(Side.CLIENT)
        public int clientField;
        
        @SideOnly(Side.SERVER)
        public int serverField;
        
        public int commonField;
        
        @SideOnly(Side.CLIENT)
        public void clientMethod()
        {
        }
        
        public int commonMethod()
        {
            return 7;
        }
    }
    
    @SideOnly(Side.CLIENT)
    public static class ClientOnly
    {
    }
    
    static byte[] bytesOf(final String name) throws IOException
    {
        try(InputStream in = TransformersTest.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class"))
        {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for(int read; (read = in.read(buffer)) > 0;)
            {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
    
    static byte[] transform(final miteren.launch.BytecodeTransformer transformer, final String name, final ClassOrigin origin) throws IOException
    {
        final ByteBuffer out = transformer.transform(name, name, ByteBuffer.wrap(bytesOf(name)), origin);
        return ReflectionUtils.toBytes(out);
    }
    
    static ClassNode node(final byte[] bytes)
    {
        return ReflectionUtils.readContext(ByteBuffer.wrap(bytes));
    }
    
    static MethodInsnNode firstCall(final MethodNode method)
    {
        for(int i = 0; i < method.instructions.size(); i++)
        {
            if(method.instructions.get(i) instanceof MethodInsnNode)
            {
                return (MethodInsnNode)method.instructions.get(i);
            }
        }
        return null;
    }
    
    /** Defines the given classes itself and leaves every other class to the test's loader. */
    static final class Loader extends ClassLoader
    {
        private final Map<String, byte[]> classes = new HashMap<>();
        
        Loader(final Object... nameAndBytes)
        {
            super(TransformersTest.class.getClassLoader());
            for(int i = 0; i < nameAndBytes.length; i += 2)
            {
                this.classes.put((String)nameAndBytes[i], (byte[])nameAndBytes[i + 1]);
            }
        }
        
        @Override
        protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException
        {
            synchronized(getClassLoadingLock(name))
            {
                final byte[] bytes = this.classes.get(name);
                if(bytes == null)
                {
                    return super.loadClass(name, resolve);
                }
                final Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : defineClass(name, bytes, 0, bytes.length);
            }
        }
    }
    
    static Class<?> load(final String name, final byte[] bytes) throws ClassNotFoundException
    {
        return Class.forName(name, true, new Loader(name, bytes));
    }
    
    // MinecraftTransformer, one test a target
    
    @Test
    public void launchGetsTheLauncherLoader() throws Exception
    {
        final String name = "net.minecraft.launchwrapper.Launch";
        final byte[] bytes = transform(new MinecraftTransformer(), name, ClassOrigin.LIBRARY);
        final Class<?> launch = load(name, bytes);
        launch.getDeclaredConstructor().setAccessible(true);
        final java.lang.reflect.Constructor<?> constructor = launch.getDeclaredConstructor();
        constructor.setAccessible(true);
        constructor.newInstance();
        assertEquals(LauncherClassLoader.class, launch.getField("classLoader").getType());
        assertNull(launch.getField("classLoader").get(null));
        assertNotNull(launch.getField("blackboard").get(null));
        final MethodInsnNode first = firstCall(ReflectionUtils.findMethod(node(bytes), "launch"));
        assertEquals("miteren/LaunchHooks.launch()V", first.owner + '.' + first.name + first.desc);
    }
    
    @Test
    public void launchClassLoaderIsAnEmptyShell() throws Exception
    {
        final String name = "net.minecraft.launchwrapper.LaunchClassLoader";
        final Class<?> loader = load(name, transform(new MinecraftTransformer(), name, ClassOrigin.LIBRARY));
        final URLClassLoader instance = (URLClassLoader)loader.getConstructor(URL[].class).newInstance((Object)new URL[]{new URL("file:/x/")});
        assertEquals(0, instance.getURLs().length);
        assertEquals(0, loader.getDeclaredMethods().length);
    }
    
    @Test
    public void tweakersTakeTheLauncherLoader() throws Exception
    {
        final String name = "net.minecraft.launchwrapper.ITweaker";
        assertNotNull(load(name, transform(new MinecraftTransformer(), name, ClassOrigin.LIBRARY)).getMethod("injectIntoClassLoader", LauncherClassLoader.class));
    }

    
    static MethodNode patched(final String name, final String method) throws IOException
    {
        return ReflectionUtils.findMethod(node(transform(new MinecraftTransformer(), name, ClassOrigin.FORGE)), method);
    }
    
    static boolean calls(final MethodNode method, final String ownerAndName)
    {
        for(int i = 0; i < method.instructions.size(); i++)
        {
            if(method.instructions.get(i) instanceof MethodInsnNode)
            {
                final MethodInsnNode call = (MethodInsnNode)method.instructions.get(i);
                if((call.owner + '.' + call.name).equals(ownerAndName))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Test
    public void modAccessTransformerKeepsItsOwnRules() throws Exception
    {
        final String name = "net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer";
        final Class<?> patched = load(name, transform(new MinecraftTransformer(), name, ClassOrigin.FORGE));
        patched.getConstructor().newInstance();
        final Field own = patched.getDeclaredField("embedded");
        final Field original = Class.forName(name).getDeclaredField("embedded");
        own.setAccessible(true);
        original.setAccessible(true);
        assertNotSame(original.get(null), own.get(null));
    }
    
    @Test
    public void cascadingTweaksStayOffTheParentLoader() throws Exception
    {
        final MethodNode method = patched("net.minecraftforge.fml.relauncher.CoreModManager", "handleCascadingTweak");
        assertFalse(calls(method, "java/lang/reflect/Method.invoke"));
        assertTrue(calls(method, "miteren/launch/LauncherClassLoader.addURL") || calls(method, "net/minecraft/launchwrapper/LaunchClassLoader.addURL"));
    }
    
    @Test
    public void loaderParentsModsOnTheLaunchLoader() throws Exception
    {
        final MethodNode method = patched("net.minecraftforge.fml.common.Loader", "<init>");
        assertFalse(calls(method, "java/lang/Object.getClass"));
        boolean readsLaunchLoader = false;
        for(int i = 0; i < method.instructions.size(); i++)
        {
            readsLaunchLoader |= method.instructions.get(i) instanceof miteren.asm.tree.FieldInsnNode && ((miteren.asm.tree.FieldInsnNode)method.instructions.get(i)).owner.equals("net/minecraft/launchwrapper/Launch");
        }
        assertTrue(readsLaunchLoader);
    }
    
    @Test
    public void holderFieldsBecomeWritableAndMarked() throws Exception
    {
        final String name = "net.minecraft.init.Items";
        final Field field = Class.forName(name, false, new Loader(name, transform(new MinecraftTransformer(), name, ClassOrigin.MC))).getField("field_151055_y");
        assertFalse(Modifier.isFinal(field.getModifiers()));
        assertTrue(LaunchHooks.isFinal(field));
    }
    
    @Test
    public void enumHelperIsSetUpWithoutTheModifiersHack() throws Exception
    {
        final String name = "net.minecraftforge.common.util.EnumHelper";
        final Class<?> helper = load(name, transform(new MinecraftTransformer(), name, ClassOrigin.FORGE));
        final Field isSetup = helper.getDeclaredField("isSetup");
        isSetup.setAccessible(true);
        assertEquals(true, isSetup.get(null));
        helper.getMethod("setFailsafeFieldValue", Field.class, Object.class, Object.class).invoke(null, Holder.class.getDeclaredField("plain"), null, "set");
        assertEquals("set", Holder.plain);
    }
    
    static class Holder
    {
        static final Object held = new Object();
        private static Object plain;
    }
    
    @Test
    public void finalFieldHelperWritesStaticFinals() throws Exception
    {
        final String name = "net.minecraftforge.registries.ObjectHolderRef$FinalFieldHelper";
        final Method setField = load(name, transform(new MinecraftTransformer(), name, ClassOrigin.FORGE)).getDeclaredMethod("setField", Field.class, Object.class, Object.class);
        setField.setAccessible(true);
        assertNotNull(Holder.held);
        setField.invoke(null, Holder.class.getDeclaredField("held"), null, "new");
        assertEquals("new", Holder.held);
    }
    
    @Test
    public void objectHolderScanAsksTheHook() throws Exception
    {
        final MethodNode method = patched("net.minecraftforge.registries.ObjectHolderRegistry", "scanClassForFields");
        assertTrue(calls(method, "miteren/LaunchHooks.isFinal"));
        assertFalse(calls(method, "java/lang/reflect/Modifier.isFinal"));
    }
    
    @Test
    public void versionCheckKnowsNewJava() throws Exception
    {
        final String name = "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor";
        final Class<?> visitor = load(name, transform(new MinecraftTransformer(), name, ClassOrigin.FORGE));
        final java.lang.reflect.Constructor<?> constructor = visitor.getDeclaredConstructor();
        constructor.setAccessible(true);
        final Object instance = constructor.newInstance();
        final Method visit = visitor.getMethod("visit", int.class, String.class);
        visit.setAccessible(true);
        visit.invoke(instance, 53, "a");
        final Field tooNew = visitor.getDeclaredField("tooNew");
        tooNew.setAccessible(true);
        assertEquals(!LaunchHooks.isJavaVersionAtLeast(org.apache.commons.lang3.JavaVersion.JAVA_9), tooNew.get(instance));
    }
    
    // the class transformers, as the launcher hands classes on
    
    @Test
    public void modClassesReadTheTableThroughItsGetter() throws Exception
    {
        ReflectionUtils.addTransformer(new PropertyValueTableTransformer());
        final byte[] bytes = transform(new TransformerDispatcher(), TableUser.class.getName(), ClassOrigin.MISC);
        final Class<?> user = load(TableUser.class.getName(), bytes);
        assertTrue(calls(ReflectionUtils.findMethod(node(bytes), "read"), "net/minecraft/block/state/BlockStateContainer$StateImplementation.getPropertyValueTable"));
        assertNotNull(user.getMethod("write", net.minecraft.block.state.BlockStateContainer.StateImplementation.class));
        assertArrayEquals(bytesOf(TableUser.class.getName()), transform(new TransformerDispatcher(), TableUser.class.getName(), ClassOrigin.MC));
    }
    
    @Test
    public void forgeTweakerTakesTheLauncherLoader() throws Exception
    {
        final String name = "net.minecraftforge.fml.common.launcher.FMLTweaker";
        final VisitorTransformerPipeline pipeline = new VisitorTransformerPipeline();
        final byte[] bytes = ReflectionUtils.toBytes(pipeline.transform(name, name, ByteBuffer.wrap(bytesOf(name)), ClassOrigin.FORGE, new Object[]{new ClassLoaderRedirector()}, 0, 1));
        final MethodNode inject = ReflectionUtils.findMethod(node(bytes), "injectIntoClassLoader");
        assertEquals("(Lmiteren/launch/LauncherClassLoader;)V", inject.desc);
        assertTrue(calls(inject, "miteren/LaunchHooks.registerTransformer"));
        assertNotNull(load(name, bytes).getMethod("injectIntoClassLoader", LauncherClassLoader.class));
    }
    
    @Test
    public void objectHolderClassLeavesTheNextClassFinal() throws Exception
    {
        ReflectionUtils.addTransformer(new ClassLoaderRedirector());
        final TransformerDispatcher chain = new TransformerDispatcher();
        final byte[] holder = ReflectionUtils.toBytes(chain.transform("a.Holder", "a.Holder", ByteBuffer.wrap(classWithConstant("a/Holder", true)), ClassOrigin.MISC));
        final byte[] plain = ReflectionUtils.toBytes(chain.transform("a.Plain", "a.Plain", ByteBuffer.wrap(classWithConstant("a/Plain", false)), ClassOrigin.MISC));
        assertEquals(Modifier.PUBLIC | Modifier.STATIC, node(holder).fields.get(0).access);
        assertEquals(Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL, node(plain).fields.get(0).access);
    }
    
    static byte[] classWithConstant(final String name, final boolean objectHolder)
    {
        final ClassWriter writer = new ClassWriter(0);
        writer.visit(52, Modifier.PUBLIC, name, null, "java/lang/Object", null);
        if(objectHolder)
        {
            writer.visitAnnotation("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;", true).visitEnd();
        }
        writer.visitField(Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL, "VALUE", "Ljava/lang/Object;", null, null).visitEnd();
        writer.visitEnd();
        return writer.toByteArray();
    }
    
    @Test
    public void registerTransformerReachesTheRegistry() throws Exception
    {
        LaunchHooks.registerTransformer(null, Renamer.class.getName());
        LaunchHooks.addTransformerExclusion(null, "skipped.");
        final ClassTransformerRegistry registry = new ClassTransformerRegistry();
        assertEquals("x.renamed", registry.toExternalName("x"));
        assertEquals("skipped.x", registry.toExternalName("skipped.x"));
        final ByteBuffer in = ByteBuffer.wrap(new byte[]{1});
        assertEquals(2, registry.transform("x", "x", in, ClassOrigin.MC).get(0));
        assertSame(in, registry.transform("x", "x", in, ClassOrigin.FC));
        assertSame(in, registry.transform("skipped.y", "skipped.y", in, ClassOrigin.MC));
    }
    
    public static class Renamer implements net.minecraft.launchwrapper.IClassTransformer, net.minecraft.launchwrapper.IClassNameTransformer
    {
        @Override
        public byte[] transform(final String name, final String transformedName, final byte[] bytes)
        {
            return new byte[]{(byte)(bytes[0] + 1)};
        }
        
        @Override
        public String remapClassName(final String name)
        {
            return name + ".renamed";
        }
        
        @Override
        public String unmapClassName(final String name)
        {
            return name;
        }
    }
    
    @Test
    public void exclusionFilterKeepsLibrariesFromTransformers()
    {
        final ClassExclusionFilter filter = new ClassExclusionFilter();
        assertSame(ClassOrigin.FC, filter.transform(ClassOrigin.LIBRARY, "com.google.common.collect.Lists"));
        assertSame(ClassOrigin.MC, filter.transform(ClassOrigin.MC, "net.minecraft.init.Items"));
        assertSame(ClassOrigin.MISSING, filter.transform(ClassOrigin.MISSING, "javax.Foo"));
    }
    
    public static class GlUser
    {
        public static void draw()
        {
            org.lwjgl.opengl.GL11.glDrawArrays(4, 0, 3);
            org.lwjgl.opengl.GL11.glFlush();
            org.lwjgl.opengl.GL11.glBegin(7);
            org.lwjgl.opengl.GL11.glVertex3f(0, 0, 0);
            org.lwjgl.opengl.GL11.glEnd();
            org.lwjgl.openal.AL10.alSource3f(1, 4100, 0, 0, 0);
        }
        
        public static void open() throws Exception
        {
            org.lwjgl.opengl.Display.create();
        }
    }
    
    @Test
    public void glCallsGoToTheFacade() throws Exception
    {
        final String name = GlUser.class.getName();
        final byte[] bytes = ReflectionUtils.toBytes(new VisitorTransformerPipeline().transform(name, name, ByteBuffer.wrap(bytesOf(name)), ClassOrigin.MISC, new Object[]{new LwjglHookTransformer()}, 0, 1));
        final MethodNode draw = ReflectionUtils.findMethod(node(bytes), "draw");
        assertTrue(calls(draw, "miteren/GlCommandEncoder.drawArrays"));
        assertFalse(calls(draw, "org/lwjgl/opengl/GL11.glDrawArrays"));
        // renamed facade methods and the argument Display.create() lacks; glFlush has no facade
        for(final String call : new String[]{"miteren/GlCommandEncoder.begin", "miteren/GlCommandEncoder.vertex3f", "miteren/GlCommandEncoder.endPrimitive", "miteren/OpenALWrapper.setSource3f", "org/lwjgl/opengl/GL11.glFlush"})
        {
            assertTrue(calls(draw, call), call);
        }
        assertFalse(calls(draw, "org/lwjgl/opengl/GL11.glEnd"));
        assertTrue(calls(ReflectionUtils.findMethod(node(bytes), "open"), "miteren/DisplayBridge.createDisplay"));
        assertNotNull(load(name, bytes));
    }
    
    // deobfuscation data and the side stripper
    
    @Test
    public void sideStripperDropsClientMembersOnAServer() throws Exception
    {
        final ClassWriter writer = new ClassWriter(0);
        final AbstractVisitor stripper = DeobfHelper.newSideStripper(Sided.class.getName(), writer);
        new ClassReader(bytesOf(Sided.class.getName())).accept(stripper, 0);
        assertTrue(stripper.isReady());
        final Class<?> sided = load(Sided.class.getName(), writer.toByteArray());
        assertThrows(NoSuchFieldException.class, () -> sided.getField("clientField"));
        assertThrows(NoSuchMethodException.class, () -> sided.getMethod("clientMethod"));
        assertNotNull(sided.getField("serverField").getAnnotation(SideOnly.class));
        assertEquals(7, sided.getMethod("commonMethod").invoke(sided.getConstructor().newInstance()));
    }
    
    @Test
    public void clientClassFailsOnAServer() throws Exception
    {
        final AbstractVisitor stripper = DeobfHelper.newSideStripper(ClientOnly.class.getName(), new ClassWriter(0));
        assertThrows(RuntimeException.class, () -> new ClassReader(bytesOf(ClientOnly.class.getName())).accept(stripper, 0));
    }
    
    @Test
    public void deobfDataReachesFmlAndTheNameMapper() throws Exception
    {
        DeobfHelper.loadDeobfData();
        assertTrue(DeobfHelper.hasMappings());
        final Field raw = net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper.class.getDeclaredField("rawFieldMaps");
        raw.setAccessible(true);
        final Map<?, ?> fields = (Map<?, ?>)((Map<?, ?>)raw.get(net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper.INSTANCE)).get("net/minecraft/block/state/BlockStateContainer$StateImplementation");
        assertEquals("field_177238_c", fields.get("field_177238_c:null"));
        DeobfData.fieldMap.put("net/minecraft/block/state/BlockStateBase/a", "field_x");
        assertEquals("field_x", DeobfHelper.mapFieldName("net/minecraft/block/state/BlockStateContainer$StateImplementation", "a"));
        assertEquals("field_177238_c", DeobfHelper.mapFieldName("net/minecraft/block/state/BlockStateContainer$StateImplementation", "field_177238_c"));
    }
}
