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
 * static method of a facade named like the function without its "gl", "glu" or "al" prefix, or
 * named for it in the aliases table, with the same descriptor, replaces that function.
 */
public final class LwjglHookTransformer extends AbstractVisitor implements VisitorTransformer
{
    // LWJGL class, prefix of its function names, facade
    private static final String[][] facades = {
        {"org/lwjgl/opengl/GL11", "gl", "miteren/GlCommandEncoder"},
        {"org/lwjgl/opengl/GL12", "gl", "miteren/RangeElementsDraw"},
        {"org/lwjgl/opengl/GL13", "gl", "miteren/GlCommandEncoder"},
        {"org/lwjgl/opengl/GL14", "gl", "miteren/GlCompat"},
        {"org/lwjgl/opengl/GL15", "gl", "miteren/VboEmulator"},
        {"org/lwjgl/opengl/GL20", "gl", "miteren/ShaderFunctions"},
        {"org/lwjgl/opengl/Display", "", "miteren/DisplayBridge"},
        {"org/lwjgl/openal/AL10", "al", "miteren/OpenALWrapper"},
        {"org/lwjgl/util/glu/GLU", "glu", "miteren/GLUHelper"},
        {"org/lwjgl/util/glu/Project", "glu", "miteren/GLUHelper"},
        {"org/lwjgl/opengl/GLContext", "", "miteren/CapabilitiesAccess"},
        {"org/lwjgl/Sys", "", "miteren/SystemTimer"},
        {"org/lwjgl/BufferUtils", "", "miteren/BufferFactory"},
        {"org/lwjgl/LWJGLUtil", "", "miteren/LwjglPlatform"},
        {"org/lwjgl/opengl/Util", "", "miteren/GlErrorString"}};
    
    // facade method, then the functions under org/lwjgl/ it stands for beyond the naming rule (same descriptor)
    private static final String[][] aliases = {
        {"GlCommandEncoder.endPrimitive", "opengl/GL11.glEnd"},
        {"GlCommandEncoder.genTexture", "opengl/GL11.glGenTextures"},
        {"GlCommandEncoder.getInt", "opengl/GL11.glGetInteger"},
        {"GlCommandEncoder.getIntegerv", "opengl/GL11.glGetInteger"},
        {"GlCommandEncoder.getFloatv", "opengl/GL11.glGetFloat"},
        {"GlCommandEncoder.scale", "opengl/GL11.glScalef"},
        {"GlCommandEncoder.scale3d", "opengl/GL11.glScaled"},
        {"GlCommandEncoder.multMatrixf", "opengl/GL11.glMultMatrix"},
        {"GlCommandEncoder.multMatrixd", "opengl/GL11.glMultMatrix"},
        {"GlCommandEncoder.fogfv", "opengl/GL11.glFog"},
        {"GlCommandEncoder.lightfv", "opengl/GL11.glLight"},
        {"GlCommandEncoder.lightModelfv", "opengl/GL11.glLightModel"},
        {"GlCommandEncoder.texEnvfv", "opengl/GL11.glTexEnv"},
        {"GlCommandEncoder.texGenfv", "opengl/GL11.glTexGen"},
        {"GlCommandEncoder.vertexPointerFloat", "opengl/GL11.glVertexPointer"},
        {"GlCommandEncoder.vertexPointerBuffer", "opengl/GL11.glVertexPointer"},
        {"GlCommandEncoder.colorPointerBuffer", "opengl/GL11.glColorPointer"},
        {"GlCommandEncoder.normalPointerTyped", "opengl/GL11.glNormalPointer"},
        {"GlCommandEncoder.texCoordPointerFloat", "opengl/GL11.glTexCoordPointer"},
        {"GlCommandEncoder.texCoordPointerBuffer", "opengl/GL11.glTexCoordPointer"},
        {"GlCommandEncoder.texImage2DInt", "opengl/GL11.glTexImage2D"},
        {"GlCommandEncoder.texSubImage2DInt", "opengl/GL11.glTexSubImage2D"},
        {"VboEmulator.genBuffer", "opengl/GL15.glGenBuffers"},
        {"VboEmulator.bufferDataPointer", "opengl/GL15.glBufferData"},
        {"VboEmulator.bufferFloatData", "opengl/GL15.glBufferData"},
        {"ShaderFunctions.compileShader", "opengl/ARBShaderObjects.glCompileShaderARB"},
        {"ShaderFunctions.shaderSource", "opengl/ARBShaderObjects.glShaderSourceARB"},
        {"ShaderFunctions.createShader", "opengl/ARBShaderObjects.glCreateShaderObjectARB"},
        {"ShaderFunctions.createProgram", "opengl/ARBShaderObjects.glCreateProgramObjectARB"},
        {"ShaderFunctions.attachShader", "opengl/ARBShaderObjects.glAttachObjectARB"},
        {"ShaderFunctions.detachShader", "opengl/ARBShaderObjects.glDetachObjectARB"},
        {"ShaderFunctions.linkProgram", "opengl/ARBShaderObjects.glLinkProgramARB"},
        {"ShaderFunctions.validateProgram", "opengl/ARBShaderObjects.glValidateProgramARB"},
        {"ShaderFunctions.useProgram", "opengl/ARBShaderObjects.glUseProgramObjectARB"},
        {"ShaderFunctions.getUniformLocation", "opengl/ARBShaderObjects.glGetUniformLocationARB"},
        {"ShaderFunctions.getShaderInfoLog", "opengl/GL20.glGetProgramInfoLog", "opengl/ARBShaderObjects.glGetInfoLogARB"},
        {"ShaderFunctions.getObjectParameteri", "opengl/GL20.glGetShaderi", "opengl/GL20.glGetProgrami", "opengl/ARBShaderObjects.glGetObjectParameteriARB"},
        {"ShaderFunctions.deleteObject", "opengl/GL20.glDeleteShader", "opengl/GL20.glDeleteProgram", "opengl/ARBShaderObjects.glDeleteObjectARB"},
        {"ShaderFunctions.setUniform1i", "opengl/GL20.glUniform1i", "opengl/ARBShaderObjects.glUniform1iARB"},
        {"ShaderFunctions.setUniform1f", "opengl/GL20.glUniform1f", "opengl/ARBShaderObjects.glUniform1fARB"},
        {"DisplayBridge.createDisplay", "opengl/Display.create"},
        {"DisplayBridge.updateDisplay", "opengl/Display.update"},
        {"DisplayBridge.setIcons", "opengl/Display.setIcon"},
        {"DisplayBridge.setSyncRate", "opengl/Display.sync"},
        {"OpenALWrapper.genBuffer", "openal/AL10.alGenBuffers"},
        {"OpenALWrapper.genSource", "openal/AL10.alGenSources"},
        {"OpenALWrapper.deleteBuffer", "openal/AL10.alDeleteBuffers"},
        {"OpenALWrapper.deleteSource", "openal/AL10.alDeleteSources"},
        {"OpenALWrapper.getBufferInt", "openal/AL10.alGetBufferi"},
        {"OpenALWrapper.getSourceInt", "openal/AL10.alGetSourcei"},
        {"OpenALWrapper.setSourceInt", "openal/AL10.alSourcei"},
        {"OpenALWrapper.setSourceFloat", "openal/AL10.alSourcef"},
        {"OpenALWrapper.setSource3f", "openal/AL10.alSource3f"},
        {"OpenALWrapper.setSourceFloats", "openal/AL10.alSource"},
        {"OpenALWrapper.setListenerFloat", "openal/AL10.alListenerf"},
        {"OpenALWrapper.setListenerFloats", "openal/AL10.alListener"},
        {"OpenALWrapper.playSource", "openal/AL10.alSourcePlay"},
        {"OpenALWrapper.pauseSource", "openal/AL10.alSourcePause"},
        {"OpenALWrapper.stopSource", "openal/AL10.alSourceStop"},
        {"OpenALWrapper.stopSources", "openal/AL10.alSourceStop"},
        {"OpenALWrapper.queueBuffer", "openal/AL10.alSourceQueueBuffers"},
        {"OpenALWrapper.queueBuffers", "openal/AL10.alSourceQueueBuffers"},
        {"OpenALWrapper.unqueueBuffers", "openal/AL10.alSourceUnqueueBuffers"},
        {"OpenALWrapper.setDopplerFactor", "openal/AL10.alDopplerFactor"},
        {"OpenALWrapper.setDopplerVelocity", "openal/AL10.alDopplerVelocity"},
        {"LwjglPlatform.getPlatformId", "LWJGLUtil.getPlatform"},
        {"LwjglPlatform.isPrivilegedProperty", "LWJGLUtil.getPrivilegedBoolean"},
        {"GlErrorString.translateError", "opengl/Util.translateGLErrorString"}};
    
