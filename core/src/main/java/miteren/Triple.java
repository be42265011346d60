package miteren;

/**
 * Key, hash and value are fixed at construction; get returns the value.
 */
final class Triple implements ObjectIntMapEntry {
   private ObjectIntEntryIterator owner;
   private Object key;
   private int hash;
   private Object value;

   public Triple(ObjectIntEntryIterator owner, Object key, int hash, Object value) {
      this.owner = owner;
      this.key = key;
      this.hash = hash;
      this.value = value;
   }

   @Override
   public Object get() {
      return this.value;
   }

   @Override
   public int getHash() {
      return this.hash;
   }

   @Override
   public Object getKey() {
      return this.key;
   }
}
