package miteren;

abstract class ResettableFlag implements Rule {
	public boolean active;
	
	@Override public final boolean isActive() {
		return this.active;
	}
	
	public ResettableFlag() {}
	
	@Override public final void deactivate() {
		this.active = false;
	}
}
