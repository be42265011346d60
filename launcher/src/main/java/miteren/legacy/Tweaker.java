/*
 * Launchwrapper tweaker whose static initializer relaunches the JVM when the blackboard lacks
 * fcVersion. It rebuilds the current command line with this class's jar as the -jar entry point
 * and starts it as a child sharing this process's standard streams. It then waits for the child
 * and halts with the child's exit code. The tweaker methods do nothing, and getLaunchTarget
 * throws. buildRelaunchCommand draws on the java executable in java.home/bin, the JVM input
 * arguments, the split sun.java.command and the class path.
 */
package miteren.legacy;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Tweaker implements ITweaker {
   static {
		// fcVersion absent from the blackboard means this class was loaded as a mod, so the JVM is
		// relaunched with Miteren's own jar as entry point.
		if (Launch.blackboard.get("fcVersion") == null) {
			Logger logger;
			(logger = LogManager.getLogger("Miteren")).warn("");
			logger.warn("Miteren was not invoked directly, but as a mod.");
			logger.warn("It will attempt to relaunch the Java Virtual Machine to load itself properly.");
			logger.warn("Please consider installing Miteren with its own version/profile in a supported launcher for lower overhead.");
			logger.warn("");
			
  		try {
  			List<String> command = buildRelaunchCommand();
  			
  			try {
  				// Log4j is stopped before the child starts; a failure here is only printed and the
  				// relaunch goes on.
  				LogManager.shutdown();
  			} catch (Throwable t) {
  				t.printStackTrace();
  			}
  			
				Process process = new ProcessBuilder(command).inheritIO().start();
				
				// Two collection hints before blocking on the child; the JVM may ignore them.
				System.gc();
				System.gc();
				
				// The loop only serves to retry waitFor after an interrupt; the other paths leave
				// it by halting, exiting or throwing.
				while (true) {
					int exitCode;
					try {
						exitCode = process.waitFor();
					} catch (InterruptedException e) {
						continue;
					}
					
					// Runtime.halt ends the process at once with the child's code and skips
					// shutdown hooks. With a security manager installed, java.lang.Shutdown.halt
					// is reached by reflection instead.
					if (System.getSecurityManager() == null) {
						Runtime.getRuntime().halt(exitCode);
					} else {
						try {
							Class<?> shutdown = Class.forName("java.lang.Shutdown");
							Method halt = shutdown.getDeclaredMethod("halt", Integer.TYPE);
							halt.setAccessible(true);
							halt.invoke(null, exitCode);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
					
					FMLCommonHandler.instance().exitJava(exitCode, true);
					
					// An Error is not caught by the catch (Exception) below, so if both exits
					// return, it escapes the static initializer.
					throw new Error("exiting");
				}
			} catch (Exception e) {
				// Failing to build the command or start the child aborts class initialization.
				throw new RuntimeException("Relaunch failed.", e);
			}
		}
	}
	
	public void acceptOptions(List args, File gameDir, File assetsDir, String profile) {}
	public void injectIntoClassLoader(LaunchClassLoader classLoader) {}
	
	public String getLaunchTarget() {
		// Every call throws, so a launchwrapper run that asks this tweaker for a target fails.
		throw new IllegalStateException();
	}
	
	public String[] getLaunchArguments() {
		return new String[0];
	}
	
	@SuppressWarnings("resource")
	private static List buildRelaunchCommand() {
		String javaHome = System.getProperty("java.home");
		if (javaHome == null) throw new RuntimeException("can't find Java home directory");
		
		Path javaBinDir = Paths.get(javaHome, "bin").toAbsolutePath();
		Path javaExecutable = null;
		
		// Looks in bin for an executable named javaw or java, ignoring case and extension.
		try (DirectoryStream<Path> dir = Files.newDirectoryStream(javaBinDir)) {
			for (Path file : dir) {
				String filename;
				int dot;
				
				// Everything from the first dot on is dropped, so java.exe and java compare equal.
				if ((dot = (filename = file.getFileName().toString().toLowerCase(Locale.ENGLISH)).indexOf('.')) != -1) {
					filename = filename.substring(0, dot);
				}
				
				// javaw is taken whenever seen, java only while nothing was found; a listing of
				// java.exe then javaw.exe ends on javaw.exe.
				if (filename.equals("javaw") || javaExecutable == null && filename.equals("java")) {
					javaExecutable = file;
				}
			}
		} catch (IOException e) {
			throw rethrowUnchecked(e);
		}
		
		if (javaExecutable == null) throw new RuntimeException("can't find Java executable");
		
		Path launcher;
		try {
			// The code source must be a regular file, so loading this class from a directory fails
			// the check below.
			launcher = Paths.get(Tweaker.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			throw rethrowUnchecked(e);
		}
		
		if (!Files.isRegularFile(launcher)) throw new RuntimeException("can't find Miteren jar");
		
		List<String> command = new ArrayList();
		command.add(javaExecutable.toString());
		
		RuntimeMXBean runtimeBean = ManagementFactory.getRuntimeMXBean();
		
		// JVM options such as -Xmx and -D properties pass to the child unchanged.
		command.addAll(runtimeBean.getInputArguments());
		
		command.add("-jar");
		command.add(launcher.toString());
		
		String mainCommand;
		// When the property is absent, the command carries no main class or program arguments,
		// only the class path.
		if ((mainCommand = System.getProperty("sun.java.command")) != null) {
			boolean first = true;
			boolean quote = false;
			StringBuilder argBuffer = new StringBuilder();
			
			/*
			 * Split the command with spaces outside of quotes, following usual
			 * conventions. Quotes themselves are removed.
			 */
			for (int i = 0, end = mainCommand.length(); i <= end; i++) {
				char ch;
				
				if ((ch = i < end ? mainCommand.charAt(i) : 0) == '"') {
					quote = !quote;
				} else if (ch != 0 && (quote || ch != ' ')) {
					argBuffer.append(ch);
				} else if (argBuffer.length() > 0) {
					String token = argBuffer.toString();
					argBuffer.setLength(0);
					
					if (first) {
						/*
						 * The first token is either the server jar or the main class.
						 */
						if (token.toLowerCase(Locale.ENGLISH).endsWith(".jar")) {
							// e.g. server.jar nogui becomes --fcl-server-jar server.jar nogui,
							// while a class name gets --fcl-mc-main instead.
							command.add("--fcl-server-jar");
						} else {
							command.add("--fcl-mc-main");
						}
						first = false;
					}
					command.add(token);
				}
			}
		}
		
		// Passed as an option because -jar makes the child ignore any class path given on its
		// command line.
		command.add("--fcl-class-path");
		command.add(runtimeBean.getClassPath());
		return command;
	}
	
	/**
	 * The cast to T is erased and unchecked, so a checked exception is thrown as is; the return
	 * type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
		/*
		 * Rethrows any throwable without declaring it.
		 */
		throw (T) t;
	}
}
