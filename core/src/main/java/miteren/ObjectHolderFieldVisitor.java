package miteren;

import java.util.ArrayList;

import miteren.asm.FieldVisitor;
import miteren.asm.Opcodes;
import miteren.asm.tree.AnnotationNode;
import miteren.asm.tree.FieldNode;

/**
 * Field visitor of ClassLoaderRedirector for static final fields (Java 9 and newer): the field is
 * collected in the redirector's fieldInfo and written at visitEnd, unfinal when it is an object
 * holder, so that Forge can set it.
 */
final class ObjectHolderFieldVisitor extends FieldVisitor
{
    private final ClassLoaderRedirector redirector;
    private final FieldNode info;
    
    ObjectHolderFieldVisitor(final ClassLoaderRedirector redirector, final FieldNode info)
    {
        super(Opcodes.ASM9, info);
        this.redirector = redirector;
        this.info = info;
    }
    
    @Override
    public void visitEnd()
    {
        final FieldNode info = this.info;
        final boolean holderClass = this.redirector.objectHolderFound;
        final boolean annotated = ReflectionUtils.hasHolderAnnotation(info.visibleAnnotations);
        
        // In a class annotated as an object holder, its public fields without their own holder
        // annotation; in any other class, the fields with the holder annotation.
        if(holderClass ? (info.access & Opcodes.ACC_PUBLIC) != 0 && !annotated : annotated)
        {
            info.access &= ~Opcodes.ACC_FINAL;
            
            // The marker keeps the field a holder for the patched ObjectHolderRegistry, which
            // treats marked fields as final.
            if(holderClass)
            {
                if(info.visibleAnnotations == null)
                {
                    info.visibleAnnotations = new ArrayList<>(1);
                }
                
                info.visibleAnnotations.add(new AnnotationNode(MinecraftTransformer.fieldMarkerDescriptor));
            }
            
            this.redirector.classLoaderReplaced = true;
        }
        
        info.accept(this.redirector.getDelegate());
        
        info.visibleAnnotations = null;
        info.invisibleAnnotations = null;
        info.visibleTypeAnnotations = null;
        info.invisibleTypeAnnotations = null;
        info.attrs = null;
    }
}
