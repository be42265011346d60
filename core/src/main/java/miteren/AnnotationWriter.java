package miteren;

import java.lang.reflect.Array;

import miteren.asm.ClassWriter;
import miteren.asm.Opcodes;
import miteren.asm.Type;

/**
 * Writes the element values of one annotation, or of one array value, in class file form after
 * the head already in output, and keeps their count in the head's last two bytes. Nested
 * annotations and arrays continue in the same buffer, so each must end before its parent goes on.
 * The annotations of one kind form a list through previous, newest first.
 */
final class AnnotationWriter extends AnnotationVisitorBase
{
    public final ClassWriter constantPool;
    
    public final ByteArrayBuffer output;
    
    public final AnnotationWriter previous;
    
    /** Whether the values have names: false inside an array. */
    private final boolean named;
    
    private final int countOffset;
    
    public int count;
    
    public AnnotationWriter(final ClassWriter constantPool, final ByteArrayBuffer output, final AnnotationWriter previous)
    {
        this(constantPool, output, previous, true);
    }
    
    private AnnotationWriter(final ClassWriter constantPool, final ByteArrayBuffer output, final AnnotationWriter previous, final boolean named)
    {
        super(Opcodes.ASM6);
        this.constantPool = constantPool;
        this.output = output;
        this.previous = previous;
        this.named = named;
        this.countOffset = output.length - 2;
    }
    
    private void element(final String name, final int tag)
    {
        if(this.named)
        {
            ReflectionUtils.writeShort(this.output, this.constantPool.newUTF8(name));
        }
        ReflectionUtils.writeByte(tag, this.output);
        ++this.count;
        this.output.bytes[this.countOffset] = (byte)(this.count >>> 8);
        this.output.bytes[this.countOffset + 1] = (byte)this.count;
    }
    
    @Override
    public void visit(final String name, final Object value)
    {
        if(value.getClass().isArray())
        {
            final AnnotationVisitorBase array = visitArray(name);
            for(int i = 0; i < Array.getLength(value); ++i)
            {
                array.visit(null, Array.get(value, i));
            }
            return;
        }
        final char tag = value instanceof String ? 's' : value instanceof Type ? 'c' : value instanceof Boolean ? 'Z' : value instanceof Byte ? 'B' : value instanceof Character ? 'C' : value instanceof Short ? 'S' : value instanceof Integer ? 'I' : value instanceof Long ? 'J' : value instanceof Float ? 'F' : value instanceof Double ? 'D' : 0;
        if(tag == 0)
        {
            throw new IllegalArgumentException("Invalid annotation value " + value);
        }
        element(name, tag);
        ReflectionUtils.writeShort(this.output, tag == 's' ? this.constantPool.newUTF8((String)value) : tag == 'c' ? this.constantPool.newUTF8(((Type)value).getDescriptor()) : this.constantPool.newConst(value));
    }
    
    @Override
    public void visitEnum(final String name, final String desc, final String value)
    {
        element(name, 'e');
        ReflectionUtils.writeShort(ReflectionUtils.writeShort(this.output, this.constantPool.newUTF8(desc)), this.constantPool.newUTF8(value));
    }
    
    @Override
    public AnnotationVisitorBase visitArray(final String name)
    {
        element(name, '[');
        ReflectionUtils.writeShort(this.output, 0);
        return new AnnotationWriter(this.constantPool, this.output, null, false);
    }
    
    @Override
    public AnnotationVisitorBase visitAnnotation(final String name, final String desc)
    {
        element(name, '@');
        ReflectionUtils.writeShort(ReflectionUtils.writeShort(this.output, this.constantPool.newUTF8(desc)), 0);
        return new AnnotationWriter(this.constantPool, this.output, null, true);
    }
}
