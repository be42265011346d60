/*
 * Class visitor that writes a new constructor into a given ClassNode for each public constructor
 * it visits. Each body loads this and every argument, then calls the constructor with the same
 * descriptor on the step's superName via INVOKESPECIAL. It has no delegate and returns no method
 * visitors, so only these generated constructors are recorded.
 */
package miteren;

import java.util.List;

import miteren.asm.ClassVisitor;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.InsnNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.VarInsnNode;

final class ConstructorInjector extends ClassVisitor {
    private SubclassPatch step;
    private ClassNode classNode;

    public ConstructorInjector(final SubclassPatch step, final ClassNode classNode) {
        super(Opcodes.ASM9);
        this.step = step;
        this.classNode = classNode;
    }

    @Override
    public MethodVisitor visitMethod(final int access, final String name, final String descriptor, final String signature, final String[] exceptions) {
        // public constructors get a body that forwards all arguments to the target's constructor
        if ((access & Opcodes.ACC_PUBLIC) != 0x0 && name.equals("<init>")) {
            final MethodNode constructor = new MethodNode(access, name, descriptor, signature, exceptions);
            // The node is added to methods before its instructions are filled in; it is the same
            // object, so the later appends show up there.
            this.classNode.methods.add(constructor);
            // slot 0 holds this
            ReflectionUtils.appendInsn(constructor.instructions, new VarInsnNode(Opcodes.ALOAD, 0));
            final List<String> argumentTypes = ReflectionUtils.argumentTypes(constructor.desc);
            // Arguments start after this; each load uses the current slot, which then advances by
            // the size that ReflectionUtils.sizeOf gives for that argument type.
            int slot = 1;
            for (final String argumentType : argumentTypes) {
                ReflectionUtils.appendInsn(constructor.instructions, new VarInsnNode(ReflectionUtils.loadOpcode(argumentType), slot));
                slot += ReflectionUtils.sizeOf(argumentType);
            }
            // the target's constructor with the same descriptor, then return
            ReflectionUtils.appendInsn(constructor.instructions, new MethodInsnNode(Opcodes.INVOKESPECIAL, this.step.superName, name, descriptor, false));
            ReflectionUtils.appendInsn(constructor.instructions, new InsnNode(Opcodes.RETURN));
            // maxLocals is the first free slot after the last argument; for example, two arguments
            // of size 1 end at slot 3.
            constructor.maxLocals = slot;
            // One stack entry for this plus one per argument; for example, two arguments give 3.
            constructor.maxStack = argumentTypes.size() + 1;
            // No visitor is returned, so original bodies are not copied; only generated
            // constructors reach methods.
            return null;
        }
        // Non-public methods and other method names produce nothing at all.
        return null;
    }
}
