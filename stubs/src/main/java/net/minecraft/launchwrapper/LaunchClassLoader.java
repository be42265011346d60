// Stand-in for LaunchWrapper's LaunchClassLoader: defines each class itself (read from its own roots, else through the
// loader that loaded it) after passing the bytes through the registered IClassTransformers; names under an
// exclusion prefix are left to that parent loader.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.google.common.io.ByteStreams;

public class LaunchClassLoader extends URLClassLoader
{
    private final ClassLoader parent = getClass().getClassLoader();
    private final List<IClassTransformer> transformers = new CopyOnWriteArrayList<IClassTransformer>();
    private final List<String> classLoaderExceptions = new CopyOnWriteArrayList<String>();
    private final List<String> transformerExceptions = new CopyOnWriteArrayList<String>();
    private IClassNameTransformer renameTransformer;

    public LaunchClassLoader(URL[] sources)
    {
        super(sources, null);
        for (String prefix : new String[] {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.lwjgl.", "org.apache.logging.", "net.minecraft.launchwrapper."})
            addClassLoaderExclusion(prefix);
        for (String prefix : new String[] {"org.objectweb.asm.", "com.google.common."})
            addTransformerExclusion(prefix);
    }

    public void registerTransformer(String transformerClassName)
    {
        try
        {
            IClassTransformer transformer = (IClassTransformer) loadClass(transformerClassName).newInstance();
            transformers.add(transformer);
            if (transformer instanceof IClassNameTransformer && renameTransformer == null)
                renameTransformer = (IClassNameTransformer) transformer;
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException("A critical problem occurred registering the transformer class " + transformerClassName, e);
        }
    }

    public List<IClassTransformer> getTransformers()
    {
        return transformers;
    }

    public void addClassLoaderExclusion(String prefix)
    {
        classLoaderExceptions.add(prefix);
    }

    public void addTransformerExclusion(String prefix)
    {
        transformerExceptions.add(prefix);
    }

    @Override
    public void addURL(URL url)
    {
        super.addURL(url);
    }

    @Override
    public URL findResource(String name)
    {
        URL resource = super.findResource(name);
        return resource != null ? resource : parent.getResource(name);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException
    {
        for (String prefix : classLoaderExceptions)
            if (name.startsWith(prefix))
                return parent.loadClass(name);

        String untransformedName = renameTransformer == null ? name : renameTransformer.unmapClassName(name);
        String transformedName = renameTransformer == null ? name : renameTransformer.remapClassName(name);
        String path = untransformedName.replace('.', '/') + ".class";
        URL resource = findResource(path);
        if (resource == null)
            throw new ClassNotFoundException(name);
        if ("jrt".equals(resource.getProtocol()))
            return parent.loadClass(name);

        try
        {
            URL root = resource;
            if ("jar".equals(resource.getProtocol()))
                root = ((JarURLConnection) resource.openConnection()).getJarFileURL();
            byte[] bytes = readAll(resource);
            boolean transform = true;
            for (String prefix : transformerExceptions)
                transform &= !name.startsWith(prefix);
            if (transform)
                for (IClassTransformer transformer : transformers)
                    bytes = transformer.transform(untransformedName, transformedName, bytes);
            int dot = transformedName.lastIndexOf('.');
            if (dot > 0 && getPackage(transformedName.substring(0, dot)) == null)
                definePackage(transformedName.substring(0, dot), null, null, null, null, null, null, null);
            return defineClass(transformedName, bytes, 0, bytes.length, new CodeSource(root, (CodeSigner[]) null));
        }
        catch (IOException e)
        {
            throw new ClassNotFoundException(name, e);
        }
    }

    private static byte[] readAll(URL resource) throws IOException
    {
        try (InputStream in = resource.openStream())
        {
            return ByteStreams.toByteArray(in);
        }
    }
}
