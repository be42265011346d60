/*
 * Holds one static int array, built once by BlockStateIds.buildColorTable at class load.
 */
package miteren;

public final class Tables {
   public static final int[] tables = BlockStateIds.buildColorTable();
}
