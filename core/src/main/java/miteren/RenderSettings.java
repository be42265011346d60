/*
 * Render options bound by @ConfigKey to keys named after each field; the two @ConfigRange bounds
 * limit view distance to 16..256 and let lagWarningInterval go down to -1.
 */
package miteren;

public class RenderSettings {
	@ConfigKey(name="maxViewDistance") @ConfigRange(min=16, max=256)
	public int maxViewDistance;
	
	@ConfigKey(name="lagWarningInterval") @ConfigRange(min=-1)
	public int lagWarningInterval;
	
	@ConfigKey(name="enableCullingTweaks")
	public boolean enableCullingTweaks;
	
	@ConfigKey(name="bufferTextureUpdates")
	public TextureUpdateMode bufferTextureUpdates;
	
	@ConfigKey(name="useUnicode")
	public boolean useUnicode;
}
