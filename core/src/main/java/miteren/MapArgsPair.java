/*
 * Immutable pairing of a Map with an argument array, both kept as the references passed in.
 */
package miteren;

import java.util.Map;

final class MapArgsPair {
  public final Object[] args;
  public final Map       map;
  public MapArgsPair(Map map, Object[] args) {
    this.map = map;
    this.args = args;
  }
}
