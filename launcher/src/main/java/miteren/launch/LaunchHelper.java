/*
 * Turns command-line arguments into a launch target. parseArgs sorts arguments into ordinary ones
 * and --fcl- flags; with no flags it targets the installer's main, otherwise prepareLaunch gathers
 * classpath URLs and native directories from a version JSON, a server jar or explicit flags, finds
 * the game, Forge and MiteRen roots, and builds a LauncherClassLoader. The loader gets MiteRen
 * first, then Forge, libraries and the game root, with the MiteRen bootstrap called in between.
 * Static fields keep what was learned about the game root, the loader and the temp directory that
 * TempDirCleaner also reads.
 */
package miteren.launch;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

public class LaunchHelper
{
    
    /**
     * This and worldClassPresent are overwritten by findRoots or hasForgeClasses from whichever
     * game root they inspected last.
     */
    private static boolean clientMainPresent;
    
    /**
     * Set by the first getTempDir call; TempDirCleaner uses its parent as the bound for what it
     * may delete.
     */
    static Path tempDir;
    
    private static LauncherClassLoader classLoader;
    
    private static boolean worldClassPresent;
    
    private static URL toUrl(Path path) throws MalformedURLException
    {
        return path.toUri().toURL();
    }
    
    /**
     * Set only by prepareLaunch when the skip-fc flag is present; the bootstrap steps are then
     * bypassed.
     */
    private static boolean skipMiteren;
    
    public static boolean isSkipMiteren()
    {
        return skipMiteren;
    }
    
    public static boolean isWorldClassPresent()
    {
        return worldClassPresent;
    }
    
    private static void addPaths(String paths, Collection out)
    {
        for (String path : (List<String>) splitPath(paths, File.pathSeparatorChar))
            out.add(Paths.get(path));
    }
    
    /**
     * Creates one temp directory per run, marked with an in_use.lck file, then sweeps sibling
     * fcnxtmp directories that lack that marker; later calls return the same path.
     */
    static Path getTempDir() throws IOException
    {
        if (tempDir == null)
        {
            // The lock file is created before the sweep so the new directory is never mistaken for
            // a leftover.
            Files.createFile((tempDir = Files.createTempDirectory("fcnxtmp"))
                    .resolve("in_use.lck"));
            // remove leftover temp dirs of earlier runs that are no longer locked
            try (DirectoryStream<Path> ds = Files
                    .newDirectoryStream(tempDir.getParent()))
            {
                for (Path p : ds)
                {
                    if (Files.isDirectory(p)
                            && p.getFileName().toString()
                                    .startsWith("fcnxtmp")
                            && !Files.exists(p.resolve("in_use.lck")))
                        cleanTempDirectory(p);
                }
            }
            
            // Registered only on the call that creates the directory, so one cleanup hook exists
            // per run.
            Runtime.getRuntime().addShutdownHook(new Thread(new TempDirCleanupHook()));
        }
        return tempDir;
    }
    
    private static void addUrls(String paths, Collection out)
            throws MalformedURLException
    {
        for (String path : (List<String>) splitPath(paths, File.pathSeparatorChar))
            out.add(pathToUrl(path));
    }
    
    public static boolean isClientMainPresent()
    { 
        return clientMainPresent;
    }
    
