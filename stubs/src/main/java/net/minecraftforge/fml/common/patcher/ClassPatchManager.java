// Stand-in for Forge's ClassPatchManager: applies Forge's binary patches to the game's classes. The stand-in game is
// written with Forge's changes in place, so the stand-in Forge ships no patches and every class passes unchanged.
package net.minecraftforge.fml.common.patcher;

public class ClassPatchManager
{
    public static final ClassPatchManager INSTANCE = new ClassPatchManager();

    public byte[] applyPatch(String name, String mappedName, byte[] inputData)
    {
        return inputData;
    }
}
