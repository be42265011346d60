package miteren;

import miteren.launch.TransformPhase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class visitor that rewrites LaunchClassLoader in field and method descriptors to
 * launchClassDescriptor and records whether it did so.
 */
public final class ClassLoaderRedirector extends ClassVisitorBase implements Transformer
{
    private MethodWrapper methodWrapper;
    private FieldVisitorBase fieldWrapper;
    
    public boolean objectHolderFound;
    public boolean classLoaderReplaced;
    
    public final Candidate fieldInfo;
    
    /**
     * Held from attachVisitor until consumeClassLoaderReplaced, so only one class at a time passes
     * through the shared per-class fields.
     */
    private Lock lock;
    
    public ClassLoaderRedirector()
    {
        this.methodWrapper = new MethodWrapper(this);
        this.fieldInfo = new Candidate(0, "", "", null, null, (byte)0);
        this.fieldWrapper = new FieldWrapper(this, this.fieldInfo);
        this.lock = new ReentrantLock();
        this.objectHolderFound = false;
    }
    
    @Override
    public final ClassVisitorChain attachVisitor(final String className, final ClassVisitorChain chain)
    {
        // Not released here. consumeClassLoaderReplaced must follow on the same thread, or the
        // lock stays held.
        this.lock.lock();
        
        this.visitorChain = chain;
        
        return this;
    }
    
    @Override
    public final FieldVisitorBase visitField(final int access, final String name, String descriptor, final String signature, final Object value)
    {
        // Fields need an exact match; method descriptors use contains because the type can appear
        // among the parameters.
        if(descriptor.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;"))
        {
            descriptor = MinecraftTransformer.launchClassDescriptor;
            this.classLoaderReplaced = true;
        }
        
        // static final fields (ACC_STATIC | ACC_FINAL)
        if(MinecraftTransformer.assertionsOff && (access & 0x18) == 0x18)
        {
            // One Candidate is reused for every such field, so its contents are overwritten by the
            // next static final field.
            this.fieldInfo.access = access;
            this.fieldInfo.name = name;
            this.fieldInfo.descriptor = descriptor;
            this.fieldInfo.signature = signature;
            this.fieldInfo.value = value;
            
            return this.fieldWrapper;
        }
        
        return super.visitField(access, name, descriptor, signature, value);
    }
    
    @Override
    public final TagWriter visitMethod(final int access, final String name, String descriptor, final String signature, final String[] exceptions)
    {
        if(descriptor.contains("Lnet/minecraft/launchwrapper/LaunchClassLoader;"))
        {
            descriptor = descriptor.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", MinecraftTransformer.launchClassDescriptor);
            this.classLoaderReplaced = true;
        }
        
        // A single wrapper serves every method; only its delegate is replaced on each call.
        this.methodWrapper.delegate = super.visitMethod(access, name, descriptor, signature, exceptions);
        
        return this.methodWrapper;
    }
    
    @Override
    public final AnnotationVisitorBase visitAnnotation(final String descriptor, final boolean visible)
    {
        if(MinecraftTransformer.assertionsOff && visible)
        {
            if(descriptor.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
            {
                this.objectHolderFound = true;
            }
        }
        
        return super.visitAnnotation(descriptor, visible);
    }
    
    @Override
    public final boolean consumeClassLoaderReplaced()
    {
        // Reads and clears the flag together, then releases the lock taken in attachVisitor.
        boolean result = this.classLoaderReplaced;
        this.classLoaderReplaced = false;
        
        this.lock.unlock();
        
        return result;
    }
    
    @Override
    public final void reset()
    {
        super.reset();
        
        this.visitorChain = null;
        // classLoaderReplaced is not reset here; consumeClassLoaderReplaced clears it.
        this.objectHolderFound = false;
    }
    
    @Override
    public final boolean shouldExempt(final String className, final TransformPhase phase, final boolean compatibilityClass)
    {
        if(compatibilityClass)
        {
            // Only compatibility classes in the PRE or POST phase are exempt.
            if(phase == TransformPhase.PRE || phase == TransformPhase.POST)
            {
                return true;
            }
        }
        
        return false;
    }
}
