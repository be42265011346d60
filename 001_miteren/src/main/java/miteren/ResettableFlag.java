package miteren;

abstract class ResettableFlag implements Task {
	public boolean active;
	
	@Override public final boolean isApplied() {
		return this.active;
	}
	
	public ResettableFlag() {}
	
	@Override public final void reset() {
		this.active = false;
	}
}
