/*
 * Checked exception that records the instruction node at which an analysis failed, and can build
 * an expected-versus-found message.
 */
package miteren;

public final class AnalyzerException
  extends Exception
{
  public final transient InstructionNode node;
  
  public AnalyzerException(InstructionNode insn, String message)
  {
    super(message);
    this.node = insn;
  }
  
  public AnalyzerException(InstructionNode insn, String message, Object expected, Sized actual)
  {
    // With a null message the text reads "Expected X, but found Y"; otherwise it reads "message:
    // expected X, but found Y".
    super((message == null ? "Expected " : new StringBuilder().append(message).append(": expected ").toString()) + expected + ", but found " + actual);
    this.node = insn;
  }
  
  public AnalyzerException(InstructionNode insn, String message, Throwable cause)
  {
    super(message, cause);
    this.node = insn;
  }
}
