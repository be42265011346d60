package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import miteren.bootstrap.FcBootstrap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
	@TempDir
	Path gameDir;

	private TweakConfig load() throws Throwable {
		Method loadConfig = FcBootstrap.class.getDeclaredMethod("loadConfig", String.class);
		loadConfig.setAccessible(true);
		try {
			return (TweakConfig) loadConfig.invoke(null, gameDir.toString());
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private Path file() {
		return gameDir.resolve("config/miteren.ini");
	}

	private String read() throws Exception {
		return new String(Files.readAllBytes(file()), StandardCharsets.UTF_8);
	}

	private void write(String text) throws Exception {
		Files.createDirectories(file().getParent());
		Files.write(file(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void firstRunWritesDefaultsAndAnEditIsKeptAsWritten() throws Throwable {
		TweakConfig config = load();
		assertEquals(32, config.transparentTweaks.maxViewDistance);
		assertEquals(TextureUpdateMode.AUTO, config.transparentTweaks.bufferTextureUpdates);
		assertEquals(Collections.emptyList(), config.disabledQuirks);
		String edited = read().replace("maxViewDistance = 32", "maxViewDistance=64") + "# my note\n";
		write(edited);
		assertEquals(64, load().transparentTweaks.maxViewDistance);
		assertEquals(edited, read());
	}

	@Test
	void missingKeysAreAddedAndUnknownOnesDropped() throws Throwable {
		write("disabledQuirks = a, b\n[transparent tweaks]\nmaxViewDistance = 48\nstale = 1\n[worldrenderer updates]\nminecraft:chest = syncte\n");
		TweakConfig config = load();
		assertEquals(Arrays.asList("a", "b"), config.disabledQuirks);
		assertEquals(48, config.transparentTweaks.maxViewDistance);
		assertTrue(config.extraTweaks.enabled);
		assertEquals(SyncMode.syncte, config.worldRendererUpdates.get("minecraft:chest"));
		String text = read();
		assertTrue(text.contains("maxViewDistance = 48\n") && text.contains("[extra tweaks]\nenabled = true\n") && text.contains("minecraft:chest = syncte\n"), text);
		assertFalse(text.contains("stale"), text);
	}

	@Test
	void badValuesAndMalformedLinesStopTheLoad() throws Throwable {
		write("[transparent tweaks]\nmaxViewDistance = 300\n");
		assertTrue(assertThrows(IllegalArgumentException.class, this::load).getMessage().contains("maxViewDistance = 300 is out of range"));
		write("[transparent tweaks]\nbufferTextureUpdates = sideways\n");
		assertTrue(assertThrows(IllegalArgumentException.class, this::load).getMessage().contains("bufferTextureUpdates = sideways"));
		write("[transparent tweaks]\n\nmaxViewDistance 48\n");
		assertEquals("Line 3: expected \"key = value\" or \"[section]\": maxViewDistance 48", assertThrows(RuntimeException.class, this::load).getCause().getMessage());
	}
}
