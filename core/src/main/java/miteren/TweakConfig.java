/*
 * Configuration root whose fields carry ConfigKey names: nested sections, a list of disabled quirk
 * names, and a map from worldrenderer update keys to SyncMode.
 */
package miteren;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TweakConfig {
   @ConfigKey(
      name = "transparent tweaks"
   )
   public final RenderSettings transparentTweaks;
   @ConfigKey(
      name = "debug"
   )
   public final DebugSection debug;
   @ConfigKey(
      name = "disabledQuirks"
   )
   public List<String> disabledQuirks;
   @ConfigKey(
      name = "extra tweaks"
   )
   public final ExtraTweaks extraTweaks = new ExtraTweaks();
   @ConfigKey(
      name = "worldrenderer updates"
   )
   public final Map<String, SyncMode> worldRendererUpdates;

   public TweakConfig() {
      this.transparentTweaks = new RenderSettings();
      // LinkedHashMap keeps the entries in insertion order.
      this.worldRendererUpdates = new LinkedHashMap<>();
      this.debug = new DebugSection();
   }
}
