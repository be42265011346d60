package miteren;

import java.lang.ref.ReferenceQueue;

/**
 * The queue that ResourceLeakThread watches for references to objects that were garbage collected
 * without being released, and the logger it reports them to.
 */
final class LeakTracker
{
    static final ReferenceQueue queue = new ReferenceQueue();
    
    static UpdateLogger logger = Logging.GENERAL;
    
    static
    {
        new ResourceLeakThread();
    }
}
