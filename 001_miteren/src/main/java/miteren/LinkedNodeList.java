package miteren;

/**
 * A list of Tag nodes linked through previousInsn and nextInsn; cache holds the nodes by index, with
 * each node's index field set, until a change clears it.
 */
public final class LinkedNodeList
{
    public Tag firstInsn;
    public Tag lastInsn;
    public int size;
    public Tag[] cache;
}
