/*
 * Implements a block state as one int of packed property values plus a StateContainer shared by
 * every state of the block, which holds the bit layout and the array of all states. Property reads
 * decode bits from stateBits. Changing a property packs the new value with
 * StateContainer.accumulateBits and looks up the prebuilt state in states, so no state object is
 * created per change. Most other methods forward to the Block and pass this state in, so behavior
 * lives on Block and is selected by the state.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateBase;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BlockStateImpl extends BlockStateBase {

	/**
	 * The map constructor rejects a null block; the container constructor does no such check.
	 */
	private final Block block;
	/**
	 * Shared by all states of the block; supplies the bit layout, the property list and the states
	 * array.
	 */
	private final StateContainer stateContainer;
	/**
	 * Packed property values: each property owns a bit field whose offset and width come from
	 * StateContainer.propertyMasks.
	 */
	private final int stateBits;

	public int func_185911_a(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing) {
		return block.func_180656_a(this, blockAccess, pos, facing);
	}

	public void func_189546_a(World world, BlockPos pos, Block neighborBlock, BlockPos fromPos) {
		block.func_189540_a(this, world, pos, neighborBlock, fromPos);
	}

	public float func_185887_b(World world, BlockPos pos) {
		return block.func_176195_g(this, world, pos);
	}

	public boolean func_185912_n() {
		return block.func_149740_M(this);
	}

	@Override
	public Comparable func_177229_b(IProperty property) {
		StateContainer stateContainer = this.stateContainer;
		int stateBits = this.stateBits;
		int index = stateContainer.indexOf(property);
		// low byte: bit offset of the value, high byte: bit width
		short positionBits = stateContainer.propertyMasks[index];
		// Example: positionBits 0x0203 gives offset 3 and width 2, so stateBits 88 (binary
		// 1011000) shifts to 11 and masks with 3 to value index 3, which BlockStateIds.getValueAt
		// turns into the property's value.
		return BlockStateIds.getValueAt(property,
				(stateBits >>> (positionBits & 255)) & ((1 << (positionBits >>> 8)) - 1));
	}

	@Override
	public void func_185908_a(World world, BlockPos pos, AxisAlignedBB bounds, List boxes,
			Entity entity, boolean actualState) {
		block.func_185477_a(this, world, pos, bounds, boxes, entity, actualState);
	}

	/**
	 * The table argument is not used; construction goes through the map constructor.
	 */
	protected BlockStateImpl(Block block, ImmutableMap map, ImmutableTable table) {
		this(block, map);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public float func_185892_j() {
		return block.func_185485_f(this);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public int func_185889_a(IBlockAccess blockAccess, BlockPos pos) {
		return block.func_185484_c(this, blockAccess, pos);
	}

	public int func_185906_d() {
		return block.func_149750_m(this);
	}

	@Override
	public EnumBlockRenderType func_185901_i() {
		return block.func_149645_b(this);
	}

	@Override
	public int getLightValue(IBlockAccess blockAccess, BlockPos pos) {
		return block.getLightValue(this, blockAccess, pos);
	}

	@Override
	public IBlockState func_177226_a(IProperty property, Comparable value) {
		StateContainer stateContainer = this.stateContainer;
		int stateBits = this.stateBits;
		// accumulateBits returns stateBits with this property's field set to value's bits, and
		// that packed int indexes states directly, giving the prebuilt state for the new
		// combination.
		int index = stateContainer.accumulateBits(property, value, stateBits);
		BlockStateImpl state = stateContainer.states[index];
		// A null slot for a reachable packed value trips this assert when assertions are on.
		assert state != null;
		return state;
	}

	/**
	 * Takes bits the container already computed, so no map is walked and no block check is made.
	 */
	BlockStateImpl(StateContainer stateContainer, Block block, int stateBits) {
		this.stateContainer = stateContainer;
		this.block = block;
		this.stateBits = stateBits;
	}

	public AxisAlignedBB func_185890_d(IBlockAccess blockAccess, BlockPos pos) {
		return block.func_180646_a(this, blockAccess, pos);
	}

	public int func_185891_c() {
		return block.func_149717_k(this);
	}

	public boolean func_189547_a(World world, BlockPos pos, int id, int param) {
		return block.func_189539_a(this, world, pos, id, param);
	}

	@Override
	public boolean func_185914_p() {
		return block.func_149662_c(this);
	}

	protected BlockStateImpl(Block block, ImmutableMap properties) {
		if (block == null) {
			throw new NullPointerException("null block");
		} else {
			this.block = block;

			StateContainer container;
			// StateContainer.buildingContainer takes precedence. The block's own container is
			// consulted only when buildingContainer is null, and if both are null construction fails.
			if ((container = StateContainer.buildingContainer) == null && (container = (StateContainer) block.func_176194_O()) == null) {
				throw new IllegalStateException();
			}

			stateContainer = container;

			// Folds each property and value into stateBits starting from 0, in the loop's update
			// clause after each entry is read; an empty map leaves stateBits at 0.
			int stateBits = 0;

			Map.Entry entry;
			for (Iterator iterator = properties.entrySet().iterator(); iterator.hasNext(); stateBits = container
					.accumulateBits((IProperty) entry.getKey(), (Comparable) entry.getValue(), stateBits)) {
				entry = (Map.Entry) iterator.next();
			}

			this.stateBits = stateBits;

			Block actualBlock;
			// A mismatch is only logged, with both class names and identity hashes; the state is
			// still built with the given block and the container found above.
			if ((actualBlock = container.func_177622_c()) != block) {
				ReflectionUtils.logFormatted(Logging.GENERAL,
						"The block %s@%x in state %s doesn't match its state container's block %s@%x.",
						block.getClass().getName(), Integer.valueOf(System.identityHashCode(block)),
						formatProperties(properties), actualBlock.getClass().getName(),
						Integer.valueOf(System.identityHashCode(actualBlock)));
			}

		}
	}

	public AxisAlignedBB func_185918_c(World world, BlockPos pos) {
		return block.func_180640_a(this, world, pos);
	}

	public IBlockState func_185907_a(Rotation rotation) {
		return block.func_185499_a(this, rotation);
	}

	public boolean func_185915_l() {
		return block.func_149721_r(this);
	}

	@Override
	public BlockFaceShape func_193401_d(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing) {
		// The Block method here takes blockAccess before this state, unlike the other forwards.
		return block.func_193383_a(blockAccess, this, pos, facing);
	}

	public IBlockState func_185902_a(Mirror mirror) {
		return block.func_185471_a(this, mirror);
	}

	public int func_185888_a(World world, BlockPos pos) {
		return block.func_180641_l(this, world, pos);
	}

	public boolean func_191057_i() {
		return block.func_190946_v(this);
	}

	@Override
	public int func_185893_b(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing) {
		return block.func_176211_b(this, blockAccess, pos, facing);
	}

	/**
	 * Builds name=value pairs joined by commas, with names and values as the properties render
	 * them, for the mismatch log; an empty map gives an empty sequence.
	 */
	private static CharSequence formatProperties(Map properties) {
		StringBuilder builder = new StringBuilder(64);
		Iterator iterator = properties.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (builder.length() > 0) {
				builder.append(',');
			}

			builder.append(((IProperty) entry.getKey()).func_177701_a());
			builder.append('=');
			builder.append(((IProperty) entry.getKey()).func_177702_a((Comparable) entry.getValue()));
		}

		return builder;
	}

	@Override
	public Material func_185904_a() {
		return block.func_149688_o(this);
	}

	/**
	 * Comes from the shared container, so every state of the block returns the same collection.
	 */
	public Collection func_177227_a() {
		return stateContainer.func_177623_d();
	}

	@Override
	public IBlockState func_185899_b(IBlockAccess blockAccess, BlockPos pos) {
		return block.func_176221_a(this, blockAccess, pos);
	}

	public boolean doesSideBlockChestOpening(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing) {
		return block.doesSideBlockChestOpening(this, blockAccess, pos, facing);
	}

	public float func_185903_a(EntityPlayer player, World world, BlockPos pos) {
		return block.func_180647_a(this, player, world, pos);
	}

	public boolean func_189884_a(Entity entity) {
		return block.func_189872_a(this, entity);
	}

	@Override
	public boolean isSideSolid(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing) {
		return block.isSideSolid(this, blockAccess, pos, facing);
	}

	@Override
	public ImmutableMap func_177228_b() {
		// The map is obtained from the container by the packed bits, not held by the state.
		return stateContainer.getPropertyMap(this.stateBits);
	}

	public void func_177235_a(Map map) {
	}

	public AxisAlignedBB func_185900_c(IBlockAccess blockAccess, BlockPos pos) {
		return block.func_185496_a(this, blockAccess, pos);
	}

	public boolean func_185898_k() {
		return block.func_149637_q(this);
	}

	public EnumPushReaction func_185905_o() {
		return block.func_149656_h(this);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public boolean func_185895_e() {
		return block.func_149751_l(this);
	}

	/**
	 * Returns a new BlockStateTable over this state on every call.
	 */
	public ImmutableTable getPropertyValueTable() {
		return new BlockStateTable(this);
	}

	public MapColor func_185909_g(IBlockAccess blockAccess, BlockPos pos) {
		return block.func_180659_g(this, blockAccess, pos);
	}

	@Override
	public int getLightOpacity(IBlockAccess blockAccess, BlockPos pos) {
		return block.getLightOpacity(this, blockAccess, pos);
	}

	public Vec3d func_191059_e(IBlockAccess blockAccess, BlockPos pos) {
		return block.func_190949_e(this, blockAccess, pos);
	}

	@Override
	public boolean func_185894_c(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing) {
		return block.func_176225_a(this, blockAccess, pos, facing);
	}

	@Override
	public boolean func_185917_h() {
		return block.func_149686_d(this);
	}

	public boolean func_191058_s() {
		return block.func_176214_u(this);
	}

	public boolean func_185896_q() {
		return block.func_185481_k(this);
	}

	public boolean func_185897_m() {
		return block.func_149744_f(this);
	}

	@Override
	public boolean func_185913_b() {
		return block.func_149730_j(this);
	}

	@Override
	public Block func_177230_c() {
		return block;
	}

	@Override
	public boolean doesSideBlockRendering(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing) {
		return block.doesSideBlockRendering(this, blockAccess, pos, facing);
	}

	@Override
	public boolean func_185916_f() {
		return block.func_149710_n(this);
	}

	public RayTraceResult func_185910_a(World world, BlockPos pos, Vec3d start, Vec3d end) {
		return block.func_180636_a(this, world, pos, start, end);
	}

}
