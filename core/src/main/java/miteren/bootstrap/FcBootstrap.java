/*
 * Sets up the core under the launcher class loader: it finds the game directory in the launch
 * arguments, merges the bundled defaults and the user's ini into a TweakConfig, disables the
 * configured quirks and registers class transformers, then returns a method name string. Any other
 * class loader, or a failure reading the config, aborts with an unchecked exception.
 */
package miteren.bootstrap;

import miteren.ClassExclusionFilter;
import miteren.ClassLoaderRedirector;
import miteren.IniSection;
import miteren.LineException;
import miteren.LwjglHookTransformer;
import miteren.MinecraftTransformer;
import miteren.NamedLogger;
import miteren.PropertyValueTableTransformer;
import miteren.ReflectionUtils;
import miteren.SingletonHolder;
import miteren.TextureUpdateMode;
import miteren.TransformerDispatcher;
import miteren.TweakConfig;
import miteren.TypeRegistry;
import miteren.UpdateLogger;
import miteren.launch.LaunchHelper;
import miteren.launch.LaunchTarget;
import miteren.launch.LauncherClassLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FcBootstrap {
	
	/**
	 * Null until init has run; getConfig returns whatever init last stored.
	 */
	private static TweakConfig loadedConfig;

	public static final UpdateLogger logger = new NamedLogger("Core");
	
	public static String init(final LaunchTarget arguments) {
	
		if (FcBootstrap.class.getClassLoader() instanceof LauncherClassLoader) {
			String gameDir = null;
			// Takes the first match of either form: "--gameDir=/g" yields "/g" after the
			// 10-character prefix, and "--gameDir /g" takes the next argument, with the bound
			// check skipping a trailing flag. With no match gameDir stays null.
			for (int i = 0; i < arguments.args.size(); i++){
				String arg = (String) arguments.args.get(i);
				if (arg.startsWith("--gameDir=")) {
					gameDir = arg.substring(10);			
					break;		
				} else if (arg.equals("--gameDir") && i+1 < arguments.args.size()) {	
					gameDir = (String) arguments.args.get(i + 1);			
					break;		
				}
			}
			
			// The config is stored in the static field before any quirk is disabled.
			for (String quirkName : (loadedConfig = FcBootstrap.loadConfig(gameDir)).disabledQuirks) {
				ReflectionUtils.disableQuirk(quirkName);
			}
			
			LauncherClassLoader launchLoader = LaunchHelper.getClassLoader();
			LauncherClassLoader.addTransformer(launchLoader, new ClassExclusionFilter());	
			launchLoader.registerTransformer(new TransformerDispatcher());
			LaunchHelper.getClassLoader().registerTransformer(new MinecraftTransformer());
		} else {
			throw new IllegalStateException("invalid classloader setup");
		}
		
		ReflectionUtils.addTransformer(new ClassLoaderRedirector());
		ReflectionUtils.addTransformer(new LwjglHookTransformer());
		ReflectionUtils.addTransformer(new PropertyValueTableTransformer());
		return "miteren.LaunchBootstrap.initialize";
	}
	
	public static TweakConfig getConfig() {
		return loadedConfig;
	}
	
	private static final TweakConfig loadConfig(final String gameDir) {
		TypeRegistry.registry.put(TextureUpdateMode.class, TextureUpdateMode.parser);
		TweakConfig config = new TweakConfig();
		try {
			ClassLoader classLoader = FcBootstrap.class.getClassLoader();
			// touches the holder so its class is initialized before the config is read
			SingletonHolder holder = SingletonHolder.instance;
			IniSection defaults = ReflectionUtils.loadResource(classLoader, "miteren/config.ini");
			ReflectionUtils.readInto(defaults, config);
			// With no game directory the file is resolved against the working directory as
			// config/miteren.ini.
			Path fcConfigPath = Paths.get((gameDir != null) ? gameDir : ".", "config", "miteren.ini");
			if (Files.exists(fcConfigPath)) {
				IniSection current = ReflectionUtils.load(fcConfigPath);
				ReflectionUtils.readInto(current, config);
				try {
					// Copies the merged values back into the defaults section so it can be
					// compared with what the file held.
					ReflectionUtils.writeFrom(config, config.getClass(), defaults);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
				
				// The file is rewritten only when the merged section differs from it, for example
				// when it lacks a key the bundled defaults have.
				if (!defaults.equals(current)) {
					ReflectionUtils.save(defaults, fcConfigPath);
				}
				
			} else {
				if (!Files.exists(fcConfigPath.getParent())) {
					Files.createDirectories(fcConfigPath.getParent());
				}
				
				ReflectionUtils.save(defaults, fcConfigPath);
			}
			

		} catch (IOException | LineException e) {
			throw new RuntimeException(e);
		}
		
		return config;
	}
	
}
