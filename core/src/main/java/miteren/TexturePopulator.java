/*
 * Registers a set of texture names with a TextureMap when the map calls back, turning each name
 * string into a ResourceLocation.
 */
package miteren;

import java.util.Iterator;
import java.util.Set;

import net.minecraft.client.renderer.texture.ITextureMapPopulator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;

final class TexturePopulator implements ITextureMapPopulator {
    private Set resourceNames;

    public TexturePopulator(Set resourceNames) {
        this.resourceNames = resourceNames;
    }

    /**
     * Iterates the very set given to the constructor, so later changes to that set show on the
     * next call.
     */
    public void func_177059_a(TextureMap map) {
        Iterator iterator = this.resourceNames.iterator();

        while(iterator.hasNext()) {
            String name = (String)iterator.next();
            map.func_174942_a(new ResourceLocation(name));
        }

    }
}
