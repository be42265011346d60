package miteren;

import miteren.asm.ClassReader;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

/**
 * A rule that turns the class into a bare subclass of superName, with superName's public constructors.
 */
public final class SubclassPatch implements Task
{
    public final String superName;
    
    private boolean done;
    
    @Override
    public final void reset()
    {
        this.done = false;
    }
    
    @Override
    public final boolean isApplied()
    {
        return this.done;
    }
    
    @Override
    public final boolean apply(final ClassNode classNode, final MethodNode methodNode)
    {
        final ClassReader reader;
        // When no reader is found, done stays false, so the step can run again later.
        if ((reader = ReflectionUtils.loadClassReader(this.superName)) == null)
        {
            return false;
        }
        // The class becomes a bare subclass of superName: its header fields and lists are cleared,
        // and the visitor adds superName's public constructors, each forwarding to superName's.
        classNode.interfaces.clear();
        classNode.superName = this.superName;
        classNode.signature = null;
        classNode.sourceFile = null;
        classNode.sourceDebug = null;
        classNode.outerClass = null;
        classNode.outerMethod = null;
        classNode.outerMethodDesc = null;
        classNode.visibleAnnotations = null;
        classNode.invisibleAnnotations = null;
        classNode.innerClasses.clear();
        reader.accept(new ConstructorInjector(this, classNode), ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG);
        this.done = true;
        // Returns false even on success; isApplied() reports completion.
        return false;
    }
    
    public SubclassPatch (final String superName)
    {
        this.superName = superName;
    }
}
