package miteren;

import miteren.asm.MethodVisitor;

import java.util.Map;

public final class IincInstruction extends Tag {
    public int index;
    private int increment;

    public IincInstruction(final int pVisitCounter, final int pIncrement) {
        // 132 is the iinc opcode.
        super(132);
        this.index = pVisitCounter;
        this.increment = pIncrement;
    }

    @Override
    public void visit(final MethodVisitor pOutput) {
        pOutput.visitIincInsn(this.index, this.increment);
        ReflectionUtils.writeExtras(this, pOutput);
    }

    @Override
    public int getSize() {
        return 10;
    }

    @Override
    public Tag transform(final Map pInstruction) {
        // iinc refers to no labels, so the copy needs nothing from the label map.
        return ReflectionUtils.copyExtras(new IincInstruction(this.index, this.increment), this);
    }
}
