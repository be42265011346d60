package miteren;

/**
 * Key, index and value are fixed at construction; get returns the value.
 */
final class Triple implements ValueSupplier {
   private ObjectIntEntryIterator owner;
   private Object key;
   private int index;
   private Object value;

   public Triple(ObjectIntEntryIterator owner, Object key, int index, Object value) {
      this.owner = owner;
      this.key = key;
      this.index = index;
      this.value = value;
   }

   @Override
   public Object get() {
      return this.value;
   }

   @Override
   public int getIndex() {
      return this.index;
   }

   @Override
   public Object getKey() {
      return this.key;
   }
}
