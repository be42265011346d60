// Stand-in for Minecraft's BlockStateContainer (with Forge's constructor): every state of one block, one per
// combination of its property values.
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Lists;
import com.google.common.collect.Table;
import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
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

public class BlockStateContainer
{
    private final Block field_177627_c;
    private final ImmutableList<IProperty<?>> properties;
    private final ImmutableList<IBlockState> field_177625_e;
    /** Set by the project's own patch of this class (BlockStateOptimizer). */
    public Map FCi;

    public BlockStateContainer(Block block, IProperty<?>... properties)
    {
        this(block, properties, ImmutableMap.of());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockStateContainer(Block block, IProperty<?>[] properties, ImmutableMap<?, ?> unlistedProperties)
    {
        this.field_177627_c = block;
        this.properties = ImmutableList.copyOf(properties);
        List<List<Comparable<?>>> values = new ArrayList<List<Comparable<?>>>();
        for (IProperty<?> property : properties)
            values.add(new ArrayList<Comparable<?>>((Collection) property.func_177700_c()));
        Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> states = new HashMap<Map<IProperty<?>, Comparable<?>>, StateImplementation>();
        ImmutableList.Builder<IBlockState> list = ImmutableList.builder();
        for (List<Comparable<?>> combination : Lists.cartesianProduct(values))
        {
            ImmutableMap.Builder<IProperty<?>, Comparable<?>> map = ImmutableMap.builder();
            for (int i = 0; i < properties.length; i++)
                map.put(properties[i], combination.get(i));
            StateImplementation state = new StateImplementation(block, map.build());
            states.put(state.func_177228_b(), state);
            list.add(state);
        }
        for (StateImplementation state : states.values())
            state.func_177235_a(states);
        this.field_177625_e = list.build();
    }

    public ImmutableList<IBlockState> func_177619_a()
    {
        return field_177625_e;
    }

    public IBlockState func_177621_b()
    {
        return field_177625_e.get(0);
    }

    public Block func_177622_c()
    {
        return field_177627_c;
    }

    public Collection<IProperty<?>> func_177623_d()
    {
        return properties;
    }

    public static class StateImplementation extends BlockStateBase
    {
        private final Block field_177239_a;
        private final ImmutableMap<IProperty<?>, Comparable<?>> field_177237_b;
        public ImmutableTable<IProperty<?>, Comparable<?>, IBlockState> field_177238_c;

        protected StateImplementation(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties)
        {
            this.field_177239_a = block;
            this.field_177237_b = properties;
        }

        /** For each property and each of its other values, the state that differs from this one in that value only. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void func_177235_a(Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> states)
        {
            Table<IProperty<?>, Comparable<?>, IBlockState> table = HashBasedTable.create();
            for (IProperty<?> property : field_177237_b.keySet())
                for (Comparable<?> value : (Collection<Comparable<?>>) (Collection) property.func_177700_c())
                    if (!value.equals(field_177237_b.get(property)))
                    {
                        Map<IProperty<?>, Comparable<?>> other = new HashMap<IProperty<?>, Comparable<?>>(field_177237_b);
                        other.put(property, value);
                        table.put(property, value, states.get(other));
                    }
            field_177238_c = ImmutableTable.copyOf(table);
        }

        public ImmutableTable<IProperty<?>, Comparable<?>, IBlockState> getPropertyValueTable()
        {
            return field_177238_c;
        }

        @Override
        public Collection<IProperty<?>> func_177227_a()
        {
            return field_177237_b.keySet();
        }

        @Override
        public ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b()
        {
            return field_177237_b;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property)
        {
            Comparable<?> value = field_177237_b.get(property);
            if (value == null)
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
            return (T) value;
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value)
        {
            Comparable<?> current = field_177237_b.get(property);
            if (current == null)
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
            return current.equals(value) ? this : field_177238_c.get(property, value);
        }

        @Override
        public Block func_177230_c()
        {
            return field_177239_a;
        }

        @Override
        public int func_185911_a(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing)
        {
            return field_177239_a.func_180656_a(this, blockAccess, pos, facing);
        }

        @Override
        public void func_189546_a(World world, BlockPos pos, Block neighborBlock, BlockPos fromPos)
        {
            field_177239_a.func_189540_a(this, world, pos, neighborBlock, fromPos);
        }

        @Override
        public float func_185887_b(World world, BlockPos pos)
        {
            return field_177239_a.func_176195_g(this, world, pos);
        }

        @Override
        public boolean func_185912_n()
        {
            return field_177239_a.func_149740_M(this);
        }

        @Override
        public void func_185908_a(World world, BlockPos pos, AxisAlignedBB bounds, List<AxisAlignedBB> boxes, Entity entity, boolean actualState)
        {
            field_177239_a.func_185477_a(this, world, pos, bounds, boxes, entity, actualState);
        }

        @Override
        public float func_185892_j()
        {
            return field_177239_a.func_185485_f(this);
        }

        @Override
        public int func_185889_a(IBlockAccess blockAccess, BlockPos pos)
        {
            return field_177239_a.func_185484_c(this, blockAccess, pos);
        }

        @Override
        public int func_185906_d()
        {
            return field_177239_a.func_149750_m(this);
        }

        @Override
        public EnumBlockRenderType func_185901_i()
        {
            return field_177239_a.func_149645_b(this);
        }

        @Override
        public int getLightValue(IBlockAccess blockAccess, BlockPos pos)
        {
            return field_177239_a.getLightValue(this, blockAccess, pos);
        }

        @Override
        public AxisAlignedBB func_185890_d(IBlockAccess blockAccess, BlockPos pos)
        {
            return field_177239_a.func_180646_a(this, blockAccess, pos);
        }

        @Override
        public int func_185891_c()
        {
            return field_177239_a.func_149717_k(this);
        }

        @Override
        public boolean func_189547_a(World world, BlockPos pos, int id, int param)
        {
            return field_177239_a.func_189539_a(this, world, pos, id, param);
        }

        @Override
        public boolean func_185914_p()
        {
            return field_177239_a.func_149662_c(this);
        }

        @Override
        public AxisAlignedBB func_185918_c(World world, BlockPos pos)
        {
            return field_177239_a.func_180640_a(this, world, pos);
        }

        @Override
        public IBlockState func_185907_a(Rotation rotation)
        {
            return field_177239_a.func_185499_a(this, rotation);
        }

        @Override
        public boolean func_185915_l()
        {
            return field_177239_a.func_149721_r(this);
        }

        @Override
        public BlockFaceShape func_193401_d(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing)
        {
            return field_177239_a.func_193383_a(blockAccess, this, pos, facing);
        }

        @Override
        public IBlockState func_185902_a(Mirror mirror)
        {
            return field_177239_a.func_185471_a(this, mirror);
        }

        @Override
        public int func_185888_a(World world, BlockPos pos)
        {
            return field_177239_a.func_180641_l(this, world, pos);
        }

        @Override
        public boolean func_191057_i()
        {
            return field_177239_a.func_190946_v(this);
        }

        @Override
        public int func_185893_b(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing)
        {
            return field_177239_a.func_176211_b(this, blockAccess, pos, facing);
        }

        @Override
        public Material func_185904_a()
        {
            return field_177239_a.func_149688_o(this);
        }

        @Override
        public IBlockState func_185899_b(IBlockAccess blockAccess, BlockPos pos)
        {
            return field_177239_a.func_176221_a(this, blockAccess, pos);
        }

        @Override
        public boolean doesSideBlockChestOpening(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing)
        {
            return field_177239_a.doesSideBlockChestOpening(this, blockAccess, pos, facing);
        }

        @Override
        public float func_185903_a(EntityPlayer player, World world, BlockPos pos)
        {
            return field_177239_a.func_180647_a(this, player, world, pos);
        }

        @Override
        public boolean func_189884_a(Entity entity)
        {
            return field_177239_a.func_189872_a(this, entity);
        }

        @Override
        public boolean isSideSolid(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing)
        {
            return field_177239_a.isSideSolid(this, blockAccess, pos, facing);
        }

        @Override
        public AxisAlignedBB func_185900_c(IBlockAccess blockAccess, BlockPos pos)
        {
            return field_177239_a.func_185496_a(this, blockAccess, pos);
        }

        @Override
        public boolean func_185898_k()
        {
            return field_177239_a.func_149637_q(this);
        }

        @Override
        public EnumPushReaction func_185905_o()
        {
            return field_177239_a.func_149656_h(this);
        }

        @Override
        public boolean func_185895_e()
        {
            return field_177239_a.func_149751_l(this);
        }

        @Override
        public MapColor func_185909_g(IBlockAccess blockAccess, BlockPos pos)
        {
            return field_177239_a.func_180659_g(this, blockAccess, pos);
        }

        @Override
        public int getLightOpacity(IBlockAccess blockAccess, BlockPos pos)
        {
            return field_177239_a.getLightOpacity(this, blockAccess, pos);
        }

        @Override
        public Vec3d func_191059_e(IBlockAccess blockAccess, BlockPos pos)
        {
            return field_177239_a.func_190949_e(this, blockAccess, pos);
        }

        @Override
        public boolean func_185894_c(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing)
        {
            return field_177239_a.func_176225_a(this, blockAccess, pos, facing);
        }

        @Override
        public boolean func_185917_h()
        {
            return field_177239_a.func_149686_d(this);
        }

        @Override
        public boolean func_191058_s()
        {
            return field_177239_a.func_176214_u(this);
        }

        @Override
        public boolean func_185896_q()
        {
            return field_177239_a.func_185481_k(this);
        }

        @Override
        public boolean func_185897_m()
        {
            return field_177239_a.func_149744_f(this);
        }

        @Override
        public boolean func_185913_b()
        {
            return field_177239_a.func_149730_j(this);
        }

        @Override
        public boolean doesSideBlockRendering(IBlockAccess blockAccess, BlockPos pos, EnumFacing facing)
        {
            return field_177239_a.doesSideBlockRendering(this, blockAccess, pos, facing);
        }

        @Override
        public boolean func_185916_f()
        {
            return field_177239_a.func_149710_n(this);
        }

        @Override
        public RayTraceResult func_185910_a(World world, BlockPos pos, Vec3d start, Vec3d end)
        {
            return field_177239_a.func_180636_a(this, world, pos, start, end);
        }
    }
}
