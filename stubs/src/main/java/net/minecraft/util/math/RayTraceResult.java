// Stand-in for Minecraft's RayTraceResult: what a ray hit.
package net.minecraft.util.math;

public class RayTraceResult
{
    public final Vec3d field_72307_f;
    private final BlockPos blockPos;

    public RayTraceResult(Vec3d hitVec, BlockPos blockPos)
    {
        this.field_72307_f = hitVec;
        this.blockPos = blockPos;
    }
}
