/*
 * Holds a fixed name, plus a private size that starts at eight.
 */
package miteren;

public final class NamedSize
{
    public final String name;
    private int size = 8;
    
    public NamedSize(final String name)
    {
        this.name = name;
    }
}
