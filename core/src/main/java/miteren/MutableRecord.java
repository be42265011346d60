/*
 * Plain mutable fields; priority starts at -1 and the rest take Java defaults.
 */
package miteren;

import java.util.Map;

final class MutableRecord {
    public short id;
    public String label;
    public byte kind;
    public int priority = -1;
    public Map attributes;
    public byte mode;

    public MutableRecord() {}
}
