// Stand-in for Minecraft's ItemTransformVec3f: rotation (degrees), translation and scale of one item perspective.
package net.minecraft.client.renderer.block.model;

import org.lwjgl.util.vector.Vector3f;

public class ItemTransformVec3f
{
    public static final ItemTransformVec3f field_178366_a = new ItemTransformVec3f(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));
    public final Vector3f field_178364_b;
    public final Vector3f field_178365_c;
    public final Vector3f field_178363_d;

    public ItemTransformVec3f(Vector3f rotation, Vector3f translation, Vector3f scale)
    {
        this.field_178364_b = new Vector3f(rotation);
        this.field_178365_c = new Vector3f(translation);
        this.field_178363_d = new Vector3f(scale);
    }
}
