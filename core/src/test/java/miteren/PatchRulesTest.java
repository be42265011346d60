package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.FieldNode;
import miteren.asm.tree.InsnList;
import miteren.asm.tree.InsnNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.TryCatchBlockNode;
import miteren.asm.tree.VarInsnNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PatchRulesTest
{
    static final List<String> calls = new ArrayList<>();
    
    /** The class the rules patch; its bytes are read from the test classes. */
    public static class Sample
    {
        public final Object value;
        
        public Sample(final int x)
        {
            super();
            this.value = new StringBuilder("v").append(x).toString();
        }
        
        public int get()
        {
            return this.value.hashCode() == 0 ? 1 : 2;
        }
        
        public Object pick(final boolean text)
        {
            final Object picked = text ? "text" : new StringBuilder("builder");
            return picked.toString();
        }
        
        public static int twice(final int x)
        {
            return Math.abs(x) * 2;
        }
        
        public int safe()
        {
            try
            {
                return Integer.parseInt((String)this.value);
            }
            catch(final NumberFormatException e)
            {
                return -1;
            }
        }
    }
    
    /** The class SubclassPatch re-parents Sample onto. */
    public static class Base
    {
        public final int given;
        
        public Base(final int given)
        {
            this.given = given;
        }
        
        Base()
        {
            this(0);
        }
    }
    
    public static void atHead(final int x)
    {
        calls.add("head " + x);
    }
    
    public static void atReturn()
    {
        calls.add("return");
    }
    
    public static void picked(final boolean text)
    {
        calls.add("picked " + text);
    }
    
    public static int add(final int a, final int b)
    {
        return a + b;
    }
    
    public static int replaced()
    {
        return 7;
    }
    
    @BeforeEach
    void clear()
    {
        calls.clear();
    }
    
    private static ClassNode read() throws Exception
    {
        return ReflectionUtils.readContext(ByteBuffer.wrap(TransformersTest.bytesOf(Sample.class.getName())));
    }
    
    /** Writes context (frames computed) and defines it in a loader of its own. */
    private static Class<?> load(final ClassNode context)
    {
        final byte[] bytes = ReflectionUtils.toBytes(ReflectionUtils.writeContext(context, null));
        return new Loader().define(context.name.replace('/', '.'), bytes);
    }
    
    private static final class Loader extends ClassLoader
    {
        Loader()
        {
            super(PatchRulesTest.class.getClassLoader());
        }
        
        Class<?> define(final String name, final byte[] bytes)
        {
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
    
    private static Object call(final Class<?> type, final String method, final int x) throws Exception
    {
        final Constructor<?> constructor = type.getConstructor(int.class);
        final Object sample = constructor.newInstance(x);
        return type.getMethod(method).invoke(sample);
    }
    
    @Test
    void hookRunsAfterTheSuperCallAndBeforeEachReturn() throws Exception
    {
        final ClassNode context = read();
        final Task head = new HookCallPatch(InjectPoint.HEAD, "miteren/PatchRulesTest/atHead", 0, true);
        final Task atReturn = new HookCallPatch(InjectPoint.RETURN, "miteren/PatchRulesTest/atReturn", 0, true);
        head.apply(context, ReflectionUtils.findMethod(context, "<init>"));
        atReturn.apply(context, ReflectionUtils.findMethod(context, "get"));
        
        // the call stands right after Object.<init>, before the field is set
        AbstractInsnNode superCall = ReflectionUtils.findMethod(context, "<init>").instructions.getFirst();
        while(superCall.getOpcode() != Opcodes.INVOKESPECIAL)
        {
            superCall = superCall.getNext();
        }
        assertEquals("java/lang/Object", ((MethodInsnNode)superCall).owner);
        assertEquals(Opcodes.ILOAD, superCall.getNext().getOpcode());
        
        assertEquals(2, call(load(context), "get", 3));
        assertEquals("[head 3, return]", calls.toString());
        assertEquals(true, head.isApplied() && atReturn.isApplied());
        head.reset();
        assertEquals(false, head.isApplied());
    }
    
    @Test
    void replaceAtHeadReturnsTheHookResult() throws Exception
    {
        final ClassNode context = read();
        new HookCallPatch(InjectPoint.HEAD, "miteren/PatchRulesTest/replaced", InjectMode.REPLACE, true).apply(context, ReflectionUtils.findMethod(context, "safe"));
        assertEquals(7, call(load(context), "safe", 1));
        assertEquals(true, ReflectionUtils.findMethod(context, "safe").tryCatchBlocks.isEmpty());
    }
    
    @Test
    void noOwnerReplaceLeavesConstructorUpToSuperCall() throws Exception
    {
        final ClassNode context = read();
        new HookCallPatch(InjectPoint.HEAD, null, InjectMode.REPLACE, false).apply(context, ReflectionUtils.findMethod(context, "<init>"));
        final Class<?> type = load(context);
        assertNull(type.getField("value").get(type.getConstructor(int.class).newInstance(4)));
    }
    
    @Test
    void exceptionRewriterLogsBeforeTheHandlerRuns() throws Exception
    {
        final ClassNode context = read();
        final MethodNode safe = ReflectionUtils.findMethod(context, "safe");
        new HandlerLoggingPatch().apply(context, safe);
        
        AbstractInsnNode insn = ((TryCatchBlockNode)safe.tryCatchBlocks.get(0)).handler;
        while(insn.getOpcode() == -1)
        {
            insn = insn.getNext();
        }
        assertEquals(Opcodes.DUP, insn.getOpcode());
        final MethodInsnNode log = (MethodInsnNode)insn.getNext();
        assertEquals("miteren/FcHelper.logException(Ljava/lang/Throwable;)V", log.owner + '.' + log.name + log.desc);
        assertEquals(Opcodes.ASTORE, log.getNext().getOpcode());
    }
    
    @Test
    void nameDescPatchAddsTheFieldOnce() throws Exception
    {
        final ClassNode context = read();
        final Task patch = new AddFieldPatch("Ljava/lang/String;", "extra");
        patch.apply(context, null);
        patch.apply(context, null);
        final FieldNode field = context.fields.get(context.fields.size() - 1);
        assertEquals("extra Ljava/lang/String; 4", field.name + ' ' + field.desc + ' ' + field.access);
        assertEquals(2, context.fields.size());
        assertEquals(Modifier.PROTECTED, load(context).getDeclaredField("extra").getModifiers());
    }
    
    @Test
    void reloadStepMakesTheClassASubclassWithForwardingConstructors() throws Exception
    {
        final ClassNode context = read();
        context.methods.remove(ReflectionUtils.findMethod(context, "<init>"));
        final Task step = new SubclassPatch("miteren/PatchRulesTest$Base");
        step.apply(context, null);
        assertEquals(true, step.isApplied());
        assertEquals("miteren/PatchRulesTest$Sample", context.name);
        final Class<?> type = load(context);
        assertEquals(Base.class, type.getSuperclass());
        assertEquals(1, type.getConstructors().length);
        assertEquals(5, ((Base)type.getConstructor(int.class).newInstance(5)).given);
    }
    
    @Test
    void writtenClassGetsFramesWhereTypesMerge() throws Exception
    {
        final ClassNode context = read();
        final MethodNode pick = ReflectionUtils.findMethod(context, "pick");
        new HookCallPatch(InjectPoint.RETURN, "miteren/PatchRulesTest/picked", 0, true).apply(context, pick);
        final Class<?> type = load(context);
        final Object sample = type.getConstructor(int.class).newInstance(1);
        assertEquals("text builder", type.getMethod("pick", boolean.class).invoke(sample, true) + " " + type.getMethod("pick", boolean.class).invoke(sample, false));
        assertEquals("[picked true, picked false]", calls.toString());
    }
    
    @Test
    void sequenceRuleReplacesTheLoadBeforeTheCallWithTheHookAndItsArguments() throws Exception
    {
        final ClassNode context = read();
        final InsnList arguments = new InsnList();
        arguments.add(new VarInsnNode(Opcodes.ILOAD, 0));
        arguments.add(new InsnNode(Opcodes.ICONST_3));
        // opcode -1: any method call, so the loads before it are passed over
        final Task rule = new InsnSequenceRule("miteren/PatchRulesTest/add", new MethodInsnNode(-1, "java/lang/Math", "abs", null, false), "I", new ArgPattern(arguments, "II"));
        rule.apply(context, ReflectionUtils.findMethod(context, "twice"));
        assertEquals(true, rule.isApplied());
        assertEquals(4, load(context).getMethod("twice", int.class).invoke(null, -5));
    }
}
