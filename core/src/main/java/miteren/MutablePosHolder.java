package miteren;

import net.minecraft.util.math.BlockPos;

/**
 * Gives each thread its own mutable position.
 */
final class MutablePosHolder extends ThreadLocal
{
	public MutablePosHolder() {}

	@Override
	public final Object initialValue() {
		return new BlockPos.MutableBlockPos();
	}
}
