// Stand-in for Forge's ModAccessTransformer: widens the access of the classes, fields and methods that the access
// transformer files of mod jars (manifest attribute FMLAT) name, one "<access> <class> [<member name or name+desc>]"
// a line, by rewriting the access flags in the class file.
package net.minecraftforge.fml.common.asm.transformers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import com.google.common.io.ByteStreams;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.relauncher.CoreModManager;

public class ModAccessTransformer implements IClassTransformer
{
    private static final int ACC_PUBLIC = 1, ACC_PRIVATE = 2, ACC_PROTECTED = 4;
    private static Map<String, String> embedded = new HashMap<String, String>();

    private final Map<String, Integer> access;

    @SuppressWarnings("unchecked")
    public ModAccessTransformer() throws ReflectiveOperationException
    {
        Class<?> original = Class.forName(ModAccessTransformer.class.getName(), true, CoreModManager.class.getClassLoader());
        Field field = original.getDeclaredField("embedded");
        field.setAccessible(true);
        embedded = (Map<String, String>) field.get(null);
        access = new HashMap<String, Integer>();
        for (String rules : embedded.values())
            for (String line : rules.split("\n"))
            {
                String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
                if (parts.length < 2)
                    continue;
                int flag = parts[0].startsWith("public") ? ACC_PUBLIC : parts[0].startsWith("protected") ? ACC_PROTECTED : 0;
                access.put(parts[1].replace('/', '.') + (parts.length > 2 ? " " + parts[2] : ""), flag);
            }
    }

    public static void addJar(JarFile jar, String atFile) throws IOException
    {
        try (InputStream in = jar.getInputStream(jar.getJarEntry("META-INF/" + atFile)))
        {
            embedded.put(jar.getName(), new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
        }
    }

    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes)
    {
        if (bytes == null || access.isEmpty())
            return bytes;
        bytes = bytes.clone();
        ByteBuffer in = ByteBuffer.wrap(bytes);
        in.position(8);
        int count = in.getShort() & 0xFFFF;
        String[] utf8 = new String[count];
        for (int i = 1; i < count; i++)
        {
            int tag = in.get();
            if (tag == 1)
            {
                byte[] text = new byte[in.getShort() & 0xFFFF];
                in.get(text);
                utf8[i] = new String(text, StandardCharsets.UTF_8);
            }
            else
            {
                in.position(in.position() + (tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : tag == 15 ? 3 : tag == 5 || tag == 6 ? 8 : 4));
                if (tag == 5 || tag == 6)
                    i++;
            }
        }
        widen(in, transformedName);
        in.position(in.position() + 4);
        in.position(2 * (in.getShort() & 0xFFFF) + in.position());
        for (int kind = 0; kind < 2; kind++)
            for (int members = in.getShort() & 0xFFFF; members > 0; members--)
            {
                int flags = in.position();
                in.position(flags + 2);
                String memberName = utf8[in.getShort() & 0xFFFF], desc = utf8[in.getShort() & 0xFFFF];
                int end = in.position();
                in.position(flags);
                if (!widen(in, transformedName + " " + memberName) && kind == 1)
                {
                    in.position(flags);
                    widen(in, transformedName + " " + memberName + desc);
                }
                in.position(end);
                for (int attributes = in.getShort() & 0xFFFF; attributes > 0; attributes--)
                    in.position(in.position() + 2 + 4 + in.getInt(in.position() + 2));
            }
        return bytes;
    }

    /** Widens the access flags at the buffer's position if a rule names the key; moves past them either way. */
    private boolean widen(ByteBuffer buf, String key)
    {
        int position = buf.position();
        int flags = buf.getShort() & 0xFFFF;
        Integer flag = access.get(key);
        if (flag == null)
            return false;
        if ((flags & ACC_PUBLIC) == 0 && flag != 0)
            buf.putShort(position, (short) (flags & ~(ACC_PRIVATE | ACC_PROTECTED) | flag));
        return true;
    }
}
