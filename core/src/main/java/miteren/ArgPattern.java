package miteren;

import miteren.asm.tree.InsnList;

/**
 * One argument of an InsnSequenceRule hook: the code that pushes it and its descriptor.
 */
final class ArgPattern
{
    final InsnList code;
    final String descriptor;
    
    ArgPattern(final InsnList code, final String descriptor)
    {
        this.code = code;
        this.descriptor = descriptor;
    }
}
