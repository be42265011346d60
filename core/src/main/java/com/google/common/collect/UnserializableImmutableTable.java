/*
 * Abstract ImmutableTable whose subclasses must supply the values and cell set; asking it for a
 * serialized form throws UnsupportedOperationException.
 */
package com.google.common.collect;

public abstract class UnserializableImmutableTable extends ImmutableTable {
   @Override
   protected abstract ImmutableCollection createValues();

   @Override
   protected abstract ImmutableSet createCellSet();

   protected SerializedForm createSerializedForm() {
      throw new UnsupportedOperationException();
   }
}
