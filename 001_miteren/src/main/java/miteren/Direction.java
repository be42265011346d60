package miteren;

public final class Direction {
   public final String name;
   public Direction next;
   public byte[] data;

   /**
    * Only the name is fixed here; next and data stay null until assigned.
    */
   public Direction(String name) {
      this.name = name;
   }
}
