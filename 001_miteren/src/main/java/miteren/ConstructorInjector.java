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
    private ReloadStep target;
    private ClassNode method;

    public ConstructorInjector(final ReloadStep pContext, final ClassNode pRemapperBase) {
        super(Opcodes.ASM9);
        this.target = pContext;
        this.method = pRemapperBase;
    }

    @Override
    public MethodVisitor visitMethod(final int pBaseVersion, final String pLabel, final String pName, final String pParentLabel, final String[] pDim) {
        // public constructors get a body that forwards all arguments to the target's constructor
        if ((pBaseVersion & 0x1) != 0x0 && pLabel.equals("<init>")) {
            // The copy keeps the original access, name, descriptor, signature and exceptions.
            final MethodNode zMethod = new MethodNode(pBaseVersion, pLabel, pName, pParentLabel, pDim);
            this.method.methods.add(zMethod);
            // 25 is aload; slot 0 holds this.
            ReflectionUtils.appendInsn(zMethod.instructions, new VarInsnNode(25, 0));
            final List<String> zArgumentTypes = ReflectionUtils.argumentTypes(zMethod.desc);
            int zIndex = 1;
            for (final String zArgument : zArgumentTypes) {
                ReflectionUtils.appendInsn(zMethod.instructions, new VarInsnNode(ReflectionUtils.loadOpcode(zArgument), zIndex));
                // long and double take two slots: for (JI)V this is 0, the long 1-2, the int 3, so
                // maxLocals is 4.
                zIndex += ReflectionUtils.sizeOf(zArgument);
            }
            // 183 is invokespecial on the target's constructor with the same descriptor; 177 is
            // return.
            ReflectionUtils.appendInsn(zMethod.instructions, new MethodInsnNode(183, this.target.modName, pLabel, pName, false));
            ReflectionUtils.appendInsn(zMethod.instructions, new InsnNode(177));
            zMethod.maxLocals = zIndex;
            zMethod.maxStack = zArgumentTypes.size() + 1;
            // No visitor is returned, so original bodies are not copied; only generated
            // constructors reach methods.
            return null;
        }
        return null;
    }
}
