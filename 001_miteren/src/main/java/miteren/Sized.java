package miteren;

/**
 * Anything that reports how many elements it currently holds.
 */
public interface Sized {
   int size();
}
