/*
 * Static helpers for SharedDrawable objects. All three bodies are empty, so each call returns
 * without touching its arguments.
 */
package miteren;

import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.SharedDrawable;

@CompatibilityMarker
public class SharedDrawableHelper
{
    public static void detachDrawable(final SharedDrawable drawable)
    {
    }
    
    public static void attachDrawable(final SharedDrawable drawable)
    {
    }
    
    public static void shareDrawable(final SharedDrawable shared, final Drawable target)
    {
    }
}