    // "owner.name" + descriptor of each redirected function, to the facade and its method name
    private static final Map<String, String[]> redirects = new HashMap<>();
    
    static
    {
        final Map<String, String[]> functions = new HashMap<>();
        
        for(final String[] alias : aliases)
        {
            functions.put("miteren/" + alias[0], alias);
        }
        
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
                            
                            final String[] alias = functions.get(facade[2] + '.' + name);
                            
                            for(int i = 1; alias != null && i < alias.length; i++)
                            {
                                redirects.put("org/lwjgl/" + alias[i] + descriptor, new String[]{facade[2], name});
                            }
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
            private int extraStack;
            
            @Override
            public void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor, final boolean isInterface)
            {
                final String[] facade;
                
                if(opcode == Opcodes.INVOKESTATIC && (facade = redirects.get(owner + '.' + name + descriptor)) != null)
                {
                    LwjglHookTransformer.this.changed = true;
                    super.visitMethodInsn(opcode, facade[0], facade[1], descriptor, false);
                }
                else if(opcode == Opcodes.INVOKESTATIC && owner.equals("org/lwjgl/opengl/Display") && name.equals("create") && descriptor.equals("()V"))
                {
                    // Display.create() is create(new PixelFormat())
                    LwjglHookTransformer.this.changed = true;
                    this.extraStack = 2;
                    super.visitTypeInsn(Opcodes.NEW, "org/lwjgl/opengl/PixelFormat");
                    super.visitInsn(Opcodes.DUP);
                    super.visitMethodInsn(Opcodes.INVOKESPECIAL, "org/lwjgl/opengl/PixelFormat", "<init>", "()V", false);
                    super.visitMethodInsn(opcode, "miteren/DisplayBridge", "createDisplay", "(Lorg/lwjgl/opengl/PixelFormat;)V", false);
                }
                else
                {
                    super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
                }
            }
            
            @Override
            public void visitMaxs(final int maxStack, final int maxLocals)
            {
                super.visitMaxs(maxStack + this.extraStack, maxLocals);
            }
        };
    }
}
