/*
 * Exposes DimensionManager's static weakWorldMap field, read reflectively once at class load and
 * cast to ConcurrentMap.
 */
package miteren;

import java.util.concurrent.ConcurrentMap;

import net.minecraftforge.common.DimensionManager;

public final class WeakWorldHolder {
  public static final ConcurrentMap weakWorldMap = (ConcurrentMap)
    ReflectionUtils.getStaticField(DimensionManager.class, "weakWorldMap");
}
