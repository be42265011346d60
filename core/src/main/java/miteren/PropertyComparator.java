/*
 * Orders block properties by spare room: ReflectionUtils.tableSize of a property's value count,
 * minus that count, with the smallest first.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

final class PropertyComparator implements Comparator {
    public PropertyComparator() {
    }

    @Override
    public int compare(Object first, Object second) {
        IProperty firstProperty = (IProperty)first;
        IProperty secondProperty = (IProperty)second;
        int firstCount = BlockStateIds.getPropertyValues(firstProperty).length;
        int secondCount = BlockStateIds.getPropertyValues(secondProperty).length;
        int firstSpare = ReflectionUtils.tableSize(firstCount) - firstCount;
        int secondSpare = ReflectionUtils.tableSize(secondCount) - secondCount;
        // Equal spares compare as 0, so the value counts themselves do not break ties.
        return Integer.compare(firstSpare, secondSpare);
    }
}
