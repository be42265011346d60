package miteren;

import java.util.List;
import java.util.Set;

import net.minecraft.world.chunk.Chunk;

public final class ChunkTask implements Flaggable, Runnable {
   public boolean queued;
   public long timestamp;
   public long lastUsed;
   public byte sectionY;
   public int x;
   public int z;
   public List entities;
   public Chunk chunk;
   public float progress;
   public long flags;
   public float weight;
   public byte state;
   public float ratio;
   public long stamp;
   public Set pending;
   public final ChunkGrid owner;
   public long startTime;
   public long endTime;
   public int[] heights;

   // Clears bit 44 of this task's slot in the owner's table.
   public final void clearFlag() {
      owner.timestamps[BakedQuadUtils.indexOf(this)] &= ~(1L << 44);
   }

   public ChunkTask(ChunkGrid owner, int x, int sectionY) {
      this.owner = owner;
      this.x = x;
      this.sectionY = (byte)sectionY;
   }

   // Sets bit 44 of this task's slot in the owner's table.
   public final void setFlag() {
      owner.timestamps[BakedQuadUtils.indexOf(this)] |= 1L << 44;
      if (AssertionFlag.assertionsOff) {
         owner.pendingSet.add(this);
      }

   }

   public final void run() {
      BakedQuadUtils.process(this);
   }
}
