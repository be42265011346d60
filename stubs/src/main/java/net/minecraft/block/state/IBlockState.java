// Stand-in for Minecraft's IBlockState (with Forge's additions): one state of a block.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.Collection;
import java.util.List;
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

public interface IBlockState
{
    int func_185911_a(IBlockAccess w, BlockPos p, EnumFacing f);

    void func_189546_a(World w, BlockPos p, Block b, BlockPos from);

    float func_185887_b(World w, BlockPos p);

    boolean func_185912_n();

    <T extends Comparable<T>> T func_177229_b(IProperty<T> p);

    void func_185908_a(World w, BlockPos p, AxisAlignedBB bb, List<AxisAlignedBB> out, Entity e, boolean actual);

    float func_185892_j();

    int func_185889_a(IBlockAccess w, BlockPos p);

    int func_185906_d();

    EnumBlockRenderType func_185901_i();

    int getLightValue(IBlockAccess w, BlockPos p);

    <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> p, V v);

    AxisAlignedBB func_185890_d(IBlockAccess w, BlockPos p);

    int func_185891_c();

    boolean func_189547_a(World w, BlockPos p, int id, int param);

    boolean func_185914_p();

    AxisAlignedBB func_185918_c(World w, BlockPos p);

    IBlockState func_185907_a(Rotation r);

    boolean func_185915_l();

    BlockFaceShape func_193401_d(IBlockAccess w, BlockPos p, EnumFacing f);

    IBlockState func_185902_a(Mirror m);

    int func_185888_a(World w, BlockPos p);

    boolean func_191057_i();

    int func_185893_b(IBlockAccess w, BlockPos p, EnumFacing f);

    Material func_185904_a();

    Collection<IProperty<?>> func_177227_a();

    IBlockState func_185899_b(IBlockAccess w, BlockPos p);

    boolean doesSideBlockChestOpening(IBlockAccess w, BlockPos p, EnumFacing f);

    float func_185903_a(EntityPlayer pl, World w, BlockPos p);

    boolean func_189884_a(Entity e);

    boolean isSideSolid(IBlockAccess w, BlockPos p, EnumFacing f);

    ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b();

    AxisAlignedBB func_185900_c(IBlockAccess w, BlockPos p);

    boolean func_185898_k();

    EnumPushReaction func_185905_o();

    boolean func_185895_e();

    MapColor func_185909_g(IBlockAccess w, BlockPos p);

    int getLightOpacity(IBlockAccess w, BlockPos p);

    Vec3d func_191059_e(IBlockAccess w, BlockPos p);

    boolean func_185894_c(IBlockAccess w, BlockPos p, EnumFacing f);

    boolean func_185917_h();

    boolean func_191058_s();

    boolean func_185896_q();

    boolean func_185897_m();

    boolean func_185913_b();

    Block func_177230_c();

    boolean doesSideBlockRendering(IBlockAccess w, BlockPos p, EnumFacing f);

    boolean func_185916_f();

    RayTraceResult func_185910_a(World w, BlockPos p, Vec3d a, Vec3d b);
}
