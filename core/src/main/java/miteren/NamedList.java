/*
 * Mutable holder pairing a name with a list of items, stored as passed.
 */
package miteren;

import java.util.List;

public final class NamedList {
  public String name;
  public List items;
  public NamedList(String name, List items) {
    this.name = name;
    this.items = items;
  }
}
