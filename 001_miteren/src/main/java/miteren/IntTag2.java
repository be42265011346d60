package miteren;

import miteren.asm.MethodVisitor;

import java.util.Map;

/**
 * An int tag that always reports a size of 1.
 */
public final class IntTag2 extends Tag
{
    public int value;
    
    @Override
    public final int getSize()
    {
        return 1;
    }
    
    @Override
    public final void visit (final MethodVisitor tagWriter)
    {
        // The order and value are written before any extras.
        tagWriter.visitIntInsn(this.order, this.value);
        ReflectionUtils.writeExtras(this, tagWriter);
    }
    
    public IntTag2 (final int n, final int value)
    {
        super(n);
        this.value = value;
    }
    
    /**
     * The map is ignored. The copy keeps the order, the value and the extras.
     */
    @Override
    public final Tag transform (final Map map)
    {
        return ReflectionUtils.copyExtras(new IntTag2(this.order, this.value), this);
    }
}
