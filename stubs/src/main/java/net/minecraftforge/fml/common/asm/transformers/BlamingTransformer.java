// Stand-in for Forge's BlamingTransformer: names the classes that were compiled for a newer Java than the one running.
package net.minecraftforge.fml.common.asm.transformers;

import java.util.Set;
import java.util.TreeSet;
import net.minecraft.launchwrapper.IClassTransformer;
import org.apache.commons.lang3.JavaVersion;
import org.apache.commons.lang3.SystemUtils;

public class BlamingTransformer implements IClassTransformer
{
    private static final int V1_8 = 52;
    private static final Set<String> naughtyClasses = new TreeSet<String>();

    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes)
    {
        if (bytes == null || bytes.length < 8)
            return bytes;
        VersionVisitor visitor = new VersionVisitor();
        visitor.visit((bytes[6] & 0xFF) << 8 | bytes[7] & 0xFF, transformedName);
        if (visitor.tooNew && naughtyClasses.add(transformedName))
            System.out.println("[FML] The class " + transformedName + " was compiled for a newer Java than the one running the game");
        return bytes;
    }

    static class VersionVisitor
    {
        boolean tooNew;

        public void visit(int version, String name)
        {
            tooNew = version > V1_8 && !SystemUtils.isJavaVersionAtLeast(JavaVersion.JAVA_9);
        }
    }
}
