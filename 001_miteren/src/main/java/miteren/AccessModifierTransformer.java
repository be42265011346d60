package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

/**
 * Rule that rewrites the access flags held in the context; it changes classNode.access only.
 */
final class AccessModifierTransformer implements Task {
    private AccessModifier[] modifiers;

    public AccessModifierTransformer(final AccessModifier... pAccessModifiers) {
        this.modifiers = pAccessModifiers;
    }

    @Override
    public boolean apply(final ClassNode classNode, final MethodNode methodNode) {
        AccessModifier[] modifiers;
        // Modifiers apply in array order, so a later visibility wins over an earlier one.
        for (int length = (modifiers = this.modifiers).length, i = 0; i < length; ++i) {
            final AccessModifier modifier = modifiers[i];
            switch (modifier) {
                case Final: {
                    final ClassNode reloadStep = classNode;
                    // 0x10 is ACC_FINAL.
                    reloadStep.access |= 0x10;
                    continue;
                }
                case Private: {
                    final ClassNode reloadStep2 = classNode;
                    // 0xFFFFFFF8 clears ACC_PUBLIC, ACC_PRIVATE and ACC_PROTECTED (0x1, 0x2, 0x4),
                    // so exactly one visibility bit ends up set; 0x2 is ACC_PRIVATE.
                    reloadStep2.access = ((reloadStep2.access & 0xFFFFFFF8) | 0x2);
                    continue;
                }
                case Default: {
                    final ClassNode reloadStep3 = classNode;
                    // Clearing all three visibility bits leaves package-private access.
                    reloadStep3.access &= 0xFFFFFFF8;
                    continue;
                }
                case Protected: {
                    final ClassNode reloadStep4 = classNode;
                    reloadStep4.access = ((reloadStep4.access & 0xFFFFFFF8) | 0x4);
                    continue;
                }
                case Public: {
                    final ClassNode reloadStep5 = classNode;
                    reloadStep5.access = ((reloadStep5.access & 0xFFFFFFF8) | 0x1);
                    continue;
                }
                case UnFinal: {
                    final ClassNode reloadStep6 = classNode;
                    // Clears ACC_FINAL only.
                    reloadStep6.access &= 0xFFFFFFEF;
                    continue;
                }
            }
        }
        // Always reports false.
        return false;
    }

    @Override
    public boolean isApplied() {
        // Always counts as applied, so reset has nothing to clear.
        return true;
    }

    @Override
    public String toString() {
        return "chc";
    }

    @Override
    public void reset() {

    }
}
