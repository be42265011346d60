/*
 * Checks an Integer against a ConfigRange annotation. The value must lie within min and max
 * inclusive and, when the allowed list is non-empty, equal one of its entries.
 */
package miteren;

import java.lang.annotation.Annotation;

final class IntConstraintValidator implements AnnotationMatcher {
   public IntConstraintValidator() {
   }

   @Override
   public boolean matches(Annotation annotation, Object value) {
      ConfigRange range = (ConfigRange)annotation;
      if(value instanceof Integer) {
         int number = ((Integer)value).intValue();
         if(number < range.min()) {
            return false;
         } else if(number > range.max()) {
            return false;
         } else if(range.allowed().length > 0) {
            boolean found = false;
            int[] allowed;
            int count = (allowed = range.allowed()).length;

            for(int i = 0; i < count; ++i) {
               int candidate = allowed[i];
               if(candidate == number) {
                  found = true;
                  break;
               }
            }

            if(!found) {
               return false;
            } else {
               return true;
            }
         } else {
            return true;
         }
      } else {
         // Any non-Integer, null included, throws instead of returning false.
         throw new RuntimeException("invalid type " + (value == null?"null":value.getClass().getName()) + " for int constraint");
      }
   }
}
