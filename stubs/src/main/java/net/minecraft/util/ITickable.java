// Stand-in for Minecraft's ITickable: something updated once a tick.
package net.minecraft.util;

public interface ITickable
{
    void func_73660_a();
}
