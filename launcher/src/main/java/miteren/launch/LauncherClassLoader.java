package miteren.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.CodeSource;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The launcher's class loader, plus the version JSON, library, download and platform code that
 * builds its class path.
 */
public final class LauncherClassLoader extends ClassLoader
{
    
    private final List<Path> nativeDirs;
    
    /**
     * One entry per root, in the order they were added: the URL it was added under, its searchable
     * path, its origin and the protection domain of the classes defined from it.
     */
    private final List<URL> urls = new CopyOnWriteArrayList<URL>();
    
    private final List<Path> roots = new CopyOnWriteArrayList<Path>();
    
    private final List<ClassOrigin> origins = new CopyOnWriteArrayList<ClassOrigin>();
    
    private final List<ProtectionDomain> domains = new CopyOnWriteArrayList<ProtectionDomain>();
    
    /**
     * Roots that are known through registerUrl but not searched until addUrl.
     */
    private final Set<URL> hidden = Collections.newSetFromMap(new ConcurrentHashMap<URL, Boolean>());
    
    private final List<Transformer> filters = new CopyOnWriteArrayList<Transformer>();
    
    private final List<BytecodeTransformer> transformers = new CopyOnWriteArrayList<BytecodeTransformer>();
    
    public LauncherClassLoader(Collection<Path> nativeDirs)
    {
        super(LauncherClassLoader.class.getClassLoader());
        this.nativeDirs = new ArrayList<Path>(nativeDirs);
    }
    
    public void registerTransformer(BytecodeTransformer transformer)
    {
        transformers.add(transformer);
    }
    
    public static void addTransformer(LauncherClassLoader loader, Transformer filter)
    {
        loader.filters.add(filter);
    }
    
    static void addUrl(LauncherClassLoader loader, URL url, ClassOrigin origin) throws IOException
    {
        if (!loader.hidden.remove(url))
            loader.addRoot(url, origin);
    }
    
    static void registerUrl(LauncherClassLoader loader, URL url, ClassOrigin origin) throws IOException
    {
        loader.hidden.add(url);
        loader.addRoot(url, origin);
    }
    
