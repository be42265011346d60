// Stand-in for Forge's EntityViewRenderEvent: fired while the view of an entity is set up (fog and the like).
package net.minecraftforge.client.event;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

public abstract class EntityViewRenderEvent extends Event
{
    private final Entity entity;
    private final IBlockState state;

    public EntityViewRenderEvent(Entity entity, IBlockState state)
    {
        this.entity = entity;
        this.state = state;
    }

    public Entity getEntity()
    {
        return this.entity;
    }

    public IBlockState getState()
    {
        return this.state;
    }

    /** Canceled, the density set here replaces the one the renderer computed. */
    public static class FogDensity extends EntityViewRenderEvent
    {
        private float density;

        public FogDensity(Entity entity, IBlockState state, float density)
        {
            super(entity, state);
            this.density = density;
        }

        public float getDensity()
        {
            return this.density;
        }

        public void setDensity(float density)
        {
            this.density = density;
        }
    }
}
