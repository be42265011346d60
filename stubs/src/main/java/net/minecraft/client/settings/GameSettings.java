// Stand-in for Minecraft's GameSettings: the options Miteren reads, as the player set them in options.txt.
package net.minecraft.client.settings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class GameSettings
{
    /** 0 is first person, 1 and 2 the third-person views. */
    public int field_74320_O;
    /** Render distance in chunks. */
    public int field_151451_c = 8;

    /** Reads the render distance from the game folder's options.txt (key:value lines), when there is one. */
    public void load(File gameDir) throws IOException
    {
        File options = new File(gameDir, "options.txt");
        if (options.exists())
            for (String line : Files.readAllLines(options.toPath()))
                if (line.startsWith("renderDistance:"))
                    field_151451_c = Integer.parseInt(line.substring("renderDistance:".length()).trim());
    }
}
