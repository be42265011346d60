package miteren;

public final class FrameState {
   public Sized returnValue;
   public int numStack;
   public int numLocals;
   public Sized[] values;

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();

      int i;
      for(i = 0; i < this.numLocals; ++i) {
         builder.append(ReflectionUtils.getLocal(this, i));
      }

      builder.append(' ');

      for(i = 0; i < this.numStack; ++i) {
         builder.append(ReflectionUtils.getStack(this, i).toString());
      }

      return builder.toString();
   }

   /**
    * values holds the locals followed by the stack; numStack starts at 0, and the second argument
    * only sizes the array.
    */
   public FrameState(int numLocals, int maxStack) {
      this.values = new Sized[numLocals + maxStack];
      this.numLocals = numLocals;
   }

   public FrameState(FrameState frame) {
      // Keeps the same capacity: with 3 locals and 8 slots, the stack part is 5.
      this(frame.numLocals, frame.values.length - frame.numLocals);
      ReflectionUtils.copyInto(this, frame);
   }
}
