/*
 * Sets up fixed-size storage for a square grid of chunks around a center. It holds arrays indexed
 * per section, slots per chunk, and a set of work lists and sets, all sized from the radius and
 * height. The constructor also reserves a BakedQuadUtils pool whose kind depends on flags. It
 * creates the sub-model arrays only when BakedQuadUtils.hasSubModels reports them. Several list
 * fields start out as aliases of one another, so a write through one name shows through the other
 * until the non-final name is reassigned.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.world.chunk.Chunk;

final class ChunkGrid{
	private static boolean assertionsDisabled=!ChunkGrid.class.desiredAssertionStatus();
	
	public final List renderList;
	public final List deferredList;
	public int visibleCount;
	public List sortedList;
	public final List chunkList;
	public final List skippedList;
	public final List removedList;
	public final List loadedList;
	public final List queuedList;
	public List pendingList;
	public List visibleList;
	public final IntCache intCache;
	public final Set activeChunks;
	public final IntArrayList lightList;
	public final Set pendingSet;
	public final double camera[];
	public ChunkTask sections[];
	public Chunk chunks[];
	public final int height;
	public final BakedSubModel subModels[][];
	public short heights[];
	public int chunkSideLength;
	public int skippedCount;
	public int radius;
	public final byte flags;
	public long timestamps[];
	public int sortedCount;
	
	public ChunkGrid(int radius,int height,byte flags){
		this.camera=BakedQuadUtils.createScratch();
		pendingSet=AssertionFlag.assertionsOff?(new ObjectHashSet((byte)0)):null;
		this.queuedList=Collections.synchronizedList(new ArrayList());
		activeChunks=new ObjectHashSet((byte)0);
		this.radius=radius;
		this.height=height;
		// The side length is 2*radius+1, which covers radius chunks on each side of the center.
		// Radius 2 gives 5, so sections holds 5*5*height entries (400 at height 16) and chunks
		// holds 25; timestamps and heights run parallel to sections.
		this.chunkSideLength=(this.radius<<1)+1;
		this.sections=new ChunkTask[this.chunkSideLength*this.chunkSideLength*height];
		this.chunks=new Chunk[this.chunkSideLength*this.chunkSideLength];
		this.timestamps=new long[this.sections.length];
		this.heights=new short[this.sections.length];
		// Initial capacities scale with the section count: 400 sections give 25 here and 1 for the
		// lists sized by /256.
		this.intCache=new IntCache(this.sections.length/16);
		this.lightList=new IntArrayList(this.sections.length/16);
		// pendingList and chunkList start as one list; the same holds for visibleList with
		// renderList and sortedList with loadedList. Only the first name of each pair can later
		// point elsewhere.
		this.pendingList=chunkList=new ArrayList(this.sections.length/16);
		this.visibleList=renderList=new ArrayList(this.sections.length/16);
		this.sortedList=loadedList=new ArrayList(this.sections.length/256);
		// removedList, skippedList and pendingSet exist only when AssertionFlag.assertionsOff is
		// true, and are null otherwise, so their users must check for null.
		this.removedList=AssertionFlag.assertionsOff?new ArrayList(this.sections.length/16):null;
		this.skippedList=AssertionFlag.assertionsOff?new ArrayList(this.sections.length/16):null;
		this.deferredList=new ArrayList(this.sections.length/256);
		this.flags=flags;
		// Shift binds looser than multiply, so the grid term is (side*side)<<2 then halved before
		// rounding: radius 2 gives 25*4/2 = 50. flags is already set when the partly built grid is
		// handed to hasSubModels here.
		int poolSize=BakedQuadUtils.hasSubModels(this)?16:Math.max(4,ReflectionUtils.roundUp((this.chunkSideLength*this.chunkSideLength<<2)/2,4));
		// Flags 2 and 4 reserve both the render and the extra pool, flags 1 and 3 only the render
		// pool, and flag 0 the basic pool.
		switch(flags){
			case 2:
			case 4:
				BakedQuadUtils.reserveRenderPool(poolSize);
				BakedQuadUtils.reserveExtraPool(poolSize);
				break;
			case 1:
			case 3:
				BakedQuadUtils.reserveRenderPool(poolSize);
				break;
			default:
				if(!assertionsDisabled){
					throw new AssertionError();
				}
				// with assertions disabled, unknown flags are handled like 0
			case 0:
				BakedQuadUtils.reserveBasicPool(poolSize);
				break;
		}
		// When sub-models are on there are four empty arrays, one per slot; otherwise the field is
		// null.
		if(BakedQuadUtils.hasSubModels(this)){
			this.subModels=new BakedSubModel[4][];
			for(int index=0;index<4;++index){
				this.subModels[index]=new BakedSubModel[0];
			}
		}else{
			this.subModels=null;
		}
	}
}
