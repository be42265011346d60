// Stand-in for Minecraft's DifficultyInstance (not rebuilt; only its type is used).
package net.minecraft.world;

public class DifficultyInstance
{
}
