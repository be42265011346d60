package miteren;

import java.nio.ByteBuffer;

public class RangeElementsDraw{
	/**
	 * Validation stops at the first failing check and records just that one error code; nothing is
	 * written to the command stream when any check fails.
	 */
	public static void drawRangeElements(int mode,int start,int end,int indices_count,int type,long indices_buffer_offset){
		GLStateTracker state=GLErrorReporter.currentState();
		// A beginMode other than -1 means a glBegin is still open, so the draw is rejected before
		// mode or type are examined.
		if(state.beginMode!=-1){
			GLErrorReporter.recordError(state,1282,"glDrawRangeElements within glBegin..glEnd",new Object[0]);
		}else if(mode<0||mode>9){
			GLErrorReporter.recordError(state,1280,"invalid mode for glDrawRangeElements: %d",new Object[]{mode});
		}else if(type!=5121&&type!=5123&&type!=5125){
			GLErrorReporter.recordError(state,1280,"invalid type for glDrawRangeElements: %d",new Object[]{type});
		}else if(end<start){
			GLErrorReporter.recordError(state,1281,"end < start for glDrawRangeElements: %d - %d",new Object[]{start,end});
		}else if(indices_count<0){
			GLErrorReporter.recordError(state,1281,"invalid indices_count for glDrawRangeElements: %d",new Object[]{indices_count});
		}else if(indices_buffer_offset<0L){
			GLErrorReporter.recordError(state,1281,"invalid indices_buffer_offset for glDrawRangeElements: %d",new Object[]{indices_buffer_offset});
		}else if(indices_count>0){
			if(state.synced==0){
				GLErrorReporter.sync(state,false);
			}
			if(state.vertexArrayObject==0){
				// With no vertex array object bound, any enabled vertex, color or normal array
				// without a bound buffer would need client memory, which is refused by throwing.
				if((state.vertexBuffer==0&&ReflectionUtils.isArrayEnabled(state.enabledArrays,32884))||(state.colorBuffer==0&&ReflectionUtils.isArrayEnabled(state.enabledArrays,32886))||(state.normalBuffer==0&&ReflectionUtils.isArrayEnabled(state.enabledArrays,32885))){
					throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
				}else{
					int maxIndex=GLErrorReporter.maxTextureUnit(state);
					// maxIndex is inclusive, so texture unit maxIndex itself is checked too.
					for(int index=0;index<=maxIndex;++index){
						VertexAttributeState attribute=state.textureUnits[index];
						if(attribute.buffer==0&&ReflectionUtils.isArrayEnabled(attribute.enabledArrays,32888)){
							throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
						}
					}
				}
			}
			PooledByteBuffer stream=state.commandStream;
			// 28 bytes is five ints (20) plus one long (8), matching the puts below; changing the
			// fields means changing this size.
			ByteBuffer buffer=GLErrorReporter.beginRecord(stream,GLEnumConstants.GL12_DRAW_RANGE_ELEMENTS,28);
			buffer.putInt(mode);
			buffer.putInt(start);
			buffer.putInt(end);
			buffer.putInt(indices_count);
			buffer.putInt(type);
			buffer.putLong(indices_buffer_offset);
			PooledByteBuffer.endRecord(stream);
		}
	}
}
