// Stand-in for Minecraft's Block (with Forge's additions): a plain block of one material and full size; the answers
// come from its material and the values it is made with.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Mirror;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.registry.RegistrySimple;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block
{
    public static final RegistrySimple<ResourceLocation, Block> field_149771_c = new RegistrySimple<ResourceLocation, Block>();
    public static final List<IBlockState> field_176229_d = new ArrayList<IBlockState>();
    protected static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0, 0, 0, 1, 1, 1);

    protected final Material field_149764_J;
    protected final BlockStateContainer field_176227_L;
    private final IBlockState field_176228_M;
    protected int field_149786_r;
    protected int field_149784_t;
    protected float field_149782_v;
    private ResourceLocation registryName;

    public Block(Material material)
    {
        this.field_149764_J = material;
        this.field_149786_r = material.func_76220_a() ? 255 : 0;
        this.field_176227_L = func_180661_e();
        this.field_176228_M = field_176227_L.func_177621_b();
    }

    public static void func_149671_p()
    {
        register("air", new Block(Material.field_151579_a));
        register("stone", new Block(Material.field_151576_e).func_149711_c(1.5F));
        register("grass", new Block(Material.field_151577_b).func_149711_c(0.6F));
        register("dirt", new Block(Material.field_151578_c).func_149711_c(0.5F));
        register("bedrock", new Block(Material.field_151576_e).func_149711_c(-1.0F));
        register("water", new Block(Material.field_151586_h).func_149711_c(100.0F));
        register("lava", new Block(Material.field_151587_i).func_149711_c(100.0F).func_149715_a(1.0F));
    }

    private static void register(String name, Block block)
    {
        block.registryName = new ResourceLocation(name);
        field_149771_c.func_82595_a(block.registryName, block);
        field_176229_d.addAll(block.field_176227_L.func_177619_a());
    }

    public static int func_176210_f(IBlockState state)
    {
        return field_176229_d.indexOf(state);
    }

    public static IBlockState func_176220_d(int id)
    {
        return field_176229_d.get(id);
    }

    public final ResourceLocation getRegistryName()
    {
        return registryName;
    }

    protected BlockStateContainer func_180661_e()
    {
        return new BlockStateContainer(this);
    }

    public Block func_149711_c(float hardness)
    {
        this.field_149782_v = hardness;
        return this;
    }

    public Block func_149715_a(float light)
    {
        this.field_149784_t = (int) (15.0F * light);
        return this;
    }

    public final IBlockState func_176223_P()
    {
        return field_176228_M;
    }

    public BlockStateContainer func_176194_O()
    {
        return field_176227_L;
    }

    @Override
    public String toString()
    {
        return "Block{" + registryName + "}";
    }

    private boolean isFull()
    {
        return field_149764_J.func_76220_a();
    }

    public int func_180656_a(IBlockState s, IBlockAccess w, BlockPos p, EnumFacing f)
    {
        return 0;
    }

    public int func_176211_b(IBlockState s, IBlockAccess w, BlockPos p, EnumFacing f)
    {
        return 0;
    }

    public boolean func_149744_f(IBlockState s)
    {
        return false;
    }

    public void func_189540_a(IBlockState s, World w, BlockPos p, Block b, BlockPos from)
    {
    }

    public boolean func_189539_a(IBlockState s, World w, BlockPos p, int id, int param)
    {
        return false;
    }

    public boolean func_149740_M(IBlockState s)
    {
        return false;
    }

    public int func_180641_l(IBlockState s, World w, BlockPos p)
    {
        return 0;
    }

    public float func_176195_g(IBlockState s, World w, BlockPos p)
    {
        return field_149782_v;
    }

    public float func_180647_a(IBlockState s, EntityPlayer pl, World w, BlockPos p)
    {
        return field_149782_v < 0.0F ? 0.0F : 1.0F / field_149782_v / 30.0F;
    }

    public void func_185477_a(IBlockState s, World w, BlockPos p, AxisAlignedBB bb, List<AxisAlignedBB> out, Entity e, boolean actual)
    {
        AxisAlignedBB box = s.func_185890_d(w, p);
        if (box != null && (box = box.func_186670_a(p)).func_72326_a(bb))
            out.add(box);
    }

    public Block.EnumOffsetType func_176218_Q()
    {
        return Block.EnumOffsetType.NONE;
    }

    public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return field_149764_J.func_76230_c() ? s.func_185900_c(w, p) : null;
    }

    public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return field_185505_j;
    }

    public AxisAlignedBB func_180640_a(IBlockState s, World w, BlockPos p)
    {
        return s.func_185900_c(w, p).func_186670_a(p);
    }

    public RayTraceResult func_180636_a(IBlockState s, World w, BlockPos p, Vec3d a, Vec3d b)
    {
        AxisAlignedBB box = s.func_185900_c(w, p).func_186670_a(p);
        double[] from = {a.field_72450_a, a.field_72448_b, a.field_72449_c}, to = {b.field_72450_a, b.field_72448_b, b.field_72449_c};
        double[] min = {box.field_72340_a, box.field_72338_b, box.field_72339_c}, max = {box.field_72336_d, box.field_72337_e, box.field_72334_f};
        double enter = 0.0, leave = 1.0;
        for (int i = 0; i < 3; i++)
        {
            double d = to[i] - from[i];
            if (d == 0.0)
            {
                if (from[i] < min[i] || from[i] > max[i])
                    return null;
                continue;
            }
            double t1 = (min[i] - from[i]) / d, t2 = (max[i] - from[i]) / d;
            enter = Math.max(enter, Math.min(t1, t2));
            leave = Math.min(leave, Math.max(t1, t2));
        }
        if (enter > leave)
            return null;
        return new RayTraceResult();
    }

    public float func_185485_f(IBlockState s)
    {
        return isFull() ? 0.2F : 1.0F;
    }

    public int func_185484_c(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return w.func_175626_b(p, s.getLightValue(w, p));
    }

    public int func_149750_m(IBlockState s)
    {
        return field_149784_t;
    }

    public int getLightValue(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return s.func_185906_d();
    }

    public int func_149717_k(IBlockState s)
    {
        return field_149786_r;
    }

    public int getLightOpacity(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return s.func_185891_c();
    }

    public EnumBlockRenderType func_149645_b(IBlockState s)
    {
        return field_149764_J == Material.field_151579_a ? EnumBlockRenderType.INVISIBLE
                : field_149764_J.func_76224_d() ? EnumBlockRenderType.LIQUID : EnumBlockRenderType.MODEL;
    }

    public boolean func_149662_c(IBlockState s)
    {
        return isFull();
    }

    public boolean func_149721_r(IBlockState s)
    {
        return isFull();
    }

    public boolean func_149637_q(IBlockState s)
    {
        return isFull();
    }

    public boolean func_149686_d(IBlockState s)
    {
        return isFull();
    }

    public boolean func_176214_u(IBlockState s)
    {
        return isFull();
    }

    public boolean func_185481_k(IBlockState s)
    {
        return isFull();
    }

    public boolean func_149730_j(IBlockState s)
    {
        return isFull();
    }

    public boolean func_149710_n(IBlockState s)
    {
        return isFull();
    }

    public boolean func_190946_v(IBlockState s)
    {
        return false;
    }

    public boolean func_149751_l(IBlockState s)
    {
        return !isFull();
    }

    public boolean isSideSolid(IBlockState s, IBlockAccess w, BlockPos p, EnumFacing f)
    {
        return s.func_185913_b();
    }

    public boolean doesSideBlockRendering(IBlockState s, IBlockAccess w, BlockPos p, EnumFacing f)
    {
        return s.func_185914_p();
    }

    public boolean doesSideBlockChestOpening(IBlockState s, IBlockAccess w, BlockPos p, EnumFacing f)
    {
        return isSideSolid(s, w, p, f);
    }

    public boolean func_176225_a(IBlockState s, IBlockAccess w, BlockPos p, EnumFacing f)
    {
        return !w.func_180495_p(p.func_177972_a(f)).doesSideBlockRendering(w, p.func_177972_a(f), f);
    }

    public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos p, EnumFacing f)
    {
        return isFull() ? BlockFaceShape.SOLID : BlockFaceShape.UNDEFINED;
    }

    public IBlockState func_185499_a(IBlockState s, Rotation r)
    {
        return s;
    }

    public IBlockState func_185471_a(IBlockState s, Mirror m)
    {
        return s;
    }

    public IBlockState func_176221_a(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return s;
    }

    public Material func_149688_o(IBlockState s)
    {
        return field_149764_J;
    }

    public MapColor func_180659_g(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return field_149764_J.func_151565_r();
    }

    public EnumPushReaction func_149656_h(IBlockState s)
    {
        return field_149764_J.func_186274_m();
    }

    public boolean func_189872_a(IBlockState s, Entity e)
    {
        return isFull();
    }

    public Vec3d func_190949_e(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return new Vec3d(0.0, 0.0, 0.0);
    }

    public boolean isAir(IBlockState s, IBlockAccess w, BlockPos p)
    {
        return field_149764_J == Material.field_151579_a;
    }

    /** How the model of a block is moved about within its space, by a random from its position. */
    public static enum EnumOffsetType
    {
        NONE,
        XZ,
        XYZ
    }
}
