// Stand-in for Forge's IModelState: the transformation a model is baked with.
package net.minecraftforge.common.model;

public interface IModelState
{
}
