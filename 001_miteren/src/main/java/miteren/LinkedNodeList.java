package miteren;

/**
 * A list of Tag nodes linked through parent and next; cache holds the nodes by index, with each
 * node's depth its index, until a change clears it.
 */
public final class LinkedNodeList
{
    public Tag head;
    public Tag tail;
    public int size;
    public Tag[] cache;
}
