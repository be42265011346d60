package miteren;

import java.util.List;

final class ConstructorInjector extends ClassData {
    private ReloadStep target;
    private RuleContext method;

    public ConstructorInjector(final ReloadStep pContext, final RuleContext pRemapperBase) {
        this.target = pContext;
        this.method = pRemapperBase;
    }

    @Override
    public TagWriter visitMethod(final int pBaseVersion, final String pLabel, final String pName, final String pParentLabel, final String[] pDim) {
        // public constructors get a body that forwards all arguments to the target's constructor
        if ((pBaseVersion & 0x1) != 0x0 && pLabel.equals("<init>")) {
            // The copy keeps the original access, name, descriptor, signature and exceptions.
            final MethodNodeBase zMethod = new MethodNodeBase(pBaseVersion, pLabel, pName, pParentLabel, pDim);
            this.method.methodList.add(zMethod);
            // 25 is aload; slot 0 holds this.
            ReflectionUtils.append(zMethod.instructions, new IntTag(25, 0));
            final List<String> zArgumentTypes = ReflectionUtils.argumentTypes(zMethod.descriptor);
            int zIndex = 1;
            for (final String zArgument : zArgumentTypes) {
                ReflectionUtils.append(zMethod.instructions, new IntTag(ReflectionUtils.loadOpcode(zArgument), zIndex));
                // long and double take two slots: for (JI)V this is 0, the long 1-2, the int 3, so
                // maxLocals is 4.
                zIndex += ReflectionUtils.sizeOf(zArgument);
            }
            // 183 is invokespecial on the target's constructor with the same descriptor; 177 is
            // return.
            ReflectionUtils.append(zMethod.instructions, new MethodInsnNode(183, this.target.modName, pLabel, pName, false));
            ReflectionUtils.append(zMethod.instructions, new EndTag(177));
            zMethod.maxLocals = zIndex;
            zMethod.maxStack = zArgumentTypes.size() + 1;
            // No visitor is returned, so original bodies are not copied; only generated
            // constructors reach methodList.
            return null;
        }
        return null;
    }
}
