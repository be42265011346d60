package miteren;

import miteren.asm.ClassVisitor;
import miteren.asm.Opcodes;

public abstract class AbstractVisitor extends ClassVisitor implements Toggleable{

    public AbstractVisitor(final ClassVisitor pClassVisitor) {
        super(Opcodes.ASM9, pClassVisitor);
    }

    public AbstractVisitor() {
        super(Opcodes.ASM9);
    }
}
