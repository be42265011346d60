package miteren.installer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job runs as a user runs it: java -jar on a jar of the built classes, in a folder made here. */
class InstallerJobsTest
{
    static final String FORGE = "1.12.2-forge1.12.2-14.23.5.2847";

    @TempDir static Path shared;
    @TempDir Path dir;
    static Path jar;
    int exit;

    @BeforeAll
    static void packJar() throws Exception
    {
        Path classes = Paths.get(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "miteren.launch.Main");
        jar = shared.resolve("miteren.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), mf); Stream<Path> s = Files.walk(classes))
        {
            for (Iterator<Path> it = s.filter(Files::isRegularFile).iterator(); it.hasNext(); )
            {
                Path p = it.next();
                out.putNextEntry(new JarEntry(classes.relativize(p).toString().replace(File.separatorChar, '/')));
                Files.copy(p, out);
            }
        }
    }

    /** Runs the jar with dir as working and home directory; returns stdout and stderr. */
    String run(Path cwd, String input, String... args) throws Exception
    {
        List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=false", "-Duser.home=" + dir, "-jar", jar.toString()));
        cmd.addAll(Arrays.asList(args));
        Path log = dir.resolve("out.log");
        Process p = new ProcessBuilder(cmd).directory(cwd.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        try (OutputStream os = p.getOutputStream()) { os.write(input.getBytes(StandardCharsets.UTF_8)); }
        exit = p.waitFor();
        return new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
    }

    static Path launcher(Path root, String... versions) throws Exception
    {
        Files.createDirectories(root.resolve("assets"));
        Files.createDirectories(root.resolve("libraries"));
        for (String v : versions)
            Files.write(Files.createDirectories(root.resolve("versions").resolve(v)).resolve(v + ".json"), ("{\"id\": \"" + v + "\"}").getBytes());
        return root;
    }

    static Path server(Path root) throws Exception
    {
        Files.createDirectories(root.resolve("libraries"));
        Files.write(root.resolve("minecraft_server.1.12.2.jar"), new byte[1]);
        Files.write(root.resolve("forge-1.12.2-14.23.5.2847-universal.jar"), new byte[1]);
        return root;
    }

    static String read(Path p) throws Exception
    {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    @Test
    void helpPrintsUsage() throws Exception
    {
        String out = run(dir, "", "--help");
        assertEquals(0, exit);
        assertTrue(out.contains("Usage:") && out.contains("installServer detect|<target-dir>"), out);
    }

    @Test
    void installServerWritesStartScriptAndRejectsOtherFolders() throws Exception
    {
        Path srv = server(dir.resolve("srv"));
        run(dir, "", "installServer", srv.toString(), "minecraft_server.1.12.2.jar");
        assertEquals(0, exit);
        assertTrue(read(srv.resolve("start-fc.sh")).contains("-jar 'miteren.jar' --fcl-server-jar 'minecraft_server.1.12.2.jar' nogui"));
        assertTrue(Files.isExecutable(srv.resolve("start-fc.sh")));
        assertTrue(Files.isRegularFile(srv.resolve("miteren.jar")));

        run(srv, "", "installServer", "detect", "latest");
        assertTrue(read(srv.resolve("start-fc.sh")).contains("'forge-1.12.2-14.23.5.2847-universal.jar'"));

        String out = run(dir, "", "installServer", Files.createDirectories(dir.resolve("empty")).toString(), "latest");
        assertEquals(1, exit);
        assertTrue(out.contains("The selected target directory is invalid"), out);
    }

    @Test
    void installClientWritesVersionAndNeedsForge() throws Exception
    {
        Path mc = launcher(dir.resolve(".minecraft"), "1.12.2", "1.12.2-forge1.12.2-14.23.4.2705", FORGE);
        run(dir, "", "installClient", "detect", "latest");
        assertEquals(0, exit);
        Path v = mc.resolve("versions/miteren-1.12.2");
        assertTrue(read(v.resolve("miteren-1.12.2.json")).contains("\"mainClass\": \"miteren.launch.Main\""));
        assertTrue(read(v.resolve("miteren-1.12.2.json")).contains("--fcl-mcl-version " + FORGE + "\""));
        assertArrayEquals(Files.readAllBytes(jar), Files.readAllBytes(v.resolve("miteren-1.12.2.jar")));

        String out = run(dir, "", "installClient", launcher(dir.resolve("vanilla"), "1.12.2").toString(), "latest");
        assertEquals(1, exit);
        assertTrue(out.contains("has no suitable Minecraft or Forge versions installed"), out);
    }

    @Test
    void interactiveInstallAsksAgainOnAWrongAnswer() throws Exception
    {
        Path mc = launcher(dir.resolve("mc"), "1.12.2", FORGE);
        String out = run(dir, "x\nc\n" + mc + "\n", "install");
        assertEquals(0, exit);
        assertEquals(2, out.split("Which install type").length - 1, out);
        assertTrue(read(mc.resolve("versions/miteren-1.12.2/miteren-1.12.2.json")).contains(FORGE));

        Path srv = server(dir.resolve("srv"));
        out = run(srv, "s\ny\n", "install");
        assertEquals(0, exit);
        assertTrue(out.contains("The server directory was automatically detected as " + srv.toRealPath()), out);
        assertTrue(read(srv.resolve("start-fc.sh")).contains("'forge-1.12.2-14.23.5.2847-universal.jar'"));
    }
}
