/*
 * Holds per-launch state for one version: the base directory, platform, main class, ordered
 * classpath URLs and directories that receive extracted native files. downloadLibrary resolves a
 * library under the base's libraries folder and fetches it when it is missing or fails
 * verification. It then either adds the jar to the classpath or, when a classifier is given,
 * unpacks the jar's entries into one temp directory shared by every classifier library of this
 * context.
 */
package miteren.launch;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class LaunchContext
{
    
    public String versionId;
    
    public String mainClass;
    
    /**
     * Insertion-ordered, so classpath entries keep the order in which libraries were added.
     */
    public final Set classpathUrls = new LinkedHashSet();
    
    public final Set libraryNames = new HashSet();
    
    public final Path baseDir;
    
    public final OperatingSystem platform;
    
    /**
     * downloadLibrary adds extractDir here when it first creates it, so callers can find every
     * directory that needs cleanup.
     */
    public final Set extractDirs = new HashSet();
    
    /**
     * Created lazily by the first classifier library and reused by all later ones of the same
     * context.
     */
    private Path extractDir;
    
    public String launchArgs;
    
    public URL gameJar;
    
    public LaunchContext(Path baseDir, OperatingSystem platform) throws IOException
    {
        // Rejects a base dir lacking versions and libraries subdirectories, so later resolves
        // against them can assume both exist.
        if (baseDir == null || !Files.isDirectory(baseDir) 
                || !Files.isDirectory(baseDir.resolve("versions"))
                || !Files.isDirectory(baseDir.resolve("libraries")))
            throw new IOException("no / invalid launcher base dir specified");
        
        this.baseDir = baseDir;
        this.platform = platform;
    }
    
    /**
     * Libraries not marked required return at once without any work; the expected metadata is
     * looked up in files by the classifier, or by the null key for the plain artifact.
     */
    public static void downloadLibrary(LaunchContext ctx, String name, boolean required, String classifier, List excludedPrefixes, String baseUrl, Map files) throws IOException
    {
        if (name == null)
            throw new IOException("unnamed library");
        
        if (!required)
            return;
        
        Path root, fullPath;
        String path = LauncherClassLoader.getLibraryPath(name, classifier);
        
        // The resolved path is normalized and must stay under the libraries root, so a name whose
        // path contains .. segments cannot point outside it.
        if (!(fullPath = (root = ctx.baseDir.resolve("libraries").toAbsolutePath()).resolve(path).normalize()).startsWith(root))
            throw new IOException("can't resolve path for library " + name);
        
        LibraryDownload expected;
        
        if (files != null)
            if (classifier != null)
                expected = (LibraryDownload) files.get(classifier);
            else
                expected = (LibraryDownload) files.get(null);
        else
            expected = null;
        
        // Downloads when the file is absent, or when metadata exists and verification fails; with
        // no metadata an existing file is accepted as it is.
        if (!Files.isRegularFile(fullPath) || expected != null && !LauncherClassLoader.verifyFile(fullPath, expected))
        {
            URL url;
            
            // Source order: baseUrl with the relative path appended, then the URL from the
            // metadata, then the default Minecraft library host.
            if (baseUrl != null)
                url = new URL(baseUrl + path);
            else if (expected != null && expected.url != null)
                url = new URL(expected.url);
            else
                url = new URL("https://libraries.minecraft.net/" + path);
            
            try
            {
                LauncherClassLoader.download(url, fullPath);
            } catch (Exception ex)
            {
                throw new IOException("can't download library " + name + " from " + url, ex);
            }
            
            // A freshly downloaded file that fails verification is deleted, so the next run
            // downloads again instead of accepting it.
            if (expected != null && !LauncherClassLoader.verifyFile(fullPath, expected))
            {
                Files.deleteIfExists(fullPath);
                
                throw new IOException("downloading library " + name + " failed, size/hash mismatch");
            }
        }
        
        // Without a classifier the jar itself goes on the classpath; with one it is treated as an
        // archive to unpack, and it is not added to the classpath.
        if (classifier == null)
        {
            ctx.classpathUrls.add(fullPath.toUri().toURL());
            
            return;
        }
        
        if (ctx.extractDir == null)
        {
            ctx.extractDir = LaunchHelper.getTempDir().toAbsolutePath();
            ctx.extractDirs.add(ctx.extractDir);
        }
        
        try (ZipInputStream is = new ZipInputStream(Files.newInputStream(fullPath)))
        {
            ZipEntry e;
            
            // The label lets a matching excluded prefix skip straight to the next entry from
            // inside the prefix loop.
            next:
            while ((e = is.getNextEntry()) != null)
                if (!e.isDirectory())
                {
                    if (excludedPrefixes != null)
                    {
                        for (Object prefix : excludedPrefixes)
                            if (e.getName().startsWith((String) prefix))
                                continue next;
                    }
                    
                    // Each entry's normalized path must stay inside the extract dir; an entry
                    // whose name climbs out with .. aborts with an IOException.
                    if (!(fullPath = ctx.extractDir.resolve(e.getName()).normalize()).startsWith(ctx.extractDir))
                        throw new IOException("can't resolve path for library " + name + ", entry " + e.getName());
                    
                    Files.createDirectories(fullPath.getParent());
                    // Copies only the current entry's bytes from the stream; with no copy options,
                    // a target file that already exists raises FileAlreadyExistsException.
                    Files.copy(is, fullPath);
                }
        }
    }
    
}
