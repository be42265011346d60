/*
 * Answers block-access queries for a 3 by 3 window of chunks around one chunk. Block states, and
 * the func_175623_d check built on them, are looked up through BlockStateIds using the chunks
 * array and the window's minimum chunk coordinates. Biome, light, world type, side solidity, tile
 * entity and func_175627_a queries go straight to the owning world. The constructor fills only the
 * centre slot, so the other eight entries of chunks start null.
 */
package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;

public final class ChunkWindowAccess implements IBlockAccess
{
   public final int minChunkX;
   public final int minChunkZ;
   public final World world;
   public static final Chunk EMPTY_CHUNK = java.util.Objects.requireNonNull(new Chunk(null, 0, 0));

   public final int windowSize;
   public final Chunk[] chunks;

   @Override
   public final Biome func_180494_b(BlockPos blockPos)
   {
      return this.world.func_180494_b(blockPos);
   }

   @Override
   public final int func_175626_b(BlockPos blockPos, int lightValue)
   {
      return this.world.func_175626_b(blockPos, lightValue);
   }

   public final WorldType func_175624_G()
   {
      return this.world.func_175624_G();
   }

   public final boolean isSideSolid(BlockPos blockPos, EnumFacing enumFacing, boolean defaultValue)
   {
      return this.world.isSideSolid(blockPos, enumFacing, defaultValue);
   }

   public final TileEntity func_175625_s(BlockPos blockPos)
   {
      return this.world.func_175625_s(blockPos);
   }

   public final int func_175627_a(BlockPos blockPos, EnumFacing enumFacing)
   {
      return this.world.func_175627_a(blockPos, enumFacing);
   }

   public final boolean func_175623_d(BlockPos blockPos)
   {
      IBlockState blockState;
      // The state is read through this window, not the world, and the block is then asked with
      // this access as its context.
      return (blockState = this.func_180495_p(blockPos)).func_177230_c().isAir(blockState, this, blockPos);
   }

   public ChunkWindowAccess(Chunk chunk)
   {
      this.world = chunk.func_177412_p();
      // The window starts one chunk lower on each axis: a chunk with field_76635_g 5 and
      // field_76647_h 7 gives minChunkX 4 and minChunkZ 6, covering chunks 4 to 6 by 6 to 8.
      this.minChunkX = chunk.field_76635_g - 1;
      this.minChunkZ = chunk.field_76647_h - 1;
      this.windowSize = 3;
      this.chunks = new Chunk[3 * 3];
      this.chunks[BlockStateIds.chunkIndex(this, chunk.field_76635_g, chunk.field_76647_h)] = chunk;
   }

   @Override
   public final IBlockState func_180495_p(BlockPos blockPos)
   {
      return BlockStateIds.getBlockState(this, blockPos.func_177958_n(), blockPos.func_177956_o(), blockPos.func_177952_p());
   }
}
