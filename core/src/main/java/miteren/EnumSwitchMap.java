/*
 * Maps the enum ordinals of vertex element types and usages to small case numbers that switch
 * statements can use.
 */
package miteren;

import net.minecraft.client.renderer.vertex.VertexFormatElement;

/**
 * Ordinal lookup tables for switches over vertex element usages and types.
 */
final class EnumSwitchMap{
	/**
	 * Both tables are sized by their enum's value count, so every ordinal is a valid index.
	 * Entries not set below stay 0, so any usage other than position, color and UV falls to a
	 * switch's default. For example, TYPE_MAP[FLOAT.ordinal()] is 7.
	 */
	public static final int[] USAGE_MAP=new int[VertexFormatElement.EnumUsage.values().length];
	public static final int[] TYPE_MAP=new int[VertexFormatElement.EnumType.values().length];
	
	static{
		TYPE_MAP[VertexFormatElement.EnumType.BYTE.ordinal()]=1;
		TYPE_MAP[VertexFormatElement.EnumType.UBYTE.ordinal()]=2;
		TYPE_MAP[VertexFormatElement.EnumType.SHORT.ordinal()]=3;
		TYPE_MAP[VertexFormatElement.EnumType.USHORT.ordinal()]=4;
		TYPE_MAP[VertexFormatElement.EnumType.INT.ordinal()]=5;
		TYPE_MAP[VertexFormatElement.EnumType.UINT.ordinal()]=6;
		TYPE_MAP[VertexFormatElement.EnumType.FLOAT.ordinal()]=7;
		
		USAGE_MAP[VertexFormatElement.EnumUsage.POSITION.ordinal()]=1;
		USAGE_MAP[VertexFormatElement.EnumUsage.COLOR.ordinal()]=2;
		USAGE_MAP[VertexFormatElement.EnumUsage.UV.ordinal()]=3;
	}
}
