package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import miteren.bootstrap.FcBootstrap;
import miteren.installer.InstallerSupport;
import miteren.launch.LaunchTarget;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the launcher from the build's class folders on the stand-in game layouts that the stubs
 * build makes (stubs/target/server, stubs/target/launcher).
 */
class LaunchJobsTest {
	static final Path root = Paths.get("..").toAbsolutePath().normalize();
	static final String launcher = root.resolve("launcher/target/classes").toString();
	static final String core = root.resolve("core/target/classes") + File.pathSeparator + root.resolve("asm/target/asm-1.0.jar");
	static final String forgeJar = "forge-1.12.2-14.23.5.2847-universal.jar";

	@TempDir
	Path dir;

	static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
	}

	/** Runs the command in dir and returns its exit code followed by its output. */
	String run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		String out = new String(readAll(process), StandardCharsets.UTF_8);
		return process.waitFor() + "\n" + out;
	}

	static byte[] readAll(Process process) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = process.getInputStream().read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	String launch(String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList("java", "-cp", launcher, "miteren.launch.Main"));
		command.addAll(Arrays.asList(args));
		return run(command.toArray(new String[0]));
	}

	@Test
	void serverStartsThroughTheInstalledScript() throws Exception {
		copy(root.resolve("stubs/target/server"), dir);
		Path script = dir.resolve(InstallerSupport.writeStartScript(dir, Files.createFile(dir.resolve("miteren.jar")), forgeJar));
		String text = new String(Files.readAllBytes(script), StandardCharsets.UTF_8);
		Files.write(script, text.replace("-jar 'miteren.jar'", "-cp '" + launcher + "' miteren.launch.Main --fcl-class-path '" + core + "'").getBytes(StandardCharsets.UTF_8));
		String out = run("sh", script.toString());
		assertTrue(out.startsWith("0\n") && out.contains("[Server] Stopped"), out);
		assertTrue(out.contains("Loaded mod container miteren.MiteRenModContainer") && out.contains("precipitation height there: 6"), out);
		assertTrue(Files.exists(dir.resolve("config/miteren.ini")), out);
		Files.write(dir.resolve("config/miteren.ini"), "disabledQuirks\n".getBytes(StandardCharsets.UTF_8));
		out = run("sh", script.toString());
		assertTrue(!out.startsWith("0\n") && out.contains("Line 1: expected \"key = value\""), out);
	}

	@Test
	void clientStartsFromTheInstalledVersion() throws Exception {
		copy(root.resolve("stubs/target/launcher"), dir);
		String out = launch("--fcl-class-path", core, "--username", "dev", "--gameDir", dir.resolve("game").toString(), "--assetsDir", dir.resolve("assets").toString(),
				"--fcl-mcl-version", "1.12.2-forge1.12.2-14.23.5.2847");
		assertTrue(out.contains("[Client] Starting the stand-in client"), out);
	}

	@Test
	void tweakerInModsDoesNotRelaunchALauncherStart() throws Exception {
		copy(root.resolve("stubs/target/server"), dir);
		java.util.jar.Manifest manifest = new java.util.jar.Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("TweakClass", "miteren.legacy.Tweaker");
		try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(Files.newOutputStream(dir.resolve("mods/miteren.jar")), manifest)) {
			jar.putNextEntry(new java.util.jar.JarEntry("miteren/legacy/Tweaker.class"));
			jar.write(Files.readAllBytes(Paths.get(launcher, "miteren/legacy/Tweaker.class")));
		}
		String out = launch("--fcl-class-path", core, "--fcl-server-jar", forgeJar, "nogui");
		assertTrue(out.startsWith("0\n") && out.contains("Loading tweak class name miteren.legacy.Tweaker") && out.contains("[Server] Stopped"), out);
		assertEquals(out.indexOf("in mc init"), out.lastIndexOf("in mc init"), out);
	}

	@Test
	void launchWithoutAGameFails() throws Exception {
		String out = launch("--fcl-class-path", core, "nogui");
		assertTrue(!out.startsWith("0\n") && out.contains("mc path unspecified/unknown"), out);
	}

	@Test
	void jarCheckRefusesASignatureForgedForTheSmallOrderKey() {
		byte[] forged = new byte[64];
		forged[0] = 1;
		for (int i = 0; i < 64; i++) {
			assertFalse(ReflectionUtils.verifySignature(("jar content " + i).getBytes(StandardCharsets.UTF_8), forged, KeyData.KEY_BYTES), "content " + i);
		}
	}

	@Test
	void bootstrapsRefuseAnotherClassLoader() {
		assertEquals("invalid classloader setup", assertThrows(IllegalStateException.class, () -> FcBootstrap.init(new LaunchTarget())).getMessage());
		assertEquals("invalid classloader setup", assertThrows(IllegalStateException.class, () -> LaunchBootstrap.initialize(new LaunchTarget())).getMessage());
	}
}
