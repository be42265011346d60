// Stand-in for Forge's RenderGameOverlayEvent: fired while the in-game overlay is drawn.
package net.minecraftforge.client.event;

import java.util.ArrayList;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event
{
    private final float partialTicks;

    public RenderGameOverlayEvent(float partialTicks)
    {
        this.partialTicks = partialTicks;
    }

    public float getPartialTicks()
    {
        return this.partialTicks;
    }

    /** The debug text lines of the left and right columns, which handlers may change. */
    public static class Text extends RenderGameOverlayEvent
    {
        private final ArrayList<String> left;
        private final ArrayList<String> right;

        public Text(RenderGameOverlayEvent parent, ArrayList<String> left, ArrayList<String> right)
        {
            super(parent.getPartialTicks());
            this.left = left;
            this.right = right;
        }

        public ArrayList<String> getLeft()
        {
            return this.left;
        }

        public ArrayList<String> getRight()
        {
            return this.right;
        }
    }
}
