/*
 * Implements the Task applied state with a public boolean that isApplied reports and reset clears.
 */
package miteren;

abstract class ResettableFlag implements Task {
	public boolean applied;
	
	@Override public final boolean isApplied() {
		return this.applied;
	}
	
	public ResettableFlag() {}
	
	@Override public final void reset() {
		this.applied = false;
	}
}
