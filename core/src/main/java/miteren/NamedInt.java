/*
 * Pairs a mutable int value with a name, both public fields.
 */
package miteren;

public final class NamedInt {
    public int value;
    public String name;

    public NamedInt(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
