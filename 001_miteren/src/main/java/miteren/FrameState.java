package miteren;

public final class FrameState {
   public Sized top;
   public int stackSize;
   public int localSize;
   public Sized[] slots;

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();

      int i;
      for(i = 0; i < this.localSize; ++i) {
         builder.append(ReflectionUtils.getLocal(this, i));
      }

      builder.append(' ');

      for(i = 0; i < this.stackSize; ++i) {
         builder.append(ReflectionUtils.getStack(this, i).toString());
      }

      return builder.toString();
   }

   /**
    * slots holds the locals followed by the stack; stackSize starts at 0, and the second argument
    * only sizes the array.
    */
   public FrameState(int localSize, int stackSize) {
      this.slots = new Sized[localSize + stackSize];
      this.localSize = localSize;
   }

   public FrameState(FrameState state) {
      // Keeps the same capacity: with 3 locals and 8 slots, the stack part is 5.
      this(state.localSize, state.slots.length - state.localSize);
      ReflectionUtils.copyInto(this, state);
   }
}
