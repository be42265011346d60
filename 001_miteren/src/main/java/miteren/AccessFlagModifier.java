package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

final class AccessFlagModifier implements Task {

	private AccessModifier[] modifiers;
	
	@Override
	public final void reset() {
	}
	
	@Override
	public final boolean apply(ClassNode classNode, MethodNode methodNode) {
		// the low three bits hold the visibility, 0x10 is the final flag
		for (AccessModifier modifier : this.modifiers) {
			switch (modifier) {
			case Public:
				methodNode.access = (methodNode.access & ~0x7) | 0x1;
				break;
				
			case Protected:
				methodNode.access = (methodNode.access & ~0x7) | 0x4;
				break;
				
			case Default:
				methodNode.access = (methodNode.access & ~0x7);
				break;
				
			case Private:
				methodNode.access = (methodNode.access & ~0x7) | 0x2;
				break;
				
			case Final:
				methodNode.access |= 0x10;
				break;
				
			case UnFinal:
				methodNode.access &= ~0x10;
				break;
			}
		}
		
		// Returns false whatever was changed.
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
