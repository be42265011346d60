package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import miteren.asm.ClassReader;
import miteren.asm.ClassVisitor;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.launch.ClassOrigin;

/**
 * Redirects the static calls of LWJGL functions to the facades that stand in for them: a public
 * static method of a facade named like the function without its "gl" or "al" prefix, with the
 * same descriptor, replaces that function.
 */
public final class LwjglHookTransformer extends AbstractVisitor implements ClassTransformer3
{
    // LWJGL class, prefix of its function names, facade
    private static final String[][] facades = {
        {"org/lwjgl/opengl/GL11", "gl", "miteren/GlCommandEncoder"},
        {"org/lwjgl/opengl/GL12", "gl", "miteren/RangeElementsDraw"},
        {"org/lwjgl/opengl/GL14", "gl", "miteren/GlCompat"},
        {"org/lwjgl/opengl/GL15", "gl", "miteren/VboEmulator"},
        {"org/lwjgl/opengl/GL20", "gl", "miteren/ShaderFunctions"},
        {"org/lwjgl/opengl/Display", "", "miteren/DisplayBridge"},
        {"org/lwjgl/openal/AL10", "al", "miteren/OpenALWrapper"}};
    
    // "owner.name" + descriptor of each redirected function, to the facade and its method name
    private static final Map<String, String[]> redirects = new HashMap<>();
    
    static
    {
        for(final String[] facade : facades)
        {
            try(InputStream in = LwjglHookTransformer.class.getClassLoader().getResourceAsStream(facade[2] + ".class"))
            {
                if(in == null)
                {
                    continue;
                }
                
                new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9)
                {
                    @Override
                    public MethodVisitor visitMethod(final int access, final String name, final String descriptor, final String signature, final String[] exceptions)
                    {
                        if((access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC)) == (Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC) && name.charAt(0) != '<')
                        {
                            final String function = facade[1].isEmpty() ? name : facade[1] + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                            redirects.put(facade[0] + '.' + function + descriptor, new String[]{facade[2], name});
                        }
                        
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
            catch(IOException e)
            {
                throw new RuntimeException(e);
            }
        }
    }
    
    private final Lock lock = new ReentrantLock();
    private boolean changed;
    
    @Override
    public ClassVisitor transformClass(final String name, final ClassVisitor next)
    {
        // Held until isReady, which must follow on the same thread.
        this.lock.lock();
        this.cv = next;
        
        return this;
    }
    
    @Override
    public boolean filterClass(final String name, final ClassOrigin origin, final boolean hasBytes)
    {
        return hasBytes && (origin == ClassOrigin.MC || origin == ClassOrigin.FORGE || origin == ClassOrigin.MISC);
    }
    
    @Override
    public boolean isReady()
    {
        final boolean result = this.changed;
        this.changed = false;
        this.cv = null;
        this.lock.unlock();
        
        return result;
    }
    
    @Override
    public MethodVisitor visitMethod(final int access, final String name, final String descriptor, final String signature, final String[] exceptions)
    {
        return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions))
        {
            @Override
            public void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor, final boolean isInterface)
            {
                final String[] facade;
                
                if(opcode == Opcodes.INVOKESTATIC && (facade = redirects.get(owner + '.' + name + descriptor)) != null)
                {
                    LwjglHookTransformer.this.changed = true;
                    super.visitMethodInsn(opcode, facade[0], facade[1], descriptor, false);
                }
                else
                {
                    super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
                }
            }
        };
    }
}
