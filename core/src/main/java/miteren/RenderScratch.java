/*
 * Reusable scratch state for rendering: two int lists with initial capacity 4<<8 (1024), a byte
 * buffer of 215296 bytes, and a mutable block position.
 */
package miteren;

import net.minecraft.util.math.BlockPos.MutableBlockPos;

final class RenderScratch{
	public final ByteArrayBuffer lightCache;
	public final IntArrayList indexA;
	public final IntArrayList indexB=new IntArrayList(4<<8);
	public final MutableBlockPos mutablePos=new MutableBlockPos();
	
	public RenderScratch(){
		this.indexA=new IntArrayList(4<<8);
		this.lightCache=new ByteArrayBuffer(215296);
	}
	
	/**
	 * The marker byte is ignored.
	 */
	public RenderScratch(byte marker){
		this();
	}
}
