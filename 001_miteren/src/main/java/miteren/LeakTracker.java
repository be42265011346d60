package miteren;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reports objects that were garbage collected while still tracked, i.e. never released: the
 * references of such objects reach the queue, where ResourceLeakThread logs them.
 */
final class LeakTracker
{
    static final ReferenceQueue queue = new ReferenceQueue();
    
    static UpdateLogger logger = Logging.GENERAL;
    
    /** Keeps the tracked references themselves reachable until released. */
    private static final Set tracked = Collections.newSetFromMap(Collections.synchronizedMap((Map)new IdentityHashMap()));
    
    static
    {
        new ResourceLeakThread();
    }
    
    static LeakedObjectReference track(final Object resource)
    {
        final LeakedObjectReference reference = new LeakedObjectReference(resource, queue);
        tracked.add(reference);
        return reference;
    }
    
    static void release(final LeakedObjectReference reference)
    {
        tracked.remove(reference);
        reference.clear();
    }
}
