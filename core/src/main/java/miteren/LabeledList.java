/*
 * Mutable holder pairing a name and a count with a list of items; count is stored as given and is
 * not tied to the list's size.
 */
package miteren;

import java.util.List;

public final class LabeledList {
   public String name;
   public List items;
   public int count;

   public LabeledList(String name, int count, List items) {
      this.name = name;
      this.count = count;
      this.items = items;
   }
}
