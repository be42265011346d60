/*
 * Enumerates six JSON value kinds; the static block caches them in a private array in declaration
 * order, the same order values() returns.
 */
package miteren.launch;

public enum JsonType {
  OBJECT,
  ARRAY,
  STRING,
  NUMBER,
  BOOLEAN,
  NULL;
  
  private static JsonType[] ALL_TYPES;
  
  private JsonType() {
    ;
  }
  
  static {
    JsonType[] v = new JsonType[6];
    v[0] = OBJECT;
    v[1] = ARRAY;
    v[2] = STRING;
    v[3] = NUMBER;
    v[4] = BOOLEAN;
    v[5] = NULL;
    ALL_TYPES = v;
  }
}
