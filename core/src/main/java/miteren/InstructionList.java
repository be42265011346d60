package miteren;

/**
 * A list of InstructionNode nodes linked through previousInsn and nextInsn; cache holds the nodes by index, with
 * each node's index field set, until a change clears it.
 */
public final class InstructionList
{
    public InstructionNode firstInsn;
    public InstructionNode lastInsn;
    public int size;
    public InstructionNode[] cache;
}
