package miteren;

/**
 * A rule that rebuilds the class header from modName's class file.
 */
public final class ReloadStep implements Rule
{
    public final String modName;
    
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
    public final boolean apply(final RuleContext ruleContext, final MethodNodeBase methodNodeBase)
    {
        final ClassFileReader reader;
        // When no reader is found, done stays false, so the step can run again later.
        if ((reader = ReflectionUtils.loadClassReader(this.modName)) == null)
        {
            return false;
        }
        // Header fields and lists are cleared first so the visitor fills them fresh instead of
        // merging with old values.
        ruleContext.name = this.modName;
        ruleContext.interfaces.clear();
        ruleContext.superName = null;
        ruleContext.signature = null;
        ruleContext.sourceFile = null;
        ruleContext.sourceDebug = null;
        ruleContext.outerClass = null;
        ruleContext.outerMethod = null;
        ruleContext.outerMethodDesc = null;
        ruleContext.visibleAnnotations.clear();
        ruleContext.invisibleAnnotations.clear();
        ruleContext.innerClasses.clear();
        ReflectionUtils.acceptVisitor(reader, new ConstructorInjector(this, ruleContext), 3);
        this.done = true;
        // Returns false even on success; isApplied() reports completion.
        return false;
    }
    
    public ReloadStep (final String modName)
    {
        this.modName = modName;
    }
}
