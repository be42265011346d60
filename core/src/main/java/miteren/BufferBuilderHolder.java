package miteren;

import net.minecraft.client.renderer.BufferBuilder;

final class BufferBuilderHolder extends ThreadLocal
{
	@Override
	public final Object initialValue() {
		// One builder per layer for each thread, each created with an initial size of 262144.
		BufferBuilder[] builders = new BufferBuilder[WorldRenderHelper.renderLayers.length];

		for(int i = 0; i < builders.length; ++i) {
			builders[i] = new BufferBuilder(262144);
		}

		return builders;
	}

	public BufferBuilderHolder() {}
}
