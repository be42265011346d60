/*
 * Tracks RenderGlobal instances per World. Both maps are WeakHashMaps and each ref holds its
 * renderer through a WeakReference, so entries can vanish once renderers or worlds are collected.
 * register files a renderer under its field_72769_h world, reusing one ref per renderer;
 * getRenderers returns those still alive and still bound to that world.
 */
package miteren;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.world.World;

final class RenderGlobalRef {
  private WeakReference reference;

  private RenderGlobalRef(RenderGlobal global) {
    this.reference = new WeakReference(global);
  }
  public static List getRenderers(World world) {
    List refs;
    // No list or an empty one is logged and answered with an immutable empty list.
    if ((refs = (List) RenderGlobalRef.worldRenderers.get(world)) == null || refs.isEmpty()) {
      ReflectionUtils.log(Logging.GENERAL, "rg lookup failed");
      return Collections.emptyList();
    }
    List renderers = new ArrayList(refs.size());
    Iterator iterator = refs.iterator();
    while (iterator.hasNext()) {
      RenderGlobal global;
      // Refs whose renderer was collected or now points at another world are dropped from the
      // stored list.
      if ((global = (RenderGlobal) ((RenderGlobalRef) iterator.next()).reference.get()) != null && global.field_72769_h == world) {
        renderers.add(global);
      } else {
        iterator.remove();
      }
    }
    return renderers;
  }
  public static void register(RenderGlobal global) {
    if (global.field_72769_h == null) {
      throw new IllegalArgumentException();
    }
    RenderGlobalRef ref;
    if ((ref = (RenderGlobalRef) refsByRenderer.get(global)) == null) {
      RenderGlobalRef.refsByRenderer.put(global, ref = new RenderGlobalRef(global));
    } else if (ref.reference.get() != global) {
      throw new IllegalStateException();
    }
    List refs;
    if ((refs = (List) RenderGlobalRef.worldRenderers.get(global.field_72769_h)) == null) {
      RenderGlobalRef.worldRenderers.put(global.field_72769_h, refs = new ArrayList(1));
      refs.add(ref);
      return;
    }
    // Cleared refs are pruned before the new one is appended.
    Iterator iterator = refs.iterator();
    while (iterator.hasNext()) {
      if (((RenderGlobalRef) iterator.next()).reference.get() == null) {
        iterator.remove();
      }
    }
    refs.add(ref);
  }

  private static Map refsByRenderer;
  private static Map worldRenderers;
  static {
    RenderGlobalRef.refsByRenderer = new WeakHashMap();
    RenderGlobalRef.worldRenderers = new WeakHashMap();
  }
}
