/*
 * A HashedKey that also hands back its object through get().
 */
package miteren;

public interface ObjectIntMapEntry extends HashedKey {
  public Object get();
}
