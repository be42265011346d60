package miteren;

/**
 * A value in an analysis frame; getSize is the number of slots it takes.
 */
public interface Sized {
   int getSize();
}
