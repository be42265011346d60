/*
 * A baked model backed by compact arrays. Quads are decoded from an int array, item camera
 * transforms are unpacked from a flag word plus floats stored as int bits, and item overrides are
 * parsed from a byte array. Transforms and overrides are decoded on every call. Quad lists are
 * built once and cached, unless a weighted choice is present, in which case quad requests go to
 * BakedQuadUtils with it. Perspective matrices come from BakedQuadUtils.perspectiveMatrix and fall
 * back to identity when it returns null.
 */
package miteren;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4f;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType;
import net.minecraft.client.renderer.block.model.ItemOverride;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.util.vector.Vector3f;

public final class PackedBakedModel implements IBakedModel{
	public final int[] quadData;
	public final boolean shade;
	private boolean ambientOcclusion;
	private boolean gui3d;
	private boolean builtInRenderer;
	private TextureAtlasSprite particleSprite;
	/**
	 * Word 0 holds four flag bits for each of eight perspectives. Bits 1, 2 and 4 are each
	 * followed by three float-bit words, laid out in perspective order.
	 */
	public final int[] transformData;
	public final byte[] overrideData;
	public final WeightedVariants choices;
	/**
	 * Filled on the first quad request and volatile, so other threads see the built lists. Two
	 * racing threads may each build lists, each returns its own, and the field keeps the last
	 * write.
	 */
	private volatile List[] quadCache;
	
	public PackedBakedModel(int[] quadData,boolean shade,boolean ambientOcclusion,boolean gui3d,boolean builtInRenderer,TextureAtlasSprite particleSprite,int[] transformData,byte[] overrideData,WeightedVariants choices){
		// The length must be one word plus three for each set flag bit. Flags 0x30 have two set
		// bits, so the array holds seven words.
		if(!assertionsDisabled&&transformData!=null&&transformData.length!=1+Integer.bitCount(transformData[0])*3){
			throw new AssertionError();
		}
		this.quadData=quadData;
		this.shade=shade;
		this.ambientOcclusion=ambientOcclusion;
		this.gui3d=gui3d;
		this.builtInRenderer=builtInRenderer;
		this.particleSprite=particleSprite;
		this.transformData=transformData;
		this.overrideData=overrideData;
		this.choices=choices;
	}
	
	@Override
	public final List func_188616_a(IBlockState state,EnumFacing facing,long seed){
		// With a weighted choice the quads are always delegated and the local cache is never
		// filled.
		if(choices!=null){
			return BakedQuadUtils.getQuads(choices,this,facing,seed);
		}else{
			List[] cached;
			if((cached=quadCache)==null){
				quadCache=cached=BakedQuadUtils.buildQuadLists(quadData,shade);
			}
			return cached[BakedQuadUtils.facingIndex(facing)];
		}
	}
	
	@Override
	public final boolean func_177555_b(){
		return ambientOcclusion;
	}
	
	@Override
	public final boolean func_188618_c(){
		return builtInRenderer;
	}
	
	@Override
	public final boolean func_177556_c(){
		return gui3d;
	}
	
	@Override
	public final TextureAtlasSprite func_177554_e(){
		return particleSprite;
	}
	
	@Override
	public final ItemCameraTransforms func_177552_f(){
		if(transformData==null){
			return ItemCameraTransforms.field_178357_a;
		}else{
			ItemTransformVec3f fixed=ItemTransformVec3f.field_178366_a;
			ItemTransformVec3f firstPersonRight=fixed;
			ItemTransformVec3f firstPersonLeft=fixed;
			ItemTransformVec3f thirdPersonRight=fixed;
			ItemTransformVec3f thirdPersonLeft=fixed;
			ItemTransformVec3f head=fixed;
			ItemTransformVec3f ground=fixed;
			ItemTransformVec3f gui=fixed;
			
			// Perspectives whose nibble is 0 keep the default transform. Words are consumed
			// strictly in perspective order, so offset must advance exactly as the data was laid
			// out.
			int flags=transformData[0];
			for(int perspective=0,offset=1;perspective<8;++perspective){
				int perspectiveFlags;
				// This is the perspective's nibble. Bits 1, 2 and 4 select translation, rotation
				// and scale, while bit 8 keeps all three at their defaults and reads no words. For
				// flags 0x30, perspective 1 gets nibble 3 and reads translation, then rotation.
				if((perspectiveFlags=flags>>>(perspective<<2)&0xF)!=0){
					Vector3f translation=ItemTransformVec3f.field_178366_a.field_178365_c;
					Vector3f rotation=ItemTransformVec3f.field_178366_a.field_178364_b;
					Vector3f scale=ItemTransformVec3f.field_178366_a.field_178363_d;
					if((perspectiveFlags&8)==0){
						if((perspectiveFlags&1)!=0){
							translation=new Vector3f(
								Float.intBitsToFloat(transformData[offset++]),
								Float.intBitsToFloat(transformData[offset++]),
								Float.intBitsToFloat(transformData[offset++])
							);
						}
						if((perspectiveFlags&2)!=0){
							// Stored angles are scaled by -57.29578, which is -180/π, so a stored
							// -1.5707964 becomes 90.
							rotation=new Vector3f(
								Float.intBitsToFloat(transformData[offset++])*-57.29578F,
								Float.intBitsToFloat(transformData[offset++])*-57.29578F,
								Float.intBitsToFloat(transformData[offset++])*-57.29578F
							);
						}
						if((perspectiveFlags&4)!=0){
							scale=new Vector3f(
								Float.intBitsToFloat(transformData[offset++]),
								Float.intBitsToFloat(transformData[offset++]),
								Float.intBitsToFloat(transformData[offset++])
							);
						}
					}
					ItemTransformVec3f transform=new ItemTransformVec3f(rotation,translation,scale);
					// The index order runs from third-person left to fixed, the same order as the
					// constructor below takes, so the two must stay matched.
					switch(perspective){
						case 0:thirdPersonLeft=transform;break;
						case 1:thirdPersonRight=transform;break;
						case 2:firstPersonLeft=transform;break;
						case 3:firstPersonRight=transform;break;
						case 4:head=transform;break;
						case 5:gui=transform;break;
						case 6:ground=transform;break;
						case 7:fixed=transform;break;
						default:throw new IllegalStateException();
					}
				}
			}
			return new ItemCameraTransforms(thirdPersonLeft,thirdPersonRight,firstPersonLeft,firstPersonRight,head,gui,ground,fixed);
		}
	}
	
