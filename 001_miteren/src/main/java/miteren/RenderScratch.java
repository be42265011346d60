package miteren;

import net.minecraft.util.math.BlockPos.MutableBlockPos;

final class RenderScratch{
	public final ByteArrayCache lightCache;
	public final IntArrayCache indexA;
	public final IntArrayCache indexB=new IntArrayCache(4<<8);
	public final MutableBlockPos mutablePos=new MutableBlockPos();
	
	public RenderScratch(){
		this.indexA=new IntArrayCache(4<<8);
		// 215296 is the byte capacity given to the light cache.
		this.lightCache=new ByteArrayCache(215296);
	}
	
	public RenderScratch(byte marker){
		this();
	}
}
