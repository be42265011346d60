/*
 * A Task that replaces a method's body with the smallest one that still returns. It clears
 * instructions, try-catch blocks and local variable data, sets maxLocals from the receiver and
 * argument sizes, and emits a default value for the return type followed by the matching return
 * instruction. done records that apply ran and reset clears it, while apply itself returns false.
 */
package miteren;

import miteren.asm.Opcodes;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

import java.util.List;

final class StubMethodPatch implements Task
{
    private boolean done;
    
    @Override
    public final String toString()
    {
        return "cm";
    }
    
    public StubMethodPatch()
    {
    }
    
    @Override
    public final boolean isApplied()
    {
        return this.done;
    }
    
    @Override
    public final boolean apply(final ClassNode context, final MethodNode method)
    {
        // Replace the method body with a minimal return and recompute max locals/stack
        ReflectionUtils.clearInstructions(method.instructions);
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
        final String desc = method.desc;
        final int isStatic = ((method.access & Opcodes.ACC_STATIC) != 0x0) ? 1 : 0;
        int maxLocals = 0;
        // Instance methods need a local slot for the receiver.
        if (isStatic == 0)
        {
            ++maxLocals;
        }
        final List<String> argumentTypes = ReflectionUtils.argumentTypes(desc);
        for (final String argumentType : argumentTypes)
        {
            // For an instance method with descriptor (JI)V, maxLocals becomes 1 plus the sizeOf
            // results for J and for I.
            maxLocals += ReflectionUtils.sizeOf(argumentType);
        }
        method.maxLocals = maxLocals;
        method.maxStack = 0;
        final String returnType;
        // Void methods get only the return instruction; otherwise the default value is pushed
        // first, and maxStack is raised to its size.
        if (!(returnType = ReflectionUtils.returnType(method.desc)).equals("V"))
        {
            method.maxStack += ReflectionUtils.sizeOf(returnType);
            ReflectionUtils.appendInsn(method.instructions, ReflectionUtils.defaultValueInsn(returnType));
        }
        ReflectionUtils.appendInsn(method.instructions, ReflectionUtils.returnInsn(returnType));
        this.done = true;
        // false is returned although the body was replaced; done now reports that it ran.
        return false;
    }
    
    @Override
    public final void reset()
    {
        this.done = false;
    }
}
