/*
 * Records a glDrawRangeElements call into a command stream instead of calling GL directly.
 * Arguments are checked in a fixed order. The first failing check reports a GL error through
 * GlCommandStream.error and records nothing. A call with zero indices passes the checks but also
 * records nothing. A valid call syncs state when no display list is compiling, refuses
 * client-memory arrays, then writes one record.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;

public class RangeElementsDraw{
	public static void drawRangeElements(int mode,int start,int end,int indices_count,int type,long indices_buffer_offset){
		GLStateTracker state=GlCommandStream.current();
		if(state.beginMode!=-1){
			GlCommandStream.error(state,GL11.GL_INVALID_OPERATION,"glDrawRangeElements within glBegin..glEnd",new Object[0]);
		}else if(mode<GL11.GL_POINTS||mode>GL11.GL_POLYGON){
			GlCommandStream.error(state,GL11.GL_INVALID_ENUM,"invalid mode for glDrawRangeElements: %d",new Object[]{mode});
		}else if(type!=GL11.GL_UNSIGNED_BYTE&&type!=GL11.GL_UNSIGNED_SHORT&&type!=GL11.GL_UNSIGNED_INT){
			GlCommandStream.error(state,GL11.GL_INVALID_ENUM,"invalid type for glDrawRangeElements: %d",new Object[]{type});
		}else if(end<start){
			GlCommandStream.error(state,GL11.GL_INVALID_VALUE,"end < start for glDrawRangeElements: %d - %d",new Object[]{start,end});
		}else if(indices_count<0){
			GlCommandStream.error(state,GL11.GL_INVALID_VALUE,"invalid indices_count for glDrawRangeElements: %d",new Object[]{indices_count});
		}else if(indices_buffer_offset<0L){
			GlCommandStream.error(state,GL11.GL_INVALID_VALUE,"invalid indices_buffer_offset for glDrawRangeElements: %d",new Object[]{indices_buffer_offset});
		}else if(indices_count>0){
			// State is synced only outside display-list compilation.
			if(state.compilingList==0){
				GlCommandStream.syncState(state,false);
			}
			// Without a vertex array object, every enabled array must come from a bound buffer,
			// including texture coordinates on units up to maxTextureUnit. Otherwise an
			// UnsupportedOperationException is thrown instead of a GL error.
			if(state.vertexArrayObject==0){
				if((state.vertexArrayBuffer==0&&ReflectionUtils.contains(state.enabledCaps,GL11.GL_VERTEX_ARRAY))||(state.colorArrayBuffer==0&&ReflectionUtils.contains(state.enabledCaps,GL11.GL_COLOR_ARRAY))||(state.normalArrayBuffer==0&&ReflectionUtils.contains(state.enabledCaps,GL11.GL_NORMAL_ARRAY))){
					throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
				}else{
					int maxIndex=GlCommandStream.maxTextureUnit(state);
					for(int index=0;index<=maxIndex;++index){
						TextureUnitState unit=state.units[index];
						if(unit.coordArrayBuffer==0&&ReflectionUtils.contains(unit.enabledCaps,GL11.GL_TEXTURE_COORD_ARRAY)){
							throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
						}
					}
				}
			}
			GlCommandBuffer stream=state.commands;
			// The record is 28 bytes: five ints (20 bytes) plus the long offset (8 bytes).
			ByteBuffer buffer=GlCommandStream.beginCommand(stream,GlCommandOpcodes.GL12_DRAW_RANGE_ELEMENTS,28);
			buffer.putInt(mode);
			buffer.putInt(start);
			buffer.putInt(end);
			buffer.putInt(indices_count);
			buffer.putInt(type);
			buffer.putLong(indices_buffer_offset);
			GlCommandBuffer.endRecord(stream);
		}
	}
}
