package miteren;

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
		if (api != 393216 && api != 327680 && api != 262144 && api != 17235968) {
			throw new IllegalArgumentException();
		}
		this.api = api;
	}

	public void formalParam(String name) {
	}

	/**
	 * Returning this lets nested parts be visited by the same visitor unless a subclass overrides.
	 */
	public BaseVisitor interfaceType() {
		return this;
	}

	public void classType(String name) {
	}

	public BaseVisitor superType() {
		return this;
	}

	public BaseVisitor arrayType() {
		return this;
	}

	public void end() {
	}

	public BaseVisitor bound() {
		return this;
	}

	public BaseVisitor interfaceBound() {
		return this;
	}

	public void baseType(char descriptor) {
	}

	public BaseVisitor argument() {
		return this;
	}

	public BaseVisitor returnType() {
		return this;
	}

	public BaseVisitor exceptionType() {
		return this;
	}

	public void typeVariable(String name) {
	}

	public void finish() {
	}

	public BaseVisitor typeArgument(char wildcard) {
		return this;
	}

	public void innerType(String name) {
	}
}
