/*
 * Applies the VisitorTransformer instances that accept a class by stacking their ClassVisitor
 * wrappers over one ClassWriter and passing the class through the stack once. If no transformer
 * accepts it, or no visitor returns true from isReady, the input buffer comes back as it was.
 * Otherwise the writer's bytes are returned in a new buffer. remap returns names unchanged.
 */
package miteren;

import java.nio.ByteBuffer;

import miteren.asm.ClassReader;
import miteren.asm.ClassVisitor;
import miteren.asm.ClassWriter;
import miteren.asm.Opcodes;
import miteren.launch.ClassOrigin;

final class VisitorTransformerPipeline implements TransformerPipeline
{
   public VisitorTransformerPipeline() {}

   @Override
   public final Class type()
   { return VisitorTransformer.class; }

   @Override
   public final String remap(String name)
   { return name; }

   /**
    * Runs matching transformers from index - 1 down to from. Each one wraps the
    * visitor built so far around a writer, and then the class is fed through the chain.
    */
   @Override
   public final ByteBuffer transform(String name, String fileName, ByteBuffer bytes,
      ClassOrigin origin, Object[] transformers, int from, int index)
   {
      boolean hasBytes = bytes != null;
      ClassVisitor visitor = null;
      ClassWriter writer = null;
      AbstractVisitor[] visitors = null;
      int visitorCount = 0;
      boolean changed = false;
      try
      {
         // transformers are chained from the last one down to the first
         for(index--; index >= from; index--)
         {
            VisitorTransformer transformer;
            if((transformer = (VisitorTransformer)transformers[index]).filterClass(name, origin, hasBytes))
            {
               // The writer and array are made at the first accepted transformer, sized for every
               // candidate still left: index 5 with from 2 leaves room for 4.
               if(visitor == null)
               {
                  visitor = writer = new ClassWriter(0);
                  visitors = new AbstractVisitor[index - from + 1];
               }
               // A null from transformClass stops the whole transform with a NullPointerException
               // naming the transformer.
               if((visitor = transformer.transformClass(name, visitor)) == null)
                  throw new NullPointerException("transformer " + transformer
                     + " returned a null visitor");
               visitors[visitorCount++] = (AbstractVisitor)visitor;
            }
         }
         if(visitor != null)
         {
            // Without input bytes a bare public class extending java/lang/Object is generated, its
            // name taken from fileName with dots made slashes, so "a.b.C" becomes "a/b/C".
            if(hasBytes)
               new ClassReader(ReflectionUtils.toBytes(bytes)).accept(visitor, 0);
            else
            {
               visitor.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, fileName.replace('.', '/'), null, "java/lang/Object", null);
               visitor.visitEnd();
            }
         }
      }
      catch(Throwable e)
      {
         // Before the exception is rethrown, every visitor collected so far still gets its isReady
         // call.
         for(int i = 0; i < visitorCount; i++)
            visitors[i].isReady();
         throw e;
      }
      // Every visitor is asked, because |= does not stop early once changed is true.
      for(int i = 0; i < visitorCount; i++)
         changed |= visitors[i].isReady();
      if(changed)
         return ByteBuffer.wrap(writer.toByteArray());
      
      return bytes;
   }
}
