package miteren;

import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.analysis.AnalyzerException;
import miteren.asm.tree.analysis.Frame;
import miteren.asm.tree.analysis.Interpreter;

final class MergingFrame
  extends Frame
{
  public MergingFrame(Frame frame)
  {
    super(frame);
  }
  
  @Override
  public final void execute(AbstractInsnNode insn, Interpreter interpreter) throws AnalyzerException
  {
    // After executing, this frame takes on the state of its successor, merged from it.
    super.execute(insn, interpreter);
    Frame merged = new Frame(this);
    ReflectionUtils.mergeInto(this, interpreter, merged, 0);
    this.init(merged);
  }
}
