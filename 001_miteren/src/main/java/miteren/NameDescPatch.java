package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.FieldNode;

import java.util.Iterator;

final class NameDescPatch implements Task
{
	private String name;
	private boolean enabled;
	private String desc;
	private int opcode;
	private Object cache;

	/**
	 * Uses opcode 1; the two-argument constructor uses 4.
	 */
	public NameDescPatch(String desc, String name, byte marker) {
		this(desc, name, 1);
	}

	@Override
	public final boolean apply(ClassNode classNode, MethodNode methodNode) {
		Iterator iterator = classNode.fields.iterator();
		FieldNode candidate;

		// Looks for a candidate matching both desc and name; if none is found, a new one built
		// from this rule's opcode is added.
		do {
			do {
				if(!iterator.hasNext()) {
					candidate = new FieldNode(this.opcode, this.name, this.desc, null, null);
					classNode.fields.add(candidate);
					this.enabled = true;
					return false;
				}

				candidate = (FieldNode)iterator.next();
			} while(!candidate.desc.equals(this.desc));
		} while(!candidate.name.equals(this.name));

		// Marks the rule done either way and always returns false.
		this.enabled = true;
		return false;
	}

	public final String toString() {
		return "af " + this.desc + " " + this.name;
	}

	public NameDescPatch(String desc, String name) {
		this(desc, name, 4);
	}

	private NameDescPatch(String desc, String name, int opcode) {
		this.desc = desc;
		this.name = name;
		this.opcode = opcode;
		this.cache = null;
	}

	@Override
	public final boolean isApplied() {
		return this.enabled;
	}

	@Override
	public final void reset() {
		this.enabled = false;
	}
}
