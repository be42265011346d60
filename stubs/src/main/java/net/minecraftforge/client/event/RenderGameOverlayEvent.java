// Stand-in for Forge's RenderGameOverlayEvent: fired while the in-game overlay is drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event
{
    /** The debug text lines of the left and right columns, which handlers may change. */
    public static class Text extends RenderGameOverlayEvent
    {
    }
}
