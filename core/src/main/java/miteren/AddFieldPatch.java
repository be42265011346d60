package miteren;

import miteren.asm.Opcodes;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.FieldNode;

import java.util.Iterator;

final class AddFieldPatch implements Task
{
	private String name;
	private boolean done;
	private String desc;
	private int access;
	private Object cache;

	/**
	 * Adds the field as public; the two-argument constructor adds it as protected.
	 */
	public AddFieldPatch(String desc, String name, byte marker) {
		this(desc, name, Opcodes.ACC_PUBLIC);
	}

	@Override
	public final boolean apply(ClassNode classNode, MethodNode methodNode) {
		Iterator iterator = classNode.fields.iterator();
		FieldNode field;

		// Looks for a field matching both desc and name; if none is found, a new one built
		// from this rule's access is added.
		do {
			do {
				if(!iterator.hasNext()) {
					field = new FieldNode(this.access, this.name, this.desc, null, null);
					classNode.fields.add(field);
					this.done = true;
					return false;
				}

				field = (FieldNode)iterator.next();
			} while(!field.desc.equals(this.desc));
		} while(!field.name.equals(this.name));

		// Marks the rule done either way and always returns false.
		this.done = true;
		return false;
	}

	public final String toString() {
		return "af " + this.desc + " " + this.name;
	}

	public AddFieldPatch(String desc, String name) {
		this(desc, name, Opcodes.ACC_PROTECTED);
	}

	private AddFieldPatch(String desc, String name, int access) {
		this.desc = desc;
		this.name = name;
		this.access = access;
		this.cache = null;
	}

	@Override
	public final boolean isApplied() {
		return this.done;
	}

	@Override
	public final void reset() {
		this.done = false;
	}
}
