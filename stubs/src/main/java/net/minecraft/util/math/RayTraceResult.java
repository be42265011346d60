// Stand-in for Minecraft's RayTraceResult: that a ray hit.
package net.minecraft.util.math;

public class RayTraceResult
{
}