    /**
     * Scans the classpath for the MiteRen, game and Forge roots not already known, removing each
     * match from the set so it is not added again as a library. Slot 0 holds the game root and
     * slot 1 the Forge root; either stays null if not found.
     */
    @SuppressWarnings("unchecked")
    private static URL[] findRoots(Set urls, boolean fcKnown, boolean mcKnown,
            boolean forgeKnown, Collection fcUrls)
    {
        URL[] ret = new URL[2];
        
        // When all three roots are already known the set is left untouched and both slots stay
        // null.
        if (!(fcKnown && mcKnown && forgeKnown))
            for (Iterator it = urls.iterator(); it.hasNext();)
            {
                URL url = (URL) it.next();
                boolean found = false;
                
                try
                {
                    Path path = Paths.get(url.toURI());
                    
                    if (Files.isDirectory(path))
                    {
                        // In directories fcKnown is not set true after a match, so every directory
                        // containing "miteren" is added to fcUrls.
                        if (!fcKnown && Files.exists(path.resolve("miteren")))
                        {
                            found = true;
                            fcUrls.add(url);
                        }
                        
                        if (!mcKnown && Files.exists(
                                path.resolve("net/minecraft/server/MinecraftServer.class")))
                        {
                            found = true;
                            mcKnown = true;
                            ret[0] = url;
                            worldClassPresent = Files.exists(path.resolve("net/minecraft/world/World.class"));
                            clientMainPresent = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
                        }
                        
                        if (!forgeKnown && Files.exists(
                                path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class")))
                        {
                            found = true;
                            forgeKnown = true;
                            ret[1] = url;
                        }
                    } else
                    {
                        try (ZipFile zf = new ZipFile(path.toFile()))
                        {
                            // Unlike the directory case, a jar with a miteren entry marks MiteRen
                            // as known, so only the first such jar is collected.
                            if (!fcKnown && zf.getEntry("miteren") != null)
                            {
                                found = true;
                                fcKnown = true;
                                fcUrls.add(url);
                            }
                            
                            if (!mcKnown && zf.getEntry("net/minecraft/server/MinecraftServer.class") != null)
                            {
                                found = true;
                                mcKnown = true;
                                ret[0] = url;
                                worldClassPresent = zf.getEntry("net/minecraft/world/World.class") != null;
                                clientMainPresent = zf.getEntry("net/minecraft/client/main/Main.class") != null;
                            }
                            
                            if (!forgeKnown && zf.getEntry(
                                    "net/minecraftforge/fml/common/FMLCommonHandler.class") != null)
                            {
                                found = true;
                                forgeKnown = true;
                                ret[1] = url;
                            }
                        }
                    }
                } catch (URISyntaxException | IOException ex)
                {
                    // A root that cannot be opened is reported and stays in the set, so it is
                    // later added as an ordinary library.
                    ex.printStackTrace();
                }
                
                // Only matched URLs leave the set; stopping once all three are known skips opening
                // the remaining entries.
                if (found)
                {
                    it.remove();
                    if (fcKnown && mcKnown && forgeKnown)
                        break;
                }
            }
        
        return ret;
    }
    
    public static LauncherClassLoader getClassLoader()
    {
        return classLoader;
    }
    
    @SuppressWarnings("unchecked")
    private static LaunchTarget prepareLaunch(List args, Map specialFlags) throws Exception
    {
        Path baseDir = null;
        OperatingSystem platform = LauncherClassLoader.detectPlatform();
        Set urls = new LinkedHashSet();
        Set libraryDirs = new LinkedHashSet();
        URL mcRoot = null, forgeRoot = null;
        List fcUrls;
        LaunchTarget ret = new LaunchTarget();
        ret.args = args;
        
        try
        {
            String str;
            
            // Each recognized flag is removed as it is read, leaving only unrecognized ones in the
            // map.
            if (specialFlags.containsKey("mcl-base-dir"))
                baseDir = Paths.get((String) specialFlags.remove("mcl-base-dir"))
                        .toAbsolutePath();
            
            // mcl-version becomes a version JSON path unless mcl-json is already given, e.g.
            // version v under base /g gives /g/versions/v/v.json.
            if ((str = (String) specialFlags.remove("mcl-version")) != null
                    && !specialFlags.containsKey("mcl-json"))
            {
                int idx;
                
                // Without a base dir the parent of the --assetsDir value is used, e.g. /g/assets
                // gives /g; if neither exists baseDir stays null and the resolve below throws
                // NullPointerException.
                if (baseDir == null && (idx = args.indexOf("--assetsDir")) != -1
                        && idx < args.size() - 1)
                    baseDir = Paths.get((String) args.get(idx + 1))
                            .toAbsolutePath().getParent();
                
                specialFlags.put("mcl-json",
                        baseDir.resolve("versions").resolve(str)
                                .resolve(str + ".json").toString());
            }
            
            if ((str = (String) specialFlags.remove("mcl-json")) != null)
            {
                Path p = Paths.get(str);
                
                // With no base dir it is taken three levels above the JSON, e.g.
                // /g/versions/v/v.json gives /g; a relative JSON path is otherwise resolved
                // against the base.
                if (baseDir == null)
                {
                    baseDir = p.toAbsolutePath().getParent().getParent()
                            .getParent();
                } else if (!p.isAbsolute())
                    p = baseDir.resolve(p);
                
                LaunchContext ctx;
                // The context is passed to loadVersion before the getters read its classpath,
                // native dirs, main class and game jar.
                LauncherClassLoader.loadVersion(ctx = new LaunchContext(baseDir, platform), p);
                
                urls.addAll(LauncherClassLoader.getClasspath(ctx));
                libraryDirs.addAll(LauncherClassLoader.getNativeDirs(ctx));
                ret.className = LauncherClassLoader.getMainClass(ctx);
                mcRoot = LauncherClassLoader.getGameJar(ctx);
                
                // Adds --version with the JSON's id only when the caller did not pass one.
                if (!args.contains("--version"))
                {
                    args.add("--version");
                    args.add(LauncherClassLoader.getVersionId(ctx));
                }
            }
            
            // A server jar goes on the classpath with each manifest Class-Path token resolved
            // relative to the jar's URL, and its Main-Class becomes the target class.
            if ((str = (String) specialFlags.remove("server-jar")) != null)
            {
                URL serverJar = pathToUrl(str);
                urls.add(serverJar);
                
                try (JarFile jar = new JarFile(str))
                {
                    Attributes attributes;
                    
                    attributes = jar.getManifest().getMainAttributes();
                    
                    if ((str = attributes
                            .getValue(Attributes.Name.CLASS_PATH)) != null)
                        for (StringTokenizer st = new StringTokenizer(
                                str); st.hasMoreTokens();)
                            urls.add(new URL(serverJar, st.nextToken()));
                    
                    if ((str = attributes
                            .getValue(Attributes.Name.MAIN_CLASS)) != null)
                        ret.className = str;
                }
            }
            
            if ((str = (String) specialFlags.remove("class-path")) != null)
                addUrls(str, urls);
            
            if ((str = (String) specialFlags.remove("native-lib-dirs")) != null)
                addPaths(str, libraryDirs);
            
            // mc-main is read last among these, so it overrides a class from the JSON or a server
            // manifest.
            if ((str = (String) specialFlags.remove("mc-main")) != null)
                ret.className = str;
            
            URL impl = LaunchHelper.class.getClassLoader()
                    .getResource("miteren/impl.jar");
            
            // A bundled impl.jar takes precedence over searching the classpath for MiteRen.
            if (impl != null)
                fcUrls = Collections.singletonList(impl);
            else
                fcUrls = new ArrayList();
            
            URL[] foundRoots;
            
            // An explicit mc-path replaces a game jar from the JSON and is removed from the
            // library URLs; Forge counts as known only if that same root holds Forge classes.
            if ((str = (String) specialFlags.remove("mc-path")) != null)
            {
                mcRoot = pathToUrl(str);
                urls.remove(mcRoot);
                
                if (hasForgeClasses(mcRoot))
                    forgeRoot = mcRoot;
                
                // Passing whether fcUrls is non-empty as fcKnown stops findRoots from searching,
                // or adding to the fixed singleton list, when impl.jar is bundled.
                foundRoots = findRoots(urls, !fcUrls.isEmpty(), true,
                        forgeRoot != null, fcUrls);
            } else if (mcRoot == null)
            {
                foundRoots = findRoots(urls, !fcUrls.isEmpty(), false,
                        false, fcUrls);
            } else
            {
                if (hasForgeClasses(mcRoot))
                    forgeRoot = mcRoot;
                
                foundRoots = findRoots(urls, !fcUrls.isEmpty(), true,
                        forgeRoot != null, fcUrls);
            }
            
            // Roots given explicitly or by the JSON take precedence over those found by scanning.
            if (mcRoot == null)
                mcRoot = foundRoots[0];
            
            if (forgeRoot == null)
                forgeRoot = foundRoots[1];
            
            if (mcRoot == null)
                throw new IllegalArgumentException(
                        "mc path unspecified/unknown");
            
            if (fcUrls.isEmpty())
                throw new IllegalArgumentException(
                        "fc path unspecified/unknown");
        } catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
        
        // True when the Forge classes live in the game root itself; that root is then added only
        // under the Forge origin, with a ForgeOriginReclassifier transformer.
        boolean forgeOverride = mcRoot.equals(forgeRoot);
        
        if (specialFlags.containsKey("skip-fc"))
        {
            skipMiteren = true;
            specialFlags.remove("skip-fc");
        }
        
        // The new loader becomes the context class loader before any bootstrap code runs on this
        // thread.
        LaunchHelper.classLoader = new LauncherClassLoader(libraryDirs);
        Thread.currentThread().setContextClassLoader(classLoader);
        
        String bsInitCall = null;
        
        // MiteRen URLs are added first; the bootstrap's init receives the target and returns a
        // Class.method name that is called later, once Forge and library URLs are in place.
        if (!skipMiteren)
        {
            for (Object u : fcUrls)
                LauncherClassLoader.addUrl(classLoader, (URL) u, ClassOrigin.FC);
            
            Class<?> bsType = Class.forName("miteren.bootstrap.FcBootstrap", true, classLoader);
            bsInitCall = (String) bsType.getMethod("init", LaunchTarget.class).invoke(null, ret);
        }
        
        if (forgeRoot != null)
        {
            LauncherClassLoader.addUrl(classLoader, forgeRoot, ClassOrigin.FORGE);
            if (forgeOverride)
                LauncherClassLoader.addTransformer(classLoader, new ForgeOriginReclassifier());
        }
        
        for (Object url : urls)
            LauncherClassLoader.addUrl(classLoader, (URL) url, ClassOrigin.LIBRARY);
        
        // The game root goes to registerUrl before the second bootstrap call and to addUrl after
        // it; with forgeOverride both are skipped, since the root was already added as Forge.
        if (!forgeOverride)
            LauncherClassLoader.registerUrl(classLoader, mcRoot, ClassOrigin.MC);
        
        if (!skipMiteren)
        {
            // Splits at the last dot, e.g. a.b.C.run gives class a.b.C and method run, which must
            // be public, static and take a LaunchTarget.
            int dot = bsInitCall.lastIndexOf('.');
            Class.forName(bsInitCall.substring(0, dot), true, classLoader)
                    .getMethod(bsInitCall.substring(dot + 1), LaunchTarget.class)
                    .invoke(null, ret);
        }
        
        if (!forgeOverride)
            LauncherClassLoader.addUrl(classLoader, mcRoot, ClassOrigin.MC);
        
        // With MiteRen skipped the game main is called directly; otherwise the bootstrap sets
        // the handle.
        if (skipMiteren)
            ret.handle = MethodHandles.publicLookup()
                    .findStatic(Class.forName(ret.className, true, classLoader),
                            "main", MethodType.methodType(Void.TYPE, String[].class));
        
        return ret;
    }
    
    /**
     * Also refreshes worldClassPresent and clientMainPresent from the same root; a root that
     * cannot be opened is reported and counts as having no Forge classes.
     */
    private static boolean hasForgeClasses(URL url)
    {
        Path path;
        
        try
        {
            if (Files.isDirectory(path = Paths.get(url.toURI())))
            {
                worldClassPresent = Files.exists(path.resolve("net/minecraft/world/World.class"));
                clientMainPresent = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
                return Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"));
            } else
                try (ZipFile zf = new ZipFile(path.toFile()))
                {
                    worldClassPresent = zf.getEntry("net/minecraft/world/World.class") != null;
                    clientMainPresent = zf.getEntry("net/minecraft/client/main/Main.class") != null;
                    return zf.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null;
                }
        } catch (URISyntaxException | IOException ex)
        {
            ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * Deletes the tree through TempDirCleaner, files before their directories; a path that is not
     * a writable directory is left alone, and walk errors are ignored.
     */
    static void cleanTempDirectory(Path path)
    {
        if (Files.isDirectory(path) && Files.isWritable(path))
        {
            try
            {
                Files.walkFileTree(path, new TempDirCleaner());
            } catch (IOException ex)
            {
            }
        }
    }
    
    static LaunchTarget parseArgs(String[] args) throws Exception
    {
        List extraArgs = new ArrayList(args.length + 2);
        Map specialFlags = new HashMap();
        
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            
            // Every argument after a bare -- is passed through unchanged, even ones starting with
            // --fcl-.
            if (arg.equals("--"))
                while (++i < args.length)
                    extraArgs.add(args[i]);
            else if (arg.startsWith("--fcl-"))
            {
                // The flag name drops the --fcl- prefix; its value comes after =, else from the
                // next argument unless that starts with --, else null, and names are lower-cased.
                String name = arg.substring(6);
                String value;
                int eqIdx = name.indexOf('=');
                if (eqIdx != -1)
                {
                    value = name.substring(eqIdx + 1);
                    name = name.substring(0, eqIdx);
                } else if (i + 1 != args.length && !args[i + 1].startsWith("--"))
                    value = args[++i];
                else
                    value = null;
                
                specialFlags.put(name.toLowerCase(Locale.ENGLISH), value);
            } else
            {
                // Other --name=value arguments are split in two, e.g. --width=800 gives --width
                // and 800, while --x= gives only --x.
                int eqIdx = arg.indexOf('=');
                
                if (arg.startsWith("--") && eqIdx != -1)
                {
                    extraArgs.add(arg.substring(0, eqIdx));
                    
                    if (eqIdx + 1 != arg.length())
                        extraArgs.add(arg.substring(eqIdx + 1));
                } else
                    extraArgs.add(arg);
            }
        }
        
        // With no special flags the installer's main becomes the target and prepareLaunch is
        // skipped entirely.
        if (specialFlags.isEmpty())
        {
            LaunchTarget ret = new LaunchTarget();
            
            ret.handle = MethodHandles.publicLookup()
                    .findStatic(Class.forName("miteren.installer.Main"),
                            "main",
                            MethodType.methodType(Void.TYPE, String[].class));
            
            ret.args = extraArgs;
            return ret;
        } else
            return prepareLaunch(extraArgs, specialFlags);
    }
    
    /**
     * Keeps empty segments: with separator :, the input a::b gives a, an empty string and b, and
     * an empty input gives one empty element.
     */
    private static List splitPath(String s, char separator)
    {
        List ret = new ArrayList();
        int end, start = 0;
        while ((end = s.indexOf(separator, start)) != -1)
        {
            ret.add(s.substring(start, end));
            start = end + 1;
        }
        ret.add(s.substring(start, s.length()));
        
        return ret;
    }
    
    private static URL pathToUrl(String path) throws MalformedURLException
    {
        return toUrl(Paths.get(path));
    }
    
}
