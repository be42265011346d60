// Stand-in for Minecraft's DifficultyInstance: the local difficulty from the world's difficulty, its age, the time
// players spent in the chunk and the moon phase.
package net.minecraft.world;

public class DifficultyInstance
{
    private final float field_180171_b;

    public DifficultyInstance(EnumDifficulty difficulty, long worldTime, long inhabitedTime, float moonPhaseFactor)
    {
        float age = Math.min(Math.max((worldTime - 72000.0F) / 1440000.0F, 0.0F), 1.0F) * 0.25F;
        float local = Math.min(Math.max(inhabitedTime / 3600000.0F, 0.0F), 1.0F) * (difficulty == EnumDifficulty.HARD ? 1.0F : 0.75F)
                + Math.min(Math.max(moonPhaseFactor * 0.25F, 0.0F), age);
        this.field_180171_b = difficulty == EnumDifficulty.PEACEFUL ? 0.0F
                : difficulty.func_151525_a() * (0.75F + age + (difficulty == EnumDifficulty.EASY ? local * 0.5F : local));
    }

    public float func_180168_b()
    {
        return field_180171_b;
    }
}
