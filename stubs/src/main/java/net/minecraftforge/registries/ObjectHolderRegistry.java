// Stand-in for Forge's ObjectHolderRegistry: keeps the game's holder fields (Blocks, Items) pointing at what is
// registered under each field's current value's name.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistrySimple;

public class ObjectHolderRegistry
{
    public static final ObjectHolderRegistry INSTANCE = new ObjectHolderRegistry();

    private final List<ObjectHolderRef> objectHolders = new ArrayList<ObjectHolderRef>();

    public void findObjectHolders()
    {
        scanClassForFields(Blocks.class, Block.class, Block.field_149771_c);
        scanClassForFields(Items.class, Item.class, Item.field_150901_e);
    }

    private void scanClassForFields(Class<?> clazz, Class<?> type, RegistrySimple<ResourceLocation, ?> registry)
    {
        int found = 0;
        Field[] fields = clazz.getFields();
        for (Field f : fields)
        {
            int mods = f.getModifiers();
            boolean isStaticHolder = Modifier.isStatic(mods) && type.isAssignableFrom(f.getType());
            if (!isStaticHolder || !Modifier.isFinal(mods))
                continue;
            try
            {
                Object value = f.get(null);
                Method getRegistryName = value.getClass().getMethod("getRegistryName");
                objectHolders.add(new ObjectHolderRef(f, (ResourceLocation) getRegistryName.invoke(value), registry));
                found++;
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException("Unable to read the holder field " + f, e);
            }
        }
        System.out.println("[FML] Found " + found + " object holder(s) in " + clazz.getName());
    }

    public void applyObjectHolders()
    {
        int applied = 0;
        for (ObjectHolderRef ref : objectHolders)
            if (ref.apply())
                applied++;
        System.out.println("[FML] Applied " + applied + " of " + objectHolders.size() + " object holder(s)");
    }
}
