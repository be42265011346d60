package miteren;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TweakConfig {
   @ConfigEntry(
      name = "transparent tweaks"
   )
   public final RenderSettings transparentTweaks;
   @ConfigEntry(
      name = "debug"
   )
   public final Placeholder2 debug;
   /**
    * disabledQuirks is neither final nor initialized, so it stays null until assigned.
    */
   @ConfigEntry(
      name = "disabledQuirks"
   )
   public List<String> disabledQuirks;
   @ConfigEntry(
      name = "extra tweaks"
   )
   public final ExtraTweaks extraTweaks = new ExtraTweaks();
   @ConfigEntry(
      name = "worldrenderer updates"
   )
   public final Map<String, WorldRendererUpdateConfig> worldRendererUpdates;

   /**
    * The other entries are final and set here or inline, so they are never null.
    */
   public TweakConfig() {
      this.transparentTweaks = new RenderSettings();
      this.worldRendererUpdates = new HashMap<>();
      this.debug = new Placeholder2();
   }
}
