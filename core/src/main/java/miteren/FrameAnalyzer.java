/*
 * Runs frame analysis over a method's instructions and records the largest stack and locals sizes
 * found in any frame. The constructor seeds frames[0] with the entry frame built from the method's
 * access, owner, name and descriptor, lets ReflectionUtils.analyzeFrames fill in the rest, then
 * scans every frame, skipping null entries, to find both maxima.
 */
package miteren;

import miteren.asm.tree.MethodNode;

public final class FrameAnalyzer
{
    public AnalyzerFrame[] frames;
    
    private int maxLocals;
    
    public int maxStack;
    
    public int[] indices;
    
    public static final Object[] EMPTY_ARRAY;
    
    public FrameAnalyzer (final MethodNode method, final String owner)
    {
        // One slot per instruction; the method needs at least one instruction, since frames[0] is
        // written next.
        this.frames = new AnalyzerFrame[method.instructions.size()];
        this.frames[0] = ReflectionUtils.initialFrame(method.access, owner, method.name, method.desc);
        try
        {
            ReflectionUtils.analyzeFrames(this, method);
        }
        catch (Throwable t)
        {
            throw t;
        }
        int maxStack = 0;
        int maxLocals = 0;
        final AnalyzerFrame[] frames;
        for (int length = (frames = this.frames).length, i = 0; i < length; ++i)
        {
            final AnalyzerFrame frame;
            // A frame with 3 stack entries and 5 locals raises maxStack to at least 3 and
            // maxLocals to at least 5.
            if ((frame = frames[i]) != null)
            {
                if (frame.stack.length > maxStack)
                {
                    maxStack = frame.stack.length;
                }
                if (frame.locals.length > maxLocals)
                {
                    maxLocals = frame.locals.length;
                }
            }
        }
        this.maxStack = maxStack;
        this.maxLocals = maxLocals;
    }
    
    
    static {
        EMPTY_ARRAY = new Object[0];
    }
}
