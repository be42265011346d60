/*
 * Wraps another resource and serves its content from an in-memory ByteBuffer, acting as both the
 * resource and its own input stream. Reads take bytes from the buffer's position to its limit, so
 * the buffer must be filled and positioned before use. The animation metadata section is answered
 * locally, and every other query goes to the wrapped resource.
 */
package miteren;

import java.io.InputStream;
import java.nio.ByteBuffer;

import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

final class ResourceBufferStream extends InputStream implements IResource{
	public IResource wrapped;
	public IMetadataSection animationMetadata;
	/**
	 * Starts at 256<<10 = 262144 bytes.
	 */
	public ByteBuffer buffer=ByteBuffer.allocate(256<<10);
	
	@Override
	public final int available(){
		return this.buffer.remaining();
	}
	
	@Override
	public final IMetadataSection func_110526_a(String section){
		return section.equals("animation")?this.animationMetadata:this.wrapped.func_110526_a(section);
	}
	
    @Override
	public final int read(){
        if(!this.buffer.hasRemaining()){
            return -1;
        }else{
        	// Masking with 255 keeps results in 0..255, so a byte of 0xFF is not confused with end
        	// of stream (-1).
        	return this.buffer.get()&255;
        }
    }
	
	@Override
	public final InputStream func_110527_b(){
		// The stream handed out is this object, so reading it consumes the shared buffer.
		return this;
	}
	
	@Override
	public final boolean func_110528_c(){
		return this.wrapped.func_110528_c();
	}
	
	@Override
	public final int read(byte[] bytes,int offset,int length){
        // Bad bounds throw; a zero length returns 0 even at the end; an empty buffer returns -1.
        // Otherwise it copies as many bytes as both the request and the buffer allow.
        if((offset<0)||(length<0)||(length>bytes.length-offset)){
            throw new IndexOutOfBoundsException();
        }else if(length==0){
            return 0;
        }else{
            if(!this.buffer.hasRemaining()){
                return -1;
            }else{
            	int readLength=Math.min(length,this.buffer.remaining());
            	this.buffer.get(bytes,offset,readLength);
            	return readLength;
            }
        }
	}
	
	@Override
	public final ResourceLocation func_177241_a(){
		return this.wrapped.func_177241_a();
	}
	
	@Override
	public final String func_177240_d(){
		return this.wrapped.func_177240_d();
	}
}
