package miteren;

/**
 * A task that marks itself pending in its owner's table until it has run.
 */
interface Flaggable {
   void setFlag();

   void clearFlag();
}
