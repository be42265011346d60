package miteren;

import miteren.asm.AnnotationVisitor;
import miteren.asm.ClassVisitor;
import miteren.asm.FieldVisitor;
import miteren.asm.MethodVisitor;

/**
 * The side stripper: fields and methods marked @SideOnly for the other side are dropped, and a
 * class marked @SideOnly for the other side fails to load.
 */
final class SideOnlyStripper extends AbstractVisitor
{
    public final String owner;
    
    // set when a field or method was dropped
    public boolean stripped;
    
    private final DeferredFieldVisitor fieldEntry = new DeferredFieldVisitor(this);
    private final DeferredMethodVisitor methodEntry = new DeferredMethodVisitor(this);
    
    public SideOnlyStripper(final String owner, final ClassVisitor delegate)
    {
        super(delegate);
        this.owner = owner;
    }
    
    @Override
    public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible)
    {
        final AnnotationVisitor visitor = super.visitAnnotation(descriptor, visible);
        
        return visible && descriptor.equals(DeobfHelper.getSideOnlyDescriptor()) ? new SideCheckVisitor(this, visitor) : visitor;
    }
    
    @Override
    public FieldVisitor visitField(final int access, final String name, final String descriptor, final String signature, final Object value)
    {
        DeobfHelper.initFieldEntry(this.fieldEntry, access, name, descriptor, signature, value);
        
        return this.fieldEntry;
    }
    
    @Override
    public MethodVisitor visitMethod(final int access, final String name, final String descriptor, final String signature, final String[] exceptions)
    {
        DeobfHelper.initMethodEntry(this.methodEntry, access, name, descriptor, signature, exceptions);
        
        return this.methodEntry;
    }
    
    @Override
    public boolean isReady()
    {
        final boolean result = this.stripped;
        this.stripped = false;
        
        return result;
    }
}
