// Stand-in for Forge's RenderGameOverlayEvent: fired while the in-game overlay is drawn.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event
{
    /** The debug text lines of the left and right columns, which handlers may change. */
    public static class Text extends RenderGameOverlayEvent
    {
        private final ArrayList<String> left = new ArrayList<String>();
        private final ArrayList<String> right = new ArrayList<String>();

        public ArrayList<String> getLeft()
        {
            return left;
        }

        public ArrayList<String> getRight()
        {
            return right;
        }
    }
}
