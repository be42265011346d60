package miteren;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.commons.MethodRemapper;
import miteren.asm.commons.Remapper;

/**
 * Method visitor of ClassLoaderRedirector: every LaunchClassLoader in the code (owners, descriptors,
 * types, constants, frames) becomes the launcher's class loader, and the calls of the
 * LaunchClassLoader methods that LaunchHooks serves become calls of those hooks.
 */
final class ClassLoaderMethodRemapper extends MethodRemapper
{
    private static final String launchClassLoader = "net/minecraft/launchwrapper/LaunchClassLoader";
    
    // name and descriptor of each LaunchClassLoader method with a hook of the same name in LaunchHooks
    private static final Set<String> hooked = new HashSet<>(Arrays.asList(
        "registerTransformer(Ljava/lang/String;)V",
        "addTransformerExclusion(Ljava/lang/String;)V",
        "getTransformers()Ljava/util/List;"));
    
    ClassLoaderMethodRemapper(final ClassLoaderRedirector redirector)
    {
        super(Opcodes.ASM9, null, new Remapper()
        {
            @Override
            public String map(final String internalName)
            {
                if(internalName.equals(launchClassLoader))
                {
                    redirector.classLoaderReplaced = true;
                    
                    return MinecraftTransformer.classLoaderInternalName;
                }
                
                return internalName;
            }
        });
    }
    
    final MethodVisitor wrap(final MethodVisitor delegate)
    {
        this.mv = delegate;
        
        return this;
    }
    
    @Override
    public void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor, final boolean isInterface)
    {
        if(opcode == Opcodes.INVOKEVIRTUAL && owner.equals(launchClassLoader) && hooked.contains(name + descriptor))
        {
            // The receiver, the launcher's class loader, becomes the hook's first argument.
            super.visitMethodInsn(Opcodes.INVOKESTATIC, LaunchHooks.internalName, name, "(Ljava/lang/ClassLoader;" + descriptor.substring(1), false);
        }
        else
        {
            super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
        }
    }
}
