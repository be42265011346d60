package miteren;

import miteren.asm.signature.SignatureVisitor;

/**
 * Rebuilds a generic signature string in buffer from visitor callbacks. Each nested class type
 * takes one bit of state, and the low bit records whether that type has already opened its
 * type-argument list.
 */
public final class SignatureBuilder extends SignatureVisitor
{
    public final StringBuilder buffer;
    /**
     * Set by the first parameter, which opens the parameter list, so visitReturnType only writes
     * '(' for a method with no parameters.
     */
    private boolean parameterized;
    
    public boolean hasTypeArgs;    
    /**
     * Shifted left for every class type; the low bit is set once '<' has been written for the
     * current type.
     */
    public int state;
    
    public SignatureBuilder()
    {
        // ASM API version 6
        super(393216);
        
        this.buffer = new StringBuilder();
    }
    
    @Override
    public final void visitBaseType(final char descriptor)
    {
        this.buffer.append(descriptor);
    }
    
    @Override
    public final void visitTypeVariable(final String name)
    {
        this.buffer.append('T');
        this.buffer.append(name);
        this.buffer.append(';');
    }
    
    @Override
    public final SignatureVisitor visitReturnType()
    {
        // Pending output is flushed first so it stays in front of the ')' that ends the parameter
        // list.
        ReflectionUtils.emitPending(this);
        
        // A method with no parameters never reaches visitParameterType and gets "()" here.
        if(!this.parameterized)
        {
            this.buffer.append('(');
        }
        
        this.buffer.append(')');
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitParameterType()
    {
        // Pending output is flushed before any '(' so it lands after the preceding type.
        ReflectionUtils.emitPending(this);
        
        if(!this.parameterized)
        {
            this.parameterized = true;
            this.buffer.append('(');
        }
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitClassBound()
    {
        return this;
    }
    
    @Override
    public final SignatureVisitor visitSuperclass()
    {
        ReflectionUtils.emitPending(this);
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitInterface()
    {
        return this;
    }
    
    @Override
    public final SignatureVisitor visitInterfaceBound()
    {
        this.buffer.append(':');
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitArrayType()
    {
        this.buffer.append('[');
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitExceptionType()
    {
        this.buffer.append('^');
        
        return this;
    }
    
    @Override
    public final void visitFormalTypeParameter(final String name)
    {
        // Only the first formal type parameter writes the opening '<'.
        if(!this.hasTypeArgs)
        {
            this.hasTypeArgs = true;
            this.buffer.append('<');
        }
        
        this.buffer.append(name);
        this.buffer.append(':');
    }
    
    @Override
    public final void visitClassType(final String name)
    {
        this.buffer.append('L');
        this.buffer.append(name);
        // Pushes a clear bit so the new type starts with no open argument list.
        this.state <<= 1;
    }
    
    @Override
    public final void visitInnerClassType(final String name)
    {
        // The outer type's pending arguments are flushed before '.' and the inner name are
        // written.
        ReflectionUtils.flushPending(this);
        this.buffer.append('.');
        this.buffer.append(name);
        this.state <<= 1;
    }
    
    @Override
    public final void visitTypeArgument()
    {
        // An even state means no '<' has been written for the current type yet, so the first
        // argument opens the list.
        if(this.state % 2 == 0)
        {
            this.state |= 1;
            this.buffer.append('<');
        }
        
        this.buffer.append('*');
    }
    
    @Override
    public final SignatureVisitor visitTypeArgument(final char wildcard)
    {
        if(this.state % 2 == 0)
        {
            this.state |= 1;
            this.buffer.append('<');
        }
        
        // '=' marks an exact type argument, which has no prefix in the signature grammar; '+' and
        // '-' are written as they are.
        if(wildcard != '=')
        {
            this.buffer.append(wildcard);
        }
        
        return this;
    }
    
    @Override
    public final void visitEnd()
    {
        ReflectionUtils.flushPending(this);
        
        this.buffer.append(';');
    }
    
    @Override
    public final String toString()
    {
        return this.buffer.toString();
    }
}
