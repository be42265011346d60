/*
 * Hook that takes a class name and its current origin and returns the origin to use for that
 * class.
 */
package miteren.launch;

public interface Transformer
{
    
    public ClassOrigin transform(ClassOrigin origin, String name);
    
}
