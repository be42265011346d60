/*
 * Annotation matcher that accepts a Float or Double lying in the closed range 0 to 1 and throws a
 * RuntimeException naming the type for any other value, null included.
 */
package miteren;

import java.lang.annotation.Annotation;

final class NormalizedValidator implements AnnotationMatcher {
   @Override
   public final boolean matches(Annotation annotation, Object value) {
      if (value instanceof Float || value instanceof Double) {
         double number;
         // Both ends are valid, so 0.0 and 1.0 pass; NaN fails both comparisons and is rejected.
         if ((number = ((Number)value).doubleValue()) >= 0.0D && number <= 1.0D) {
            return true;
         }

         return false;
      } else {
         throw new RuntimeException("invalid type " + (value == null ? "null" : value.getClass().getName()) + " for normalized constraint");
      }
   }

   public NormalizedValidator() {
   }
}
