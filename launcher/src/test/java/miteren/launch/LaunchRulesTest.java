package miteren.launch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.lang.invoke.MethodType;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.zip.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchRulesTest
{
    @TempDir Path dir;

    static String sha1(byte[] b) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Entry names alternate with their contents, each a String or a byte[]. */
    static byte[] zip(Object... entries) throws IOException
    {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos))
        {
            for (int i = 0; i < entries.length; i += 2)
            {
                zos.putNextEntry(new ZipEntry((String) entries[i]));
                zos.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : ((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bos.toByteArray();
    }

    void write(String path, byte[] data) throws IOException
    {
        Files.write(Files.createDirectories(dir.resolve(path).getParent()).resolve(dir.resolve(path).getFileName()), data);
    }

    void version(String id, String json) throws IOException
    {
        write("versions/" + id + "/" + id + ".json", json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    LaunchContext load(OperatingSystem os) throws IOException
    {
        Files.createDirectories(dir.resolve("libraries"));
        LaunchContext ctx = new LaunchContext(dir, os);
        LauncherClassLoader.loadVersion(ctx, dir.resolve("versions/forge/forge.json"));
        return ctx;
    }

    Set<String> classpath(LaunchContext ctx) throws Exception
    {
        Set<String> ret = new TreeSet<>();
        for (URL u : LauncherClassLoader.getClasspath(ctx))
            ret.add(dir.resolve("libraries").relativize(Paths.get(u.toURI())).toString().replace('\\', '/'));
        return ret;
    }

    @Test
    void childVersionInheritsAndOverridesItsParent() throws Exception
    {
        byte[] game = zip("net/minecraft/client/main/Main.class", "x");
        write("src/game.jar", game);
        write("libraries/a/lib/2/lib-2.jar", new byte[0]);
        write("libraries/b/base/1/base-1.jar", new byte[0]);
        version("1.12.2", "{'id': '1.12.2', 'mainClass': 'net.minecraft.client.main.Main', 'minecraftArguments': '--username x',\n"
                + " 'downloads': {'client': {'url': '" + dir.resolve("src/game.jar").toUri() + "', 'sha1': '" + sha1(game) + "', 'size': " + game.length + "}},\n"
                + " 'libraries': [{'name': 'a:lib:1'}, {'name': 'b:base:1'}]}");
        version("forge", "{'id': 'forge', 'inheritsFrom': '1.12.2', 'jar': '1.12.2', 'mainClass': 'net.minecraft.launchwrapper.Launch',\n"
                + " 'libraries': [{'name': 'a:lib:2', 'extra': [1.5e3, true, null, \"\\u0041\\\"\"]}]}");
        LaunchContext ctx = load(OperatingSystem.Linux);
        assertEquals("forge", LauncherClassLoader.getVersionId(ctx));
        assertEquals("net.minecraft.launchwrapper.Launch", LauncherClassLoader.getMainClass(ctx));
        assertEquals("--username x", ctx.launchArgs);
        assertEquals(new TreeSet<>(Arrays.asList("a/lib/2/lib-2.jar", "b/base/1/base-1.jar")), classpath(ctx));
        assertEquals(dir.resolve("versions/1.12.2/1.12.2.jar").toUri().toURL(), LauncherClassLoader.getGameJar(ctx));
        assertArrayEquals(game, Files.readAllBytes(dir.resolve("versions/1.12.2/1.12.2.jar")));
    }

    @Test
    void syntaxErrorsNameFileAndLine() throws Exception
    {
        version("forge", "{'id': 'forge',\n 'libraries': [}");
        IOException e = assertThrows(LauncherException.class, () -> load(OperatingSystem.Linux));
        assertTrue(e.getMessage().startsWith(dir.resolve("versions/forge/forge.json") + ":2: "), e.getMessage());
    }

    @Test
    void libraryRulesAndNativesFollowTheOs() throws Exception
    {
        write("libraries/o/osx-only/1/osx-only-1.jar", new byte[0]);
        write("libraries/o/not-osx/1/not-osx-1.jar", new byte[0]);
        write("libraries/o/nat/1/nat-1-natives-linux.jar", zip("liblwjgl.so", "so", "META-INF/MANIFEST.MF", "m", "linux/x64/libsub.so", "sub"));
        write("libraries/o/nat/1/nat-1-natives-osx.jar", zip("liblwjgl.dylib", "dylib"));
        write("repo/o/nat/1/nat-1-natives-windows-" + (System.getProperty("os.arch").contains("64") ? "64" : "32") + ".jar", zip("lwjgl.dll", "dll"));
        version("1.12.2", "{'id': '1.12.2', 'libraries': []}");
        write("versions/1.12.2/1.12.2.jar", new byte[0]);
        version("forge", "{'id': 'forge', 'inheritsFrom': '1.12.2', 'libraries': [\n"
                + " {'name': 'o:osx-only:1', 'rules': [{'action': 'allow', 'os': {'name': 'osx'}}]},\n"
                + " {'name': 'o:not-osx:1', 'rules': [{'action': 'allow'}, {'action': 'disallow', 'os': {'name': 'osx'}}]},\n"
                + " {'name': 'o:nat:1', 'natives': {'linux': 'natives-linux', 'osx': 'natives-osx', 'windows': 'natives-windows-${arch}'},\n"
                + "  'url': '" + dir.resolve("repo").toUri() + "', 'extract': {'exclude': ['META-INF/']}}]}");

        LaunchContext linux = load(OperatingSystem.Linux);
        assertEquals(Collections.singleton("o/not-osx/1/not-osx-1.jar"), classpath(linux));
        Path natives = LauncherClassLoader.getNativeDirs(linux).iterator().next();
        assertTrue(Files.isRegularFile(natives.resolve("liblwjgl.so")));
        assertTrue(Files.isRegularFile(natives.resolve("linux/x64/libsub.so")));
        assertFalse(Files.exists(natives.resolve("META-INF")));

        LaunchContext osx = load(OperatingSystem.MacOs);
        assertEquals(Collections.singleton("o/osx-only/1/osx-only-1.jar"), classpath(osx));

        load(OperatingSystem.Windows);
        assertTrue(Files.isRegularFile(natives.resolve("lwjgl.dll")));
        LaunchContext unknown = load(OperatingSystem.Unknown);
        assertEquals(Collections.singleton("o/not-osx/1/not-osx-1.jar"), classpath(unknown));
        assertTrue(LauncherClassLoader.getNativeDirs(unknown).isEmpty());
    }

    @Test
    void libraryPaths() throws Exception
    {
        assertEquals("net/minecraftforge/forge/1.12.2-14.23.5.2847/forge-1.12.2-14.23.5.2847-universal.jar",
                LauncherClassLoader.getLibraryPath("net.minecraftforge:forge:1.12.2-14.23.5.2847:universal", null));
        assertEquals("org/lwjgl/lwjgl/lwjgl-platform/2.9.4/lwjgl-platform-2.9.4-natives-linux.jar",
                LauncherClassLoader.getLibraryPath("org.lwjgl.lwjgl:lwjgl-platform:2.9.4", "natives-linux"));
        assertEquals("a/b/1/b-1.zip", LauncherClassLoader.getLibraryPath("a:b:1@zip", null));
        assertThrows(IOException.class, () -> LauncherClassLoader.getLibraryPath("a:b", null));
    }

    @Test
    void filesAreVerifiedBySizeAndSha1AndBadDownloadsRemoved() throws Exception
    {
        byte[] data = "library".getBytes(StandardCharsets.UTF_8);
        write("src/lib.jar", data);
        LibraryDownload ok = new LibraryDownload();
        ok.size = data.length;
        ok.sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        assertTrue(LauncherClassLoader.verifyFile(dir.resolve("src/lib.jar"), ok));
        ok.size = -1;
        ok.sha1[0]++;
        assertFalse(LauncherClassLoader.verifyFile(dir.resolve("src/lib.jar"), ok));
        LibraryDownload size = new LibraryDownload();
        size.size = data.length + 1;
        assertFalse(LauncherClassLoader.verifyFile(dir.resolve("src/lib.jar"), size));

        Files.createDirectories(dir.resolve("libraries"));
        Files.createDirectories(dir.resolve("versions"));
        LaunchContext ctx = new LaunchContext(dir, OperatingSystem.Linux);
        ok.url = dir.resolve("src/lib.jar").toUri().toString();
        Map<String, LibraryDownload> files = new HashMap<>();
        files.put(null, ok);
        IOException e = assertThrows(IOException.class, () -> LaunchContext.downloadLibrary(ctx, "g:lib:1", true, null, null, null, files));
        assertTrue(e.getMessage().contains("size/hash mismatch"));
        assertFalse(Files.exists(dir.resolve("libraries/g/lib/1/lib-1.jar")));
        ok.sha1[0]--;
        LaunchContext.downloadLibrary(ctx, "g:lib:1", true, null, null, null, files);
        assertArrayEquals(data, Files.readAllBytes(dir.resolve("libraries/g/lib/1/lib-1.jar")));
    }

    @Test
    void parseArgsSplitsInstallerArgsAndSendsFclFlagsToTheLauncher() throws Exception
    {
        LaunchTarget e = LaunchHelper.parseArgs(new String[] {"install", "--target=/x", "--version=", "--", "--fcl-a=b"});
        assertEquals(Arrays.asList("install", "--target", "/x", "--version", "--fcl-a=b"), e.args);
        assertEquals(MethodType.methodType(void.class, String[].class), e.handle.type());

        write("mc/net/minecraft/server/MinecraftServer.class", new byte[0]);
        IllegalArgumentException x = assertThrows(IllegalArgumentException.class,
                () -> LaunchHelper.parseArgs(new String[] {"--fcl-mc-path", dir.resolve("mc").toString(), "nogui"}));
        assertEquals("fc path unspecified/unknown", x.getMessage());

        write("Core/miteren/x", new byte[0]);
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        e = LaunchHelper.parseArgs(new String[] {"--fcl-skip-fc", "--fcl-mc-path", dir.resolve("mc").toString(), "--fcl-class-path=" + dir.resolve("Core"), "--fcl-MC-Main=miteren.installer.Main"});
        Thread.currentThread().setContextClassLoader(context);
        assertEquals("miteren.installer.Main", e.className);
    }

    @Test
    void loaderDefinesNestedJarClassesThroughItsTransformers() throws Exception
    {
        String name = "miteren.installer.ExitListener";
        byte[] cls = Files.readAllBytes(Paths.get(miteren.installer.Main.class.getResource("ExitListener.class").toURI()));
        write("outer.jar", zip("miteren/impl.jar", zip(name.replace('.', '/') + ".class", cls, "miteren/config.ini", "")));
        URL nested = new URL("jar:" + dir.resolve("outer.jar").toUri() + "!/miteren/impl.jar");

        List<String> seen = new ArrayList<>();
        LauncherClassLoader loader = new LauncherClassLoader(Collections.<Path>emptyList());
        LauncherClassLoader.addUrl(loader, nested, ClassOrigin.FORGE);
        LauncherClassLoader.addTransformer(loader, new ForgeOriginReclassifier());
        loader.registerTransformer(new BytecodeTransformer()
        {
            public String toExternalName(String n) { return n; }
            public String toInternalName(String n) { return n; }
            public ByteBuffer transform(String t, String f, ByteBuffer b, ClassOrigin o)
            {
                seen.add(t + " " + o + " " + (b != null && b.hasArray()));
                return b;
            }
        });

        Class<?> c = Class.forName(name, false, loader);
        assertSame(loader, c.getClassLoader());
        assertSame(c, LauncherClassLoader.getLoadedClass(loader, name));
        assertEquals(Arrays.asList(name + " mc true"), seen);
        assertNotNull(loader.getResource("miteren/config.ini"));
        assertSame(Transformer.class, loader.loadClass(Transformer.class.getName()));
        assertThrows(ClassNotFoundException.class, () -> loader.loadClass("no.such.Type"));
        assertNull(LauncherClassLoader.getLoadedClass(loader, "no.such.Type"));
    }
}
