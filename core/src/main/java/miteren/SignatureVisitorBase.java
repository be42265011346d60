package miteren;

import miteren.asm.Opcodes;

/**
 * Signature visitor whose callbacks do nothing by default; callbacks that return a visitor return this one.
 */
public abstract class SignatureVisitorBase {
	private int api;

	/**
	 * @param api
	 *            the visitor API version; only the supported values are accepted.
	 */
	public SignatureVisitorBase(final int api) {
		// Accepts only the ASM4, ASM5, ASM6 and ASM7 experimental API values; anything else throws
		// with no message.
		if (api != Opcodes.ASM6 && api != Opcodes.ASM5 && api != Opcodes.ASM4 && api != 17235968) {
			throw new IllegalArgumentException();
		}
		this.api = api;
	}

	public void visitFormalTypeParameter(String name) {
	}

	/**
	 * Returning this lets nested parts be visited by the same visitor unless a subclass overrides.
	 */
	public SignatureVisitorBase visitInterface() {
		return this;
	}

	public void visitClassType(String name) {
	}

	public SignatureVisitorBase visitSuperclass() {
		return this;
	}

	public SignatureVisitorBase visitArrayType() {
		return this;
	}

	public void end() {
	}

	public SignatureVisitorBase visitClassBound() {
		return this;
	}

	public SignatureVisitorBase visitInterfaceBound() {
		return this;
	}

	public void visitBaseType(char descriptor) {
	}

	public SignatureVisitorBase visitParameterType() {
		return this;
	}

	public SignatureVisitorBase visitReturnType() {
		return this;
	}

	public SignatureVisitorBase visitExceptionType() {
		return this;
	}

	public void visitTypeVariable(String name) {
	}

	public void finish() {
	}

	public SignatureVisitorBase visitTypeArgument(char wildcard) {
		return this;
	}

	public void visitInnerClassType(String name) {
	}
}
