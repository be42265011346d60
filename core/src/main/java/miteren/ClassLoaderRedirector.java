package miteren;

import miteren.asm.AnnotationVisitor;
import miteren.asm.ClassVisitor;
import miteren.asm.FieldVisitor;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.tree.FieldNode;
import miteren.launch.ClassOrigin;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class visitor that rewrites LaunchClassLoader in field and method descriptors to
 * classLoaderDescriptor and records whether it did so.
 */
public final class ClassLoaderRedirector extends AbstractVisitor implements VisitorTransformer
{
    private ClassLoaderMethodRemapper methodWrapper;
    private FieldVisitor fieldWrapper;
    
    public boolean objectHolderFound;
    public boolean classLoaderReplaced;
    
    public final FieldNode fieldInfo;
    
    /**
     * Held from transformClass until isReady, so only one class at a time passes
     * through the shared per-class fields.
     */
    private Lock lock;
    
    public ClassLoaderRedirector()
    {
        this.methodWrapper = new ClassLoaderMethodRemapper(this);
        this.fieldInfo = new FieldNode(0, "", "", null, null);
        this.fieldWrapper = new ObjectHolderFieldVisitor(this, this.fieldInfo);
        this.lock = new ReentrantLock();
        this.objectHolderFound = false;
    }
    
    @Override
    public final ClassVisitor transformClass(final String className, final ClassVisitor chain)
    {
        // Not released here. isReady must follow on the same thread, or the
        // lock stays held.
        this.lock.lock();
        
        this.cv = chain;
        
        return this;
    }
    
    @Override
    public final FieldVisitor visitField(final int access, final String name, String descriptor, final String signature, final Object value)
    {
        // Fields need an exact match; method descriptors use contains because the type can appear
        // among the parameters.
        if(descriptor.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;"))
        {
            descriptor = MinecraftTransformer.classLoaderDescriptor;
            this.classLoaderReplaced = true;
        }
        
        if(MinecraftTransformer.atLeastJava9 && (access & (Opcodes.ACC_STATIC | Opcodes.ACC_FINAL)) == (Opcodes.ACC_STATIC | Opcodes.ACC_FINAL))
        {
            // One FieldNode is reused for every such field, so its contents are overwritten by the
            // next static final field.
            this.fieldInfo.access = access;
            this.fieldInfo.name = name;
            this.fieldInfo.desc = descriptor;
            this.fieldInfo.signature = signature;
            this.fieldInfo.value = value;
            
            return this.fieldWrapper;
        }
        
        return super.visitField(access, name, descriptor, signature, value);
    }
    
    @Override
    public final MethodVisitor visitMethod(final int access, final String name, String descriptor, final String signature, final String[] exceptions)
    {
        if(descriptor.contains("Lnet/minecraft/launchwrapper/LaunchClassLoader;"))
        {
            descriptor = descriptor.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", MinecraftTransformer.classLoaderDescriptor);
            this.classLoaderReplaced = true;
        }
        
        // A single wrapper serves every method; only its delegate is replaced on each call.
        return this.methodWrapper.wrap(super.visitMethod(access, name, descriptor, signature, exceptions));
    }
    
    @Override
    public final AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible)
    {
        if(MinecraftTransformer.atLeastJava9 && visible)
        {
            if(descriptor.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
            {
                this.objectHolderFound = true;
            }
        }
        
        return super.visitAnnotation(descriptor, visible);
    }
    
    @Override
    public final boolean isReady()
    {
        // Reads and clears the flags together, then releases the lock taken in transformClass.
        boolean result = this.classLoaderReplaced;
        this.classLoaderReplaced = false;
        this.reset();
        
        this.lock.unlock();
        
        return result;
    }
    
    public final void reset()
    {
        this.cv = null;
        // classLoaderReplaced is not reset here; isReady clears it.
        this.objectHolderFound = false;
    }
    
    @Override
    public final boolean filterClass(final String className, final ClassOrigin origin, final boolean hasBytes)
    {
        if(hasBytes)
        {
            // Only Forge and mod classes with bytes are transformed.
            if(origin == ClassOrigin.FORGE || origin == ClassOrigin.MISC)
            {
                return true;
            }
        }
        
        return false;
    }
}
