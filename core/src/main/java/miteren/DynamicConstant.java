/*
 * Groups a name, a descriptor, a bootstrap Handle and its argument array into one value. equals
 * and hashCode use all four parts, comparing the array element by element, so two separately built
 * instances with the same parts are equal and hash alike.
 */
package miteren;

import miteren.asm.Handle;

import java.util.Arrays;

public final class DynamicConstant {

	public final String name;
	public final String descriptor;
	public final Handle bootstrapMethod;
	/**
	 * Changing the array's elements after construction changes both equals and hashCode results.
	 */
	public final Object[] bootstrapMethodArguments;

	/**
	 * Name, descriptor and bootstrapMethod must be non-null for hashCode and equals; the arguments array is
	 * kept as passed.
	 */
	public DynamicConstant(final String name, final String descriptor, final Handle bootstrapMethod, final Object... bootstrapMethodArguments) {
		this.name = name;
		this.descriptor = descriptor;
		this.bootstrapMethod = bootstrapMethod;
		this.bootstrapMethodArguments = bootstrapMethodArguments;
	}

	@Override
	public final int hashCode() {
		// Each part's hash is rotated by a different multiple of 8 bits before the XOR, so equal
		// hashes in two fields do not cancel: with name and descriptor both "x", a plain XOR of
		// those two would be 0.
		return this.name.hashCode() ^ Integer.rotateLeft(this.descriptor.hashCode(), 8) ^ Integer.rotateLeft(this.bootstrapMethod.hashCode(), 16) ^ Integer.rotateLeft(Arrays.hashCode(this.bootstrapMethodArguments), 24);
	}
	
	@Override
	public final String toString() {
		return this.name + " : " + this.descriptor + ' ' + this.bootstrapMethod + ' ' + Arrays.toString(this.bootstrapMethodArguments);
	}
	
	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof DynamicConstant)) {
			return false;
		} else {
			DynamicConstant other = (DynamicConstant) o;
			if (this.name.equals(other.name) && this.descriptor.equals(other.descriptor) && this.bootstrapMethod.equals(other.bootstrapMethod) && Arrays.equals(this.bootstrapMethodArguments, other.bootstrapMethodArguments)) {
				return true;
			}
		}
	
		return false;
	}
	
}
