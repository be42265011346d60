// Stand-in for LaunchWrapper's IClassNameTransformer.
package net.minecraft.launchwrapper;

public interface IClassNameTransformer
{
    String remapClassName(String name);

    String unmapClassName(String name);
}
