package miteren;

import miteren.asm.Handle;

import java.util.Arrays;

public final class NamedReference {

	public final String name;
	public final String descriptor;
	public final Handle type;
	public final Object[] arguments;

	/**
	 * Name, descriptor and type must be non-null for hashCode and equals; the arguments array is
	 * kept as passed.
	 */
	public NamedReference(final String name, final String descriptor, final Handle type, final Object... arguments) {
		this.name = name;
		this.descriptor = descriptor;
		this.type = type;
		this.arguments = arguments;
	}

	@Override
	public final int hashCode() {
		// Rotating each field's hash by a different amount keeps equal values in two fields from
		// cancelling under XOR.
		return this.name.hashCode() ^ Integer.rotateLeft(this.descriptor.hashCode(), 8) ^ Integer.rotateLeft(this.type.hashCode(), 16) ^ Integer.rotateLeft(Arrays.hashCode(this.arguments), 24);
	}
	
	@Override
	public final String toString() {
		return this.name + " : " + this.descriptor + ' ' + this.type + ' ' + Arrays.toString(this.arguments);
	}
	
	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof NamedReference)) {
			return false;
		} else {
			NamedReference other = (NamedReference) o;
			if (this.name.equals(other.name) && this.descriptor.equals(other.descriptor) && this.type.equals(other.type) && Arrays.equals(this.arguments, other.arguments)) {
				return true;
			}
		}
	
		return false;
	}
	
}
