package miteren;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miteren.launch.BytecodeTransformer;
import miteren.launch.ClassOrigin;

/**
 * Runs the transformers added through ReflectionUtils.addTransformer, in the order they were
 * added. Each run of consecutive transformers of one family goes through that family's pipeline
 * in one pass.
 */
public final class TransformerDispatcher implements BytecodeTransformer
{
    private static final TransformerPipeline[] pipelines = {new BytecodeTransformerChain(), new VisitorTransformerPipeline()};
    
    private static final List<Object> transformers = new CopyOnWriteArrayList<>();
    
    static void add(final Object transformer)
    {
        pipelineOf(transformer);
        transformers.add(transformer);
    }
    
    private static TransformerPipeline pipelineOf(final Object transformer)
    {
        for(final TransformerPipeline pipeline : pipelines)
        {
            if(pipeline.type().isInstance(transformer))
            {
                return pipeline;
            }
        }
        
        throw new IllegalArgumentException("no pipeline for transformer " + transformer);
    }
    
    @Override
    public String toExternalName(String name)
    {
        for(final TransformerPipeline pipeline : pipelines)
        {
            name = pipeline.remap(name);
        }
        
        return name;
    }
    
    @Override
    public String toInternalName(final String name)
    {
        return name;
    }
    
    @Override
    public ByteBuffer transform(final String name, final String fileName, ByteBuffer bytes, final ClassOrigin origin)
    {
        final Object[] all = transformers.toArray();
        
        for(int from = 0, to; from < all.length; from = to)
        {
            final TransformerPipeline pipeline = pipelineOf(all[from]);
            
            for(to = from + 1; to < all.length && pipeline.type().isInstance(all[to]); to++);
            
            bytes = pipeline.transform(name, fileName, bytes, origin, all, from, to);
        }
        
        return bytes;
    }
}
