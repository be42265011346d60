// Stand-in for Forge's EntityViewRenderEvent: fired while the view of an entity is set up (fog and the like).
package net.minecraftforge.client.event;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

public abstract class EntityViewRenderEvent extends Event
{
    private final EntityRenderer renderer;
    private final Entity entity;
    private final IBlockState state;
    private final double renderPartialTicks;

    public EntityViewRenderEvent(EntityRenderer renderer, Entity entity, IBlockState state, double renderPartialTicks)
    {
        this.renderer = renderer;
        this.entity = entity;
        this.state = state;
        this.renderPartialTicks = renderPartialTicks;
    }

    public EntityRenderer getRenderer()
    {
        return this.renderer;
    }

    public Entity getEntity()
    {
        return this.entity;
    }

    public IBlockState getState()
    {
        return this.state;
    }

    public double getRenderPartialTicks()
    {
        return this.renderPartialTicks;
    }

    /** Canceled, the density set here replaces the one the renderer computed. */
    public static class FogDensity extends EntityViewRenderEvent
    {
        private float density;

        public FogDensity(EntityRenderer renderer, Entity entity, IBlockState state, double renderPartialTicks, float density)
        {
            super(renderer, entity, state, renderPartialTicks);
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
