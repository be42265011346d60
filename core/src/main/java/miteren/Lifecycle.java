/*
 * Declares a start and stop pair of calls with no return value.
 */
package miteren;

public interface Lifecycle {
	void start();
	
	void stop();
}
