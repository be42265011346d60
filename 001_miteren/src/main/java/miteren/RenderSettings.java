package miteren;

public class RenderSettings {
	@ConfigOption(name="maxViewDistance") @IntRange(min=16, max=256)
	public int maxViewDistance;
	
	@ConfigOption(name="lagWarningInterval") @IntRange(min=-1)
	public int lagWarningInterval;
	
	@ConfigOption(name="enableCullingTweaks")
	public boolean enableCullingTweaks;
	
	@ConfigOption(name="bufferTextureUpdates")
	public TextureUpdateMode bufferTextureUpdates;
}
