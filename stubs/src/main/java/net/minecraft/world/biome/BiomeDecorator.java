// Stand-in for Minecraft's BiomeDecorator (not rebuilt; only its type is used).
package net.minecraft.world.biome;

public class BiomeDecorator
{
}
