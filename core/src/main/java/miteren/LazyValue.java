/*
 * Holds a config value that resolve computes once through ReflectionUtils.resolveValue from
 * loader, the stored value, type and field, then drops those inputs and sets loaded. Later calls
 * do nothing; calling before loader and type are both set throws IllegalStateException.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class LazyValue {
   public Object value;
   public IniSection loader = new IniSection();
   public Type type;
   public volatile boolean loaded;
   public Field field;

   public final synchronized void resolve() {
      if(!this.loaded) {
         if(this.loader != null && this.type != null) {
            this.value = ReflectionUtils.resolveValue(this.loader, this.value, this.type, this.field);
            this.loader = null;
            this.type = null;
            this.field = null;
            this.loaded = true;
         } else {
            throw new IllegalStateException("config not loaded/applied");
         }
      }
   }
}