	@Override
	public final Pair<? extends IBakedModel,Matrix4f> handlePerspective(TransformType perspective){
		// A null buffer from perspectiveMatrix yields the identity matrix below.
		DoubleBuffer buffer=BakedQuadUtils.perspectiveMatrix(transformData,perspective,false,null,null,null);
		Matrix4f matrix=new Matrix4f();
		if(buffer==null){
			matrix.m00=1;
			matrix.m11=1;
			matrix.m22=1;
			matrix.m33=1;
		}else{
			// The 16 values are read column by column: entries 0 to 3 fill the first column, m00
			// to m30.
			matrix.m00=(float)buffer.get(0);
			matrix.m10=(float)buffer.get(1);
			matrix.m20=(float)buffer.get(2);
			matrix.m30=(float)buffer.get(3);
			matrix.m01=(float)buffer.get(4);
			matrix.m11=(float)buffer.get(5);
			matrix.m21=(float)buffer.get(6);
			matrix.m31=(float)buffer.get(7);
			matrix.m02=(float)buffer.get(8);
			matrix.m12=(float)buffer.get(9);
			matrix.m22=(float)buffer.get(10);
			matrix.m32=(float)buffer.get(11);
			matrix.m03=(float)buffer.get(12);
			matrix.m13=(float)buffer.get(13);
			matrix.m23=(float)buffer.get(14);
			matrix.m33=(float)buffer.get(15);
		}
		return Pair.of(this,matrix);
	}
	
	@Override
	public final ItemOverrideList func_188617_f(){
		// Null data gives the shared empty list. A non-null array must hold at least one override,
		// because the do-while reads before it tests.
		if(overrideData==null){
			return ItemOverrideList.field_188022_a;
		}else{
			List<ItemOverride> overrides=new ArrayList<>();
			ByteBuffer buffer=ByteBuffer.wrap(overrideData);
			do{
				// the value read is the buffer position where this override's predicates end
				int predicatesEnd=BakedQuadUtils.readEnd(buffer);
				Map<ResourceLocation,Float> predicates=new LinkedHashMap<>();
				// Pairs of predicate name and float are read until the recorded end. LinkedHashMap
				// keeps their order, and a repeated name keeps its last value.
				while(buffer.position()<predicatesEnd){
					predicates.put(new ResourceLocation(BakedQuadUtils.readString(buffer)),buffer.getFloat());
				}
				// After the predicates comes the override's model location string, which closes
				// the override.
				overrides.add(new ItemOverride(new ResourceLocation(BakedQuadUtils.readString(buffer)),predicates));
			}while(buffer.hasRemaining());
			return new ItemOverrideList(overrides);
		}
	}
	
	private static boolean assertionsDisabled=!PackedBakedModel.class.desiredAssertionStatus();
	
	public static final int[] EMPTY_QUAD_DATA=new int[3];
	/**
	 * EMPTY is given EMPTY_QUAD_DATA as its quad data, and null for all transforms,
	 * overrides and choices.
	 */
	public static final PackedBakedModel EMPTY=new PackedBakedModel(EMPTY_QUAD_DATA,false,false,true,false,null,null,null,null);
	/**
	 * These static fields are computed once when the class initializes.
	 */
	public static final VertexFormat VERTEX_FORMAT=BakedQuadUtils.vertexFormat();
	
	public static final Field textureMapField=ReflectionUtils.findField(TextureMap.class,"field_110574_e",true);
}
