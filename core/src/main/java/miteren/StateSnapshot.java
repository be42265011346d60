/*
 * Holds the state for one label: the owning label, a flag array, and a list of items that starts
 * with one jump instruction.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

final class StateSnapshot {
   public final LabelInstruction owner;
   public final boolean[] flags;
   public final List items;

   /**
    * The copy gets its own flag array and item list, so changing either leaves the original
    * intact. The items themselves are shared.
    */
   public StateSnapshot(StateSnapshot other) {
      this.owner = other.owner;
      this.flags = new boolean[other.flags.length];
      this.items = new ArrayList(other.items);
      System.arraycopy(other.flags, 0, this.flags, 0, other.flags.length);
   }

   public StateSnapshot(LabelInstruction owner, int flagCount, JumpInstruction first) {
      this.owner = owner;
      this.flags = new boolean[flagCount];
      this.items = new ArrayList();
      this.items.add(first);
   }
}
