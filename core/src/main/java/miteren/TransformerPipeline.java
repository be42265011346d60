package miteren;

import java.nio.ByteBuffer;

import miteren.launch.ClassOrigin;

/**
 * A pipeline that runs one family of transformers, those of type(), over a class: the elements
 * from index from (inclusive) to to (exclusive) of transformers.
 */
interface TransformerPipeline
{
    Class type();
    
    String remap(String name);
    
    ByteBuffer transform(String name, String fileName, ByteBuffer bytes, ClassOrigin origin, Object[] transformers, int from, int to);
}
