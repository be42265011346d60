package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

import java.util.List;

/**
 * A rule that replaces a method body with a default return.
 */
final class LocalsComputeStep implements Task
{
    private boolean done;
    
    @Override
    public final String toString()
    {
        return "cm";
    }
    
    public LocalsComputeStep()
    {
    }
    
    @Override
    public final boolean isApplied()
    {
        return this.done;
    }
    
    @Override
    public final boolean apply(final ClassNode ruleContext, final MethodNode methodNodeBase)
    {
        // Replace the method body with a minimal return and recompute max locals/stack
        ReflectionUtils.clearInstructions(methodNodeBase.instructions);
        // The try-catch blocks and local-variable tables refer to instructions that were just
        // removed.
        methodNodeBase.tryCatchBlocks.clear();
        methodNodeBase.localVariables = null;
        methodNodeBase.visibleLocalVariableAnnotations = null;
        methodNodeBase.invisibleLocalVariableAnnotations = null;
        final String desc = methodNodeBase.desc;
        // 0x8 is the JVM static access flag.
        final int isStatic = ((methodNodeBase.access & 0x8) != 0x0) ? 1 : 0;
        int maxLocals = 0;
        // An instance method reserves slot 0 for this.
        if (isStatic == 0)
        {
            ++maxLocals;
        }
        final List<String> argumentTypes = (List<String>)ReflectionUtils.argumentTypes(desc);
        for (final String str : argumentTypes)
        {
            // Wide types take two slots. Example: an instance method with descriptor (JD)V needs 1
            // + 2 + 2 = 5 locals.
            maxLocals += ReflectionUtils.sizeOf(str);
        }
        methodNodeBase.maxLocals = maxLocals;
        methodNodeBase.maxStack = 0;
        final String returnType;
        if (!(returnType = ReflectionUtils.returnType(methodNodeBase.desc)).equals("V"))
        {
            // A non-void method pushes the return type's default value first. A long or double
            // return needs a stack of 2.
            methodNodeBase.maxStack += ReflectionUtils.sizeOf(returnType);
            ReflectionUtils.appendInsn(methodNodeBase.instructions, ReflectionUtils.defaultValueInsn(returnType));
        }
        ReflectionUtils.appendInsn(methodNodeBase.instructions, ReflectionUtils.returnInsn(returnType));
        this.done = true;
        // Always returns false; completion is tracked through isApplied().
        return false;
    }
    
    @Override
    public final void reset()
    {
        this.done = false;
    }
}
