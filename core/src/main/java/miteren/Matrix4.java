/*
 * 4x4 matrix of doubles held as 16 elements, with tolerance-based equality and a multi-line text
 * form. A static identity array lays out the identity matrix in the same 16 slots.
 */
package miteren;

public class Matrix4 {
   public static final double[] identity;
   public final double[] elements;

   @Override
   public boolean equals(Object object) {
      // The type check comes first, so null returns false before any element is read.
      if (!(object instanceof Matrix4)) {
         return false;
      } else if (object == this) {
         return true;
      } else {
         Matrix4 other = (Matrix4)object;

         // Elements compare within 1e-5, so 1.0 and 1.000009 count as equal, while 1.0 and 1.00002
         // do not.
         for(int i = 0; i < 16; ++i) {
            if (Math.abs(this.elements[i] - other.elements[i]) > 1.0E-5D) {
               return false;
            }
         }

         return true;
      }
   }

   public Matrix4() {
      this.elements = new double[16];
   }

   static {
      ReflectionUtils.setElement(ReflectionUtils.setElement(ReflectionUtils.setElement(ReflectionUtils.setElement(new Matrix4(), 0, 0, 1.0D), 1, 1, 1.0D), 2, 2, 1.0D), 3, 3, 1.0D);
      identity = new double[]{1.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D};
   }

   @Override
   public String toString() {
      String text = "m4x4[";

      // Prints four rows of four values, each row on a new line indented two spaces, with values
      // separated by commas.
      for(int row = 0; row < 4; ++row) {
         text = text + "\n  ";

         for(int column = 0; column < 4; ++column) {
            if (column != 0) {
               text = text + ", ";
            }

            // Values are read by row and column through getElement, so the printed order follows
            // that accessor's layout.
            text = text + ReflectionUtils.getElement(this, row, column);
         }
      }

      text = text + "\n]";
      return text;
   }
}
