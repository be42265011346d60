/*
 * Holds one instance created at class initialisation, whose initialized flag starts false.
 */
package miteren;

public final class SingletonHolder {
  public SingletonHolder() {}

  public static final SingletonHolder instance = new SingletonHolder();
  private           boolean             initialized = false;
}
