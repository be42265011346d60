// Stand-in for Minecraft's Potion: a kind of potion effect.
package net.minecraft.potion;

public class Potion
{
}
