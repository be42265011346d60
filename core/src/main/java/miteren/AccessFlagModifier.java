/*
 * Changes a method's access flags by applying the constructor's list of visibility and finality
 * edits to the MethodNode passed to apply. reset does nothing, apply returns false and isApplied
 * returns true.
 */
package miteren;

import miteren.asm.Opcodes;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

final class AccessFlagModifier implements Task {

	/**
	 * Applied in array order, so the last visibility entry wins and a later Final or UnFinal
	 * overrides an earlier one.
	 */
	private AccessModifier[] modifiers;
	
	@Override
	public final void reset() {
	}
	
	@Override
	public final boolean apply(ClassNode classNode, MethodNode methodNode) {
		// the low three bits hold the visibility
		for (AccessModifier modifier : this.modifiers) {
			switch (modifier) {
			case Public:
				methodNode.access = (methodNode.access & ~0x7) | Opcodes.ACC_PUBLIC;
				break;
				
			case Protected:
				methodNode.access = (methodNode.access & ~0x7) | Opcodes.ACC_PROTECTED;
				break;
				
			case Default:
				methodNode.access = (methodNode.access & ~0x7);
				break;
				
			case Private:
				methodNode.access = (methodNode.access & ~0x7) | Opcodes.ACC_PRIVATE;
				break;
				
			case Final:
				methodNode.access |= Opcodes.ACC_FINAL;
				break;
				
			case UnFinal:
				methodNode.access &= ~Opcodes.ACC_FINAL;
				break;
			}
		}
		
		return false;
	}
	
	@Override
	public final String toString() {
		return "chm";
	}
	
	@Override
	public final boolean isApplied() {
		return true;
	}
	
	public AccessFlagModifier(AccessModifier... modifiers) {
		this.modifiers = modifiers;
	}
	
}
