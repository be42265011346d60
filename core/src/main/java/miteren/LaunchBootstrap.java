/*
 * Starts the game inside LauncherClassLoader. It checks that it was itself loaded by that loader,
 * then installs logging, loads DeobfHelper data into BytecodeConfig and registers a
 * ClassTransformerRegistry. It appends a tweak-class argument if none was given and resolves the
 * main class's public static main(String[]). Without the client main, that handle is stored in the
 * launch target. Otherwise main and the arguments are passed to GlCommandStream.launchMain, and
 * the stored handle instead calls GlCommandStream.runMainThread, discarding the String[] it
 * receives.
 */
package miteren;

import miteren.launch.LaunchHelper;
import miteren.launch.LaunchTarget;
import miteren.launch.LauncherClassLoader;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public class LaunchBootstrap {
   public static void initialize(LaunchTarget arguments) {
      // Fails fast unless this class came through LauncherClassLoader; the same check is repeated
      // for each class loaded below.
      if (!(LaunchBootstrap.class.getClassLoader() instanceof LauncherClassLoader)) {
         throw new IllegalStateException("invalid classloader setup");
      } else {
         System.out.println("in mc init");
         Logging.logger = new LaunchLogger();
         Logging.console = null;
         // Loading must come before the getter so BytecodeConfig receives the loaded data.
         DeobfHelper.loadDeobfData();
         BytecodeConfig.deobfData = DeobfHelper.getDeobfData();
         ClassTransformerRegistry registry = new ClassTransformerRegistry();
         // Registered before any Class.forName below, so the main class is loaded with this
         // transformer in place.
         LaunchHelper.getClassLoader().registerTransformer(registry);
         boolean hasTweakClass = false;

         // Uses startsWith, so a --tweakClass=value form also counts as present.
         for(int i = 0; i < arguments.args.size(); ++i) {
            if (((String)arguments.args.get(i)).startsWith("--tweakClass")) {
               hasTweakClass = true;
               break;
            }
         }

         if (!hasTweakClass) {
            arguments.args.add("--tweakClass");
            // The tweaker depends on whether the client main is present: FMLTweaker if so,
            // FMLServerTweaker otherwise.
            arguments.args.add(LaunchHelper.isClientMainPresent() ? "net.minecraftforge.fml.common.launcher.FMLTweaker" : "net.minecraftforge.fml.common.launcher.FMLServerTweaker");
         }

         if (arguments.className == null) {
            throw new IllegalStateException("no main class specified");
         } else {
            try {
               LauncherClassLoader loader = LaunchHelper.getClassLoader();
               Class mainClass;
               // With initialize set to true, forName runs the main class's static initializers
               // here; a class defined by any other loader is rejected.
               if ((mainClass = Class.forName(arguments.className, true, loader)).getClassLoader() != loader) {
                  throw new IllegalStateException("invalid classloader setup");
               } else {
                  MethodHandles.Lookup lookup;
                  // publicLookup finds only accessible public members, so main must be public
                  // static void main(String[]).
                  MethodHandle mainHandle = (lookup = MethodHandles.publicLookup()).findStatic(mainClass, "main", MethodType.methodType(Void.TYPE, String[].class));
                  if (!LaunchHelper.isClientMainPresent()) {
                     arguments.handle = mainHandle;
                  } else {
                     // launchMain gets the real main together with the argument array, which
                     // already holds any appended tweak class.
                     GlCommandStream.launchMain(mainHandle, (String[])arguments.args.toArray(new String[0]));
                     // The target is resolved by name through the loader and checked like the main
                     // class, so the GlCommandStream used is the one LauncherClassLoader defines.
                     String target = "miteren.GlCommandStream.runMainThread";
                     // splits at the last '.', giving the class and the method name
                     int separator = target.lastIndexOf('.');
                     String className = target.substring(0, separator);
                     String methodName = target.substring(separator + 1);
                     Class targetClass;
                     if ((targetClass = Class.forName(className, true, loader)).getClassLoader() != loader) {
                        throw new IllegalStateException("invalid classloader setup");
                     } else {
                        mainHandle = lookup.findStatic(targetClass, methodName, MethodType.methodType(Void.TYPE));
                        // dropArguments lets the no-arg handle accept and ignore a String[], so
                        // the stored handle has the same type in both branches.
                        arguments.handle = MethodHandles.dropArguments(mainHandle, 0, String[].class);
                     }
                  }
               }
            } catch (ReflectiveOperationException e) {
               // Reflective failures, such as a missing class or main method, are rethrown
               // unchecked.
               throw new RuntimeException(e);
            }
         }
      }
   }
}
