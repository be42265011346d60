package miteren;

import miteren.asm.Opcodes;

/**
 * Signature visitor whose callbacks do nothing by default; callbacks that return a visitor return this one.
 */
public abstract class BaseVisitor {
	private int api;

	/**
	 * @param api
	 *            the visitor API version; only the supported values are accepted.
	 */
	public BaseVisitor(final int api) {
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
	public BaseVisitor visitInterface() {
		return this;
	}

	public void visitClassType(String name) {
	}

	public BaseVisitor visitSuperclass() {
		return this;
	}

	public BaseVisitor visitArrayType() {
		return this;
	}

	public void end() {
	}

	public BaseVisitor visitClassBound() {
		return this;
	}

	public BaseVisitor visitInterfaceBound() {
		return this;
	}

	public void visitBaseType(char descriptor) {
	}

	public BaseVisitor visitParameterType() {
		return this;
	}

	public BaseVisitor visitReturnType() {
		return this;
	}

	public BaseVisitor visitExceptionType() {
		return this;
	}

	public void visitTypeVariable(String name) {
	}

	public void finish() {
	}

	public BaseVisitor visitTypeArgument(char wildcard) {
		return this;
	}

	public void visitInnerClassType(String name) {
	}
}