    public void addURL(URL url)
    {
        try
        {
            addUrl(this, url, ClassOrigin.MISC);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
    
    public static Class<?> getLoadedClass(LauncherClassLoader loader, String name)
    {
        return loader.findLoadedClass(name);
    }
    
    private void addRoot(URL url, ClassOrigin origin) throws IOException
    {
        Path root;
        
        if (url.getProtocol().equals("file"))
            try
            {
                root = Paths.get(url.toURI());
            } catch (URISyntaxException ex)
            {
                throw new IOException("invalid root " + url, ex);
            }
        else
        {
            // A jar inside a jar (miteren/impl.jar) is copied out, so it can be opened like any
            // other jar.
            String name = url.getPath();
            root = LaunchHelper.getTempDir().resolve(roots.size() + "-" + name.substring(name.lastIndexOf('/') + 1));
            
            try (InputStream is = url.openStream())
            {
                Files.copy(is, root, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        
        ProtectionDomain domain = new ProtectionDomain(new CodeSource(root.toUri().toURL(), (Certificate[]) null), null, this, null);
        
        if (!Files.isDirectory(root))
            root = FileSystems.newFileSystem(root, (ClassLoader) null).getPath("/");
        
        urls.add(url);
        domains.add(domain);
        origins.add(origin);
        roots.add(root);
    }
    
    private static boolean isParentName(String name)
    {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("sun.")
                || name.startsWith("jdk.") || name.startsWith("miteren.launch.");
    }
    
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        if (isParentName(name))
            return super.loadClass(name, resolve);
        
        synchronized (getClassLoadingLock(name))
        {
            Class<?> c = findLoadedClass(name);
            
            if (c == null)
                try
                {
                    c = findClass(name);
                } catch (ClassNotFoundException ex)
                {
                    // Classes that only the JDK has outside the delegated packages (org.xml,
                    // com.sun, ...) still come from the parent.
                    c = getParent().loadClass(name);
                }
            
            if (resolve)
                resolveClass(c);
            
            return c;
        }
    }
    
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException
    {
        String untransformed = name, transformed = name;
        
        for (BytecodeTransformer t : transformers)
        {
            untransformed = t.toInternalName(untransformed);
            transformed = t.toExternalName(transformed);
        }
        
        String path = untransformed.replace('.', '/').concat(".class");
        ClassOrigin origin = ClassOrigin.MISSING;
        ProtectionDomain domain = null;
        ByteBuffer buf = null;
        
        try
        {
            for (int i = 0; i < roots.size(); i++)
            {
                Path p = roots.get(i).resolve(path);
                
                if (!hidden.contains(urls.get(i)) && Files.isRegularFile(p))
                {
                    buf = ByteBuffer.wrap(Files.readAllBytes(p));
                    origin = origins.get(i);
                    domain = domains.get(i);
                    break;
                }
            }
        } catch (IOException ex)
        {
            throw new ClassNotFoundException(name, ex);
        }
        
        for (Transformer t : filters)
            origin = t.transform(origin, name);
        
        for (BytecodeTransformer t : transformers)
            buf = t.transform(transformed, untransformed, buf, origin);
        
        if (buf == null)
            throw new ClassNotFoundException(name);
        
        int dot = name.lastIndexOf('.');
        
        if (dot != -1 && getPackage(name.substring(0, dot)) == null)
            try
            {
                definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
            } catch (IllegalArgumentException ex)
            {
                // defined by another thread in the meantime
            }
        
        return defineClass(name, buf, domain);
    }
    
    @Override
    protected URL findResource(String name)
    {
        Enumeration<URL> e = findResources(name);
        
        return e.hasMoreElements() ? e.nextElement() : null;
    }
    
    @Override
    protected Enumeration<URL> findResources(String name)
    {
        List<URL> ret = new ArrayList<URL>();
        
        for (int i = 0; i < roots.size(); i++)
        {
            Path p = roots.get(i).resolve(name);
            
            if (!hidden.contains(urls.get(i)) && Files.exists(p))
                try
                {
                    ret.add(p.toUri().toURL());
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
        }
        
        return Collections.enumeration(ret);
    }
    
    @Override
    protected String findLibrary(String libname)
    {
        for (Path dir : nativeDirs)
        {
            Path p = dir.resolve(System.mapLibraryName(libname));
            
            if (Files.isRegularFile(p))
                return p.toAbsolutePath().toString();
        }
        
        return null;
    }
    
    public static OperatingSystem detectPlatform()
    {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
        
        if (os.contains("mac") || os.contains("darwin"))
            return OperatingSystem.MacOs;
        else if (os.contains("win"))
            return OperatingSystem.Windows;
        else if (os.contains("linux") || os.contains("nix") || os.contains("bsd") || os.contains("sunos"))
            return OperatingSystem.Linux;
        else
            return OperatingSystem.Unknown;
    }
    
    static Collection<URL> getClasspath(LaunchContext ctx)
    {
        return ctx.classpathUrls;
    }
    
    static Collection<Path> getNativeDirs(LaunchContext ctx)
    {
        return ctx.extractDirs;
    }
    
    static String getMainClass(LaunchContext ctx)
    {
        return ctx.mainClass;
    }
    
    static URL getGameJar(LaunchContext ctx)
    {
        return ctx.gameJar;
    }
    
    static String getVersionId(LaunchContext ctx)
    {
        return ctx.versionId;
    }
    
    /**
     * "group:artifact:version[:classifier][@ext]" to its path below libraries; a given classifier
     * replaces the one in the name.
     */
    static String getLibraryPath(String name, String classifier) throws IOException
    {
        String ext = "jar";
        int at = name.lastIndexOf('@');
        
        if (at != -1)
        {
            ext = name.substring(at + 1);
            name = name.substring(0, at);
        }
        
        String[] parts = name.split(":");
        
        if (parts.length < 3 || parts.length > 4 || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty())
            throw new IOException("invalid library name " + name);
        
        if (classifier == null && parts.length == 4)
            classifier = parts[3];
        
        return parts[0].replace('.', '/') + "/" + parts[1] + "/" + parts[2] + "/" + parts[1] + "-" + parts[2]
                + (classifier != null ? "-" + classifier : "") + "." + ext;
    }
    
    /**
     * The descriptor's size holds the expected size (-1 when unknown) and sha1 the SHA-1
     * (null when unknown).
     */
    static boolean verifyFile(Path file, LibraryDownload expected) throws IOException
    {
        if (expected.size >= 0 && Files.size(file) != expected.size)
            return false;
        
        if (expected.sha1 == null)
            return true;
        
        try
        {
            return Arrays.equals(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file)), expected.sha1);
        } catch (NoSuchAlgorithmException ex)
        {
            throw new IOException(ex);
        }
    }
    
    static void download(URL url, Path target) throws Exception
    {
        Files.createDirectories(target.toAbsolutePath().getParent());
        
        // Redirects are followed here, since HttpURLConnection doesn't go from http to https.
        for (int redirects = 0;; redirects++)
        {
            URLConnection conn = url.openConnection();
            
            if (conn instanceof HttpURLConnection)
            {
                HttpURLConnection http = (HttpURLConnection) conn;
                http.setInstanceFollowRedirects(false);
                int code = http.getResponseCode();
                
                if (code / 100 == 3 && redirects < 10)
                {
                    url = new URL(url, http.getHeaderField("Location"));
                    http.disconnect();
                    continue;
                } else if (code != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + code + " for " + url);
            }
            
            Path tmp = Files.createTempFile(target.toAbsolutePath().getParent(), target.getFileName().toString(), ".part");
            
            try (InputStream is = conn.getInputStream())
            {
                Files.copy(is, tmp, StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ex)
            {
                Files.deleteIfExists(tmp);
                throw ex;
            }
            
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
            return;
        }
    }
    
    /**
     * Reads the version file, then the ones it inherits from: the first id, main class, arguments
     * and jar found win, and a library already taken from a child is skipped in its parents.
     */
    @SuppressWarnings("unchecked")
    static void loadVersion(LaunchContext ctx, Path json) throws IOException
    {
        String jar = null;
        
        for (;;)
        {
            Map<String, Object> version;
            
            try (JsonReader in = new JsonReader(json))
            {
                version = (Map<String, Object>) readValue(in);
            }
            
            String id = (String) version.get("id");
            
            if (ctx.versionId == null)
                ctx.versionId = id;
            
            if (ctx.mainClass == null)
                ctx.mainClass = (String) version.get("mainClass");
            
            if (ctx.launchArgs == null)
                ctx.launchArgs = (String) version.get("minecraftArguments");
            
            if (jar == null)
                jar = (String) version.get("jar");
            
            List<Object> libraries = (List<Object>) version.get("libraries");
            
            if (libraries != null)
                for (Object library : libraries)
                    loadLibrary(ctx, (Map<String, Object>) library);
            
            String parent = (String) version.get("inheritsFrom");
            
            if (jar == null && parent == null)
                jar = id;
            
            Path jarPath = jar == null ? null : ctx.baseDir.resolve("versions").resolve(jar).resolve(jar + ".jar");
            Map<String, Object> downloads = (Map<String, Object>) version.get("downloads");
            
            // The game jar is fetched by the version it belongs to.
            if (downloads != null && downloads.get("client") != null && id != null && id.equals(jar))
            {
                LibraryDownload expected = toDownload((Map<String, Object>) downloads.get("client"));
                
                if (!Files.isRegularFile(jarPath) || !verifyFile(jarPath, expected))
                {
                    try
                    {
                        download(new URL(expected.url), jarPath);
                    } catch (Exception ex)
                    {
                        throw new IOException("can't download game jar " + jar + " from " + expected.url, ex);
                    }
                    
                    if (!verifyFile(jarPath, expected))
                        throw new IOException("downloading game jar " + jar + " failed, size/hash mismatch");
                }
            }
            
            if (parent == null)
            {
                if (jarPath == null || !Files.isRegularFile(jarPath))
                    throw new IOException("missing game jar " + jarPath);
                
                ctx.gameJar = jarPath.toUri().toURL();
                return;
            }
            
            json = ctx.baseDir.resolve("versions").resolve(parent).resolve(parent + ".json");
        }
    }
    
    @SuppressWarnings("unchecked")
    private static void loadLibrary(LaunchContext ctx, Map<String, Object> library) throws IOException
    {
        String name = (String) library.get("name");
        boolean required = true;
        List<Object> rules = (List<Object>) library.get("rules");
        
        // Without rules a library is allowed; with rules, the last one matching this OS decides.
        if (rules != null)
        {
            required = false;
            
            for (Object o : rules)
            {
                Map<String, Object> rule = (Map<String, Object>) o;
                Map<String, Object> os = (Map<String, Object>) rule.get("os");
                
                if (os == null || ctx.platform.osName.equals(os.get("name")))
                    required = "allow".equals(rule.get("action"));
            }
        }
        
        String classifier = null;
        Map<String, Object> natives = (Map<String, Object>) library.get("natives");
        
        if (natives != null)
        {
            // A native library with no build for this OS is skipped.
            if ((classifier = (String) natives.get(ctx.platform.osName)) == null)
                required = false;
            else
                classifier = classifier.replace("${arch}", System.getProperty("os.arch", "").contains("64") ? "64" : "32");
        }
        
        if (required && name != null)
        {
            String[] parts = name.split(":");
            
            // The same library from a parent version is skipped, whatever its version.
            if (parts.length >= 3 && !ctx.libraryNames.add(parts[0] + ":" + parts[1] + (parts.length > 3 ? ":" + parts[3] : "") + (classifier != null ? ":" + classifier : "")))
                return;
        }
        
        List<String> exclude = null;
        Map<String, Object> extract = (Map<String, Object>) library.get("extract");
        
        if (extract != null)
            exclude = (List<String>) extract.get("exclude");
        
        Map<String, LibraryDownload> files = null;
        Map<String, Object> downloads = (Map<String, Object>) library.get("downloads");
        
        if (downloads != null)
        {
            files = new HashMap<String, LibraryDownload>();
            
            if (downloads.get("artifact") != null)
                files.put(null, toDownload((Map<String, Object>) downloads.get("artifact")));
            
            Map<String, Object> classifiers = (Map<String, Object>) downloads.get("classifiers");
            
            if (classifiers != null)
                for (Map.Entry<String, Object> e : classifiers.entrySet())
                    files.put(e.getKey(), toDownload((Map<String, Object>) e.getValue()));
        }
        
        LaunchContext.downloadLibrary(ctx, name, required, classifier, exclude, (String) library.get("url"), files);
    }
    
    private static LibraryDownload toDownload(Map<String, Object> download) throws IOException
    {
        LibraryDownload ret = new LibraryDownload();
        ret.url = (String) download.get("url");
        
        if (download.get("size") instanceof Number)
            ret.size = ((Number) download.get("size")).longValue();
        
        String sha1 = (String) download.get("sha1");
        
        if (sha1 != null)
        {
            if (sha1.length() != 40)
                throw new IOException("invalid sha1 " + sha1);
            
            ret.sha1 = new byte[20];
            
            for (int i = 0; i < 20; i++)
                ret.sha1[i] = (byte) Integer.parseInt(sha1.substring(i * 2, i * 2 + 2), 16);
        }
        
        return ret;
    }
    
    static String getLocation(JsonReader in)
    {
        return (in.source != null ? in.source.toString() : "json") + ":" + in.lineNumber + ": ";
    }
    
    /**
     * Starts a new reader on line 1 at its first significant character; mode 2 expects an object.
     */
    static void initialize(JsonReader in, byte mode) throws LauncherException
    {
        in.lineNumber = 1;
        
        JsonType type = peek(in);
        
        if (mode == 2 && type != JsonType.OBJECT)
            throw new LauncherException(in, "expected %s, got %s", JsonType.OBJECT, type);
    }
    
    private static int read(JsonReader in) throws LauncherException
    {
        int c;
        
        if ((c = in.peekedChar) != -1)
            in.peekedChar = -1;
        else
            try
            {
                if ((c = in.reader.read()) == '\n')
                    in.lineNumber++;
            } catch (IOException ex)
            {
                throw new LauncherException(in, "%s", ex);
            }
        
        return in.lastChar = c;
    }
    
    private static int skipSpace(JsonReader in) throws LauncherException
    {
        int c;
        
        while ((c = read(in)) == ' ' || c == '\t' || c == '\n' || c == '\r')
            ;
        
        return in.peekedChar = c;
    }
    
    private static JsonType peek(JsonReader in) throws LauncherException
    {
        int c = skipSpace(in);
        
        if (c == '{')
            return JsonType.OBJECT;
        else if (c == '[')
            return JsonType.ARRAY;
        else if (c == '"')
            return JsonType.STRING;
        else if (c == 't' || c == 'f')
            return JsonType.BOOLEAN;
        else if (c == 'n')
            return JsonType.NULL;
        else if (c == '-' || c >= '0' && c <= '9')
            return JsonType.NUMBER;
        else if (c == -1)
            throw new LauncherException(in, "unexpected end of input");
        else
            throw new LauncherException(in, "unexpected character '%c'", (char) c);
    }
    
    private static void expect(JsonReader in, char expected) throws LauncherException
    {
        int c;
        
        if ((c = skipSpace(in)) != expected)
            throw new LauncherException(in, "expected '%c', got %s", expected, c == -1 ? "end of input" : "'" + (char) c + "'");
        
        read(in);
    }
    
    /**
     * Objects become LinkedHashMaps, arrays Lists, numbers Longs or Doubles.
     */
    /** One JSON object read whole: objects become LinkedHashMaps, arrays ArrayLists. */
    public static Object readJson(Reader json) throws IOException
    {
        try (JsonReader in = new JsonReader(json))
        {
            return readValue(in);
        }
        catch (RuntimeException e)
        {
            if (e.getCause() instanceof LauncherException)
                throw (LauncherException) e.getCause();
            
            throw e;
        }
    }
    
    private static Object readValue(JsonReader in) throws LauncherException
    {
        switch (JsonTypeSwitchMap.$SwitchMap$miteren$launch$JsonType[peek(in).ordinal()])
        {
        case 1:
        {
            List<Object> ret = new ArrayList<Object>();
            in.depth++;
            read(in);
            
            if (skipSpace(in) != ']')
                for (;;)
                {
                    ret.add(readValue(in));
                    
                    if (skipSpace(in) != ',')
                        break;
                    
                    read(in);
                }
            
            expect(in, ']');
            in.depth--;
            return ret;
        }
        case 2:
        {
            boolean b = in.peekedChar == 't';
            readLiteral(in, b ? "true" : "false");
            return b;
        }
        case 3:
            readLiteral(in, "null");
            return null;
        case 4:
        {
            StringBuilder sb = new StringBuilder();
            int c;
            
            while ((c = read(in)) == '-' || c == '+' || c == '.' || c == 'e' || c == 'E' || c >= '0' && c <= '9')
                sb.append((char) c);
            
            in.peekedChar = c;
            
            try
            {
                String s = sb.toString();
                
                return s.indexOf('.') != -1 || s.indexOf('e') != -1 || s.indexOf('E') != -1 ? (Object) Double.valueOf(s) : (Object) Long.valueOf(s);
            } catch (NumberFormatException ex)
            {
                throw new LauncherException(in, "invalid number %s", sb);
            }
        }
        case 5:
        {
            Map<String, Object> ret = new LinkedHashMap<String, Object>();
            in.depth++;
            read(in);
            
            if (skipSpace(in) != '}')
                for (;;)
                {
                    if (peek(in) != JsonType.STRING)
                        throw new LauncherException(in, "expected a key");
                    
                    String key = readString(in);
                    expect(in, ':');
                    ret.put(key, readValue(in));
                    
                    if (skipSpace(in) != ',')
                        break;
                    
                    read(in);
                }
            
            expect(in, '}');
            in.depth--;
            return ret;
        }
        case 6:
            return readString(in);
        default:
            throw new IllegalStateException();
        }
    }
    
    private static void readLiteral(JsonReader in, String literal) throws LauncherException
    {
        for (int i = 0; i < literal.length(); i++)
            if (read(in) != literal.charAt(i))
                throw new LauncherException(in, "invalid literal, expected %s", literal);
    }
    
    private static String readString(JsonReader in) throws LauncherException
    {
        if (in.textBuffer == null)
            in.textBuffer = new StringBuilder();
        
        StringBuilder sb = in.textBuffer;
        sb.setLength(0);
        read(in);
        
        for (int c;;)
        {
            if ((c = read(in)) == '"')
                return sb.toString();
            else if (c == -1 || c == '\n')
                throw new LauncherException(in, "unterminated string");
            else if (c != '\\')
                sb.append((char) c);
            else
                switch (c = read(in))
                {
                case 'b':
                    sb.append('\b');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'u':
                    int v = 0;
                    
                    for (int i = 0; i < 4; i++)
                    {
                        int d = Character.digit(read(in), 16);
                        
                        if (d < 0)
                            throw new LauncherException(in, "invalid unicode escape");
                        
                        v = v << 4 | d;
                    }
                    
                    sb.append((char) v);
                    break;
                case '"':
                case '\\':
                case '/':
                    sb.append((char) c);
                    break;
                default:
                    throw new LauncherException(in, "invalid escape");
                }
        }
    }
    
}
