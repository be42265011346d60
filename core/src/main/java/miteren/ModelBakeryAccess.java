/*
 * Looks up ModelBakery and ModelManager members through ReflectionUtils once, in the static
 * initializer, and keeps them in static finals. These are two static field values read by name, a
 * Field of ModelManager whose type is IBakedModel, and the initVariantNames method that takes a
 * Map.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelManager;

public class ModelBakeryAccess
{
    public static final Field defaultModelField;
    
    public static final Set builtinTextures;
    
    public static final Method initVariantNamesMethod;
    
    public static final Map customVariantNames;
    
    
    static {
        builtinTextures = (Set) ReflectionUtils.getStaticField(ModelBakery.class, "field_177602_b");
        // Found by its type rather than by name.
        defaultModelField = ReflectionUtils.findFieldByType(ModelManager.class, IBakedModel.class, true);
        initVariantNamesMethod = ReflectionUtils.findMethod(ModelBakery.class, "initVariantNames", new Class[] { Map.class });
        customVariantNames = (Map)ReflectionUtils.getStaticField(ModelBakery.class, "customVariantNames");
    }
}
