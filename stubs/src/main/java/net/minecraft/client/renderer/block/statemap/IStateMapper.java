// Stand-in for Minecraft's IStateMapper: maps block states to model locations.
package net.minecraft.client.renderer.block.statemap;

public interface IStateMapper
{
}
