/*
 * Turns the callbacks of an ASM-style signature visitor back into signature text. Each nested
 * visit returns this, so every part is appended to one stringBuilder in callback order. hasFormals
 * and hasParameters track the opening brackets, closing is left to ReflectionUtils.endFormals and
 * endArguments, and toString yields the text built so far.
 */
package miteren;

import miteren.asm.Opcodes;
import miteren.asm.signature.SignatureVisitor;

/**
 * Rebuilds a generic signature string in stringBuilder from visitor callbacks. Each nested class type
 * takes one bit of state, and the low bit records whether that type has already opened its
 * type-argument list.
 */
public final class SignatureBuilder extends SignatureVisitor
{
    public final StringBuilder stringBuilder;
    private boolean hasParameters;
    
    public boolean hasFormals;    
    /**
     * Shifting left on each class type keeps an outer type's bit while a nested argument type is
     * built. For Map<K, List<V>>, Map's bit moves up when List is visited, and List starts with a
     * clear low bit.
     */
    public int argumentStack;
    
    public SignatureBuilder()
    {
        super(Opcodes.ASM6);
        
        this.stringBuilder = new StringBuilder();
    }
    
    @Override
    public final void visitBaseType(final char descriptor)
    {
        this.stringBuilder.append(descriptor);
    }
    
    @Override
    public final void visitTypeVariable(final String name)
    {
        this.stringBuilder.append('T');
        this.stringBuilder.append(name);
        this.stringBuilder.append(';');
    }
    
    @Override
    public final SignatureVisitor visitReturnType()
    {
        ReflectionUtils.endFormals(this);
        
        // A method with no parameters never sets hasParameters, so both brackets are written here:
        // no parameters and return V give "()V".
        if(!this.hasParameters)
        {
            this.stringBuilder.append('(');
        }
        
        this.stringBuilder.append(')');
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitParameterType()
    {
        ReflectionUtils.endFormals(this);
        
        if(!this.hasParameters)
        {
            this.hasParameters = true;
            this.stringBuilder.append('(');
        }
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitClassBound()
    {
        // Nothing is appended here, because the ':' written after the formal name already precedes
        // a class bound.
        return this;
    }
    
    @Override
    public final SignatureVisitor visitSuperclass()
    {
        ReflectionUtils.endFormals(this);
        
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
        // An interface bound needs its own ':', giving T::Ljava/lang/Comparable; when there is no
        // class bound.
        this.stringBuilder.append(':');
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitArrayType()
    {
        // The element type follows the '[' through the returned visitor, and each array dimension
        // adds one more '['.
        this.stringBuilder.append('[');
        
        return this;
    }
    
    @Override
    public final SignatureVisitor visitExceptionType()
    {
        // '^' precedes each thrown type, which follows the return type.
        this.stringBuilder.append('^');
        
        return this;
    }
    
    @Override
    public final void visitFormalTypeParameter(final String name)
    {
        if(!this.hasFormals)
        {
            this.hasFormals = true;
            this.stringBuilder.append('<');
        }
        
        this.stringBuilder.append(name);
        this.stringBuilder.append(':');
    }
    
    @Override
    public final void visitClassType(final String name)
    {
        this.stringBuilder.append('L');
        this.stringBuilder.append(name);
        this.argumentStack <<= 1;
    }
    
    @Override
    public final void visitInnerClassType(final String name)
    {
        ReflectionUtils.endArguments(this);
        this.stringBuilder.append('.');
        this.stringBuilder.append(name);
        this.argumentStack <<= 1;
    }
    
    @Override
    public final void visitTypeArgument()
    {
        // An even argumentStack means no '<' has been written for the current type yet, so the first
        // argument opens the list.
        if(this.argumentStack % 2 == 0)
        {
            this.argumentStack |= 1;
            this.stringBuilder.append('<');
        }
        
        this.stringBuilder.append('*');
    }
    
    @Override
    public final SignatureVisitor visitTypeArgument(final char wildcard)
    {
        if(this.argumentStack % 2 == 0)
        {
            this.argumentStack |= 1;
            this.stringBuilder.append('<');
        }
        
        // '=' marks an exact type argument and is not written, while '+' and '-' (extends and
        // super) are written before the argument type.
        if(wildcard != '=')
        {
            this.stringBuilder.append(wildcard);
        }
        
        return this;
    }
    
    @Override
    public final void visitEnd()
    {
        // endArguments runs before the ';' is written, so any argument list this type opened is
        // dealt with first.
        ReflectionUtils.endArguments(this);
        
        this.stringBuilder.append(';');
    }
    
    @Override
    public final String toString()
    {
        return this.stringBuilder.toString();
    }
}
