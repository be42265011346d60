package miteren;

import java.util.Arrays;

import miteren.asm.Opcodes;
import miteren.asm.Type;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.IincInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.VarInsnNode;
import miteren.asm.tree.analysis.Analyzer;
import miteren.asm.tree.analysis.AnalyzerException;
import miteren.asm.tree.analysis.BasicInterpreter;
import miteren.asm.tree.analysis.BasicValue;
import miteren.asm.tree.analysis.Frame;

/**
 * The verifier types in the local slots and on the operand stack before one instruction, one entry
 * per slot: Opcodes.TOP, INTEGER, FLOAT, LONG, DOUBLE, NULL or UNINITIALIZED_THIS, or the internal
 * name of a class or array type. A long or double is followed by TOP, so the lengths are the slots
 * used. Trailing unused locals are left out.
 */
final class AnalyzerFrame
{
    public final Object[] locals;
    
    public final Object[] stack;
    
    AnalyzerFrame(final Object[] locals, final Object[] stack)
    {
        this.locals = locals;
        this.stack = stack;
    }
    
    @Override
    public boolean equals(final Object o)
    {
        return o instanceof AnalyzerFrame && Arrays.equals(this.locals, ((AnalyzerFrame)o).locals) && Arrays.equals(this.stack, ((AnalyzerFrame)o).stack);
    }
    
    @Override
    public int hashCode()
    {
        return 31 * Arrays.hashCode(this.locals) + Arrays.hashCode(this.stack);
    }
    
    @Override
    public String toString()
    {
        return Arrays.toString(this.locals) + " " + Arrays.toString(this.stack);
    }
    
    /** The verifier type of one slot of type t. */
    static Object typeOf(final Type t)
    {
        switch(t.getSort())
        {
            case Type.BOOLEAN: case Type.CHAR: case Type.BYTE: case Type.SHORT: case Type.INT:
                return Opcodes.INTEGER;
            case Type.FLOAT:
                return Opcodes.FLOAT;
            case Type.LONG:
                return Opcodes.LONG;
            case Type.DOUBLE:
                return Opcodes.DOUBLE;
            default:
                return t.getInternalName();
        }
    }
    
    private static Object typeOf(final BasicValue v)
    {
        if(v.getType() == null || v == BasicValue.RETURNADDRESS_VALUE)
        {
            return Opcodes.TOP;
        }
        return "null".equals(v.getType().getInternalName()) ? Opcodes.NULL : typeOf(v.getType());
    }
    
    private static Object[] slots(final Frame<BasicValue> frame, final boolean stack)
    {
        final Object[] out = new Object[stack ? 2 * frame.getStackSize() : frame.getLocals()];
        int n = 0;
        int used = 0;
        for(int i = 0; i < (stack ? frame.getStackSize() : frame.getLocals()); ++i)
        {
            final BasicValue v = stack ? frame.getStack(i) : frame.getLocal(i);
            final Object type = typeOf(v);
            out[n++] = type;
            if(stack && v.getSize() == 2)
            {
                out[n++] = Opcodes.TOP;
            }
            if(!Opcodes.TOP.equals(type))
            {
                used = Math.min(out.length, v.getSize() == 2 ? n + 1 : n);
            }
        }
        return Arrays.copyOf(out, stack ? n : used);
    }
    
    /**
     * Fills analyzer.frames after frames[0] with the frames of ASM's data-flow analysis, and
     * analyzer.indices with the indexes of the reachable instructions. Object types merge to their
     * common super class from DeobfHelper, and no class is loaded. Unreachable instructions keep a
     * null frame. A constructor's receiver has its class's type throughout.
     */
    static void analyze(final FrameAnalyzer analyzer, final MethodNode method)
    {
        final Object first = analyzer.frames[0].locals.length > 0 ? analyzer.frames[0].locals[0] : null;
        final String owner = (method.access & Opcodes.ACC_STATIC) == 0 && first instanceof String ? (String)first : "java/lang/Object";
        int maxLocals = (Type.getArgumentsAndReturnSizes(method.desc) >> 2) + 1;
        for(final AbstractInsnNode insn : method.instructions)
        {
            final int var = insn instanceof VarInsnNode ? ((VarInsnNode)insn).var : insn instanceof IincInsnNode ? ((IincInsnNode)insn).var : -1;
            maxLocals = Math.max(maxLocals, var + 2);
        }
        final int oldLocals = method.maxLocals;
        final int oldStack = method.maxStack;
        method.maxLocals = maxLocals;
        method.maxStack = Math.max(oldStack, 8);
        try
        {
            Frame<BasicValue>[] frames;
            while(true)
            {
                try
                {
                    frames = new Analyzer<>(new TypeInterpreter()).analyze(owner, method);
                    break;
                }
                catch(AnalyzerException e)
                {
                    if(!(e.getCause() instanceof IndexOutOfBoundsException) || method.maxStack > 2 * method.instructions.size() + 2)
                    {
                        throw new IllegalArgumentException(e.getMessage(), e);
                    }
                    method.maxStack *= 2;
                }
            }
            final int[] reachable = new int[frames.length];
            int count = 1;
            for(int i = 1; i < frames.length; ++i)
            {
                if(frames[i] != null)
                {
                    analyzer.frames[i] = new AnalyzerFrame(slots(frames[i], false), slots(frames[i], true));
                    reachable[count++] = i;
                }
            }
            analyzer.indices = Arrays.copyOf(reachable, count);
        }
        finally
        {
            method.maxLocals = oldLocals;
            method.maxStack = oldStack;
        }
    }
    
    /** BasicInterpreter keeping the class of each reference value. */
    private static final class TypeInterpreter extends BasicInterpreter
    {
        TypeInterpreter()
        {
            super(Opcodes.ASM9);
        }
        
        @Override
        public BasicValue newValue(final Type type)
        {
            return type != null && (type.getSort() == Type.OBJECT || type.getSort() == Type.ARRAY) ? new BasicValue(type) : super.newValue(type);
        }
        
        @Override
        public BasicValue binaryOperation(final AbstractInsnNode insn, final BasicValue array, final BasicValue index) throws AnalyzerException
        {
            if(insn.getOpcode() == Opcodes.AALOAD && array.getType().getSort() == Type.ARRAY)
            {
                return newValue(Type.getType(array.getType().getDescriptor().substring(1)));
            }
            return super.binaryOperation(insn, array, index);
        }
        
        @Override
        public BasicValue merge(final BasicValue a, final BasicValue b)
        {
            if(a.equals(b))
            {
                return a;
            }
            if(a.isReference() && b.isReference() && a.getType() != null && b.getType() != null)
            {
                if("null".equals(a.getType().getInternalName()))
                {
                    return b;
                }
                if("null".equals(b.getType().getInternalName()))
                {
                    return a;
                }
                if(a.getType().getSort() == Type.OBJECT && b.getType().getSort() == Type.OBJECT)
                {
                    return newValue(Type.getObjectType(DeobfHelper.commonSuperType(a.getType().getInternalName(), b.getType().getInternalName())));
                }
                return newValue(Type.getObjectType("java/lang/Object"));
            }
            return BasicValue.UNINITIALIZED_VALUE;
        }
    }
}
