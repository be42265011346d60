/*
 * Applies a list of access-modifier changes to a class node's flags in the order given, so a later
 * visibility entry overrides an earlier one. The method node argument plays no part.
 */
package miteren;

import miteren.asm.Opcodes;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

/**
 * Rule that rewrites the access flags held in the context; it changes classNode.access only.
 */
final class AccessModifierTransformer implements Task {
    /**
     * Applied front to back; for example {Public, Private} leaves ACC_PRIVATE set, because each
     * visibility case first clears all three visibility bits.
     */
    private AccessModifier[] modifiers;

    public AccessModifierTransformer(final AccessModifier... pAccessModifiers) {
        this.modifiers = pAccessModifiers;
    }

    @Override
    public boolean apply(final ClassNode classNode, final MethodNode methodNode) {
        AccessModifier[] modifiers;
        for (int length = (modifiers = this.modifiers).length, i = 0; i < length; ++i) {
            final AccessModifier modifier = modifiers[i];
            switch (modifier) {
                // Final only adds ACC_FINAL and leaves visibility bits as they are.
                case Final: {
                    classNode.access |= Opcodes.ACC_FINAL;
                    continue;
                }
                case Private: {
                    // 0xFFFFFFF8 clears ACC_PUBLIC, ACC_PRIVATE and ACC_PROTECTED (0x1, 0x2, 0x4),
                    // so exactly one visibility bit ends up set.
                    classNode.access = ((classNode.access & 0xFFFFFFF8) | Opcodes.ACC_PRIVATE);
                    continue;
                }
                // Default clears all three visibility bits, which leaves package-private access.
                case Default: {
                    classNode.access &= 0xFFFFFFF8;
                    continue;
                }
                case Protected: {
                    classNode.access = ((classNode.access & 0xFFFFFFF8) | Opcodes.ACC_PROTECTED);
                    continue;
                }
                case Public: {
                    classNode.access = ((classNode.access & 0xFFFFFFF8) | Opcodes.ACC_PUBLIC);
                    continue;
                }
                // UnFinal only clears ACC_FINAL, so a list such as {Final, UnFinal} ends with the
                // flag cleared.
                case UnFinal: {
                    classNode.access &= ~Opcodes.ACC_FINAL;
                    continue;
                }
            }
        }
        // Returns false whether or not any flag changed.
        return false;
    }

    @Override
    public boolean isApplied() {
        // Always reports itself as applied, so reset has no state to clear.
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
