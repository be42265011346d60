/*
 * Base class visitor for toggleable passes; it fixes the ASM9 API and may forward events to a
 * delegate visitor.
 */
package miteren;

import miteren.asm.ClassVisitor;
import miteren.asm.Opcodes;

public abstract class AbstractVisitor extends ClassVisitor implements Toggleable{

    public AbstractVisitor(final ClassVisitor delegate) {
        super(Opcodes.ASM9, delegate);
    }

    public AbstractVisitor() {
        super(Opcodes.ASM9);
    }
}
