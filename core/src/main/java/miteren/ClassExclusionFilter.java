package miteren;

import miteren.launch.ClassOrigin;
import miteren.launch.Transformer;

/**
 * Labels the classes that LaunchWrapper's class loader never hands to its transformers as FC, so
 * that the launcher's loader keeps them from FML's transformers too.
 */
public final class ClassExclusionFilter implements Transformer
{
    private static final String[] excluded = {"javax.", "argo.", "org.objectweb.asm.", "com.google.common.", "org.bouncycastle.", "net.minecraft.launchwrapper.injector."};
    
    public ClassExclusionFilter()
    {
    }
    
    @Override
    public ClassOrigin transform(final ClassOrigin origin, final String name)
    {
        if(origin != ClassOrigin.MISSING)
        {
            for(final String prefix : excluded)
            {
                if(name.startsWith(prefix))
                {
                    return ClassOrigin.FC;
                }
            }
        }
        
        return origin;
    }
}
