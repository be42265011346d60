package miteren;

final class MergingFrame
  extends Frame
{
  public MergingFrame(FcValue value)
  {
    super(value);
  }
  
  @Override
  public final void execute(int opcode, int operand, TimestampedMessage message, Interpreter interpreter)
  {
    // After executing, this frame takes on the merged frame's state field by field, and top resets
    // to 0, leaving an empty stack.
    super.execute(opcode, operand, message, interpreter);
    Frame merged = new Frame(null);
    ReflectionUtils.mergeInto(this, interpreter, merged, 0);
    this.returnValue = merged.returnValue;
    this.values = merged.values;
    this.top = 0;
    this.maxLocals = merged.maxLocals;
    this.locals = merged.locals;
    this.stack = merged.stack;
    this.maxStack = merged.maxStack;
    this.owner = merged.owner;
  }
}
