// Stand-in for Forge's EventBus: calls the @SubscribeEvent methods of registered objects (or of a registered class's
// static methods) whose parameter type matches a posted event, by priority; a canceled event goes no further.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void register(Object target)
    {
        boolean isClass = target instanceof Class;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods())
        {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass)
                continue;
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            listeners.add(new Listener(isClass ? null : target, method, subscribe.priority()));
        }
    }

    public boolean post(Event event)
    {
        List<Listener> matching = new ArrayList<Listener>();
        for (Listener listener : listeners)
            if (listener.method.getParameterTypes()[0].isInstance(event))
                matching.add(listener);
        for (EventPriority priority : EventPriority.values())
            for (Listener listener : matching)
                if (listener.priority == priority && !event.isCanceled())
                    listener.invoke(event);
        return event.isCanceled();
    }

    private static final class Listener
    {
        final Object target;
        final Method method;
        final EventPriority priority;

        Listener(Object target, Method method, EventPriority priority)
        {
            this.target = target;
            this.method = method;
            this.priority = priority;
        }

        void invoke(Event event)
        {
            try
            {
                method.invoke(target, event);
            }
            catch (IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            }
        }
    }
}
