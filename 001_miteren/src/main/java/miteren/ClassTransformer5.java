package miteren;

import java.nio.ByteBuffer;

import miteren.launch.LaunchPhase;

final class ClassTransformer5 implements TransformerPipeline
{
   public ClassTransformer5() {}

   @Override
   public final Class transformerType()
   { return ClassTransformer3.class; }

   @Override
   public final String normalizeName(String name)
   { return name; }

   /**
    * Runs matching transformers from index - 1 down to transformerStart. Each one wraps the
    * visitor built so far around a writer, and then the class is fed through the chain.
    */
   @Override
   public final ByteBuffer transform(String name, String transformedName, ByteBuffer bytes,
      LaunchPhase launchPhase, Object[] transformers, int transformerStart, int index)
   {
      boolean hasBytes = bytes != null;
      ClassData visitor = null;
      ClassBytes bytecode = null;
      AbstractVisitor[] visitors = null;
      int visitorCount = 0;
      boolean changed = false;
      try
      {
         // transformers are chained from the last one down to the first
         for(index--; index >= transformerStart; index--)
         {
            ClassTransformer3 transformer;
            if((transformer = (ClassTransformer3)transformers[index]).filterClass(name, launchPhase, hasBytes))
            {
               if(visitor == null)
               {
                  bytecode = new ClassBytes();
                  visitor = new WriterVisitor(bytecode, (byte)0);
                  // Sized for every transformer still left, which is the most that can match.
                  visitors = new AbstractVisitor[index - transformerStart + 1];
               }
               if((visitor = transformer.transformClass(name, visitor)) == null)
                  throw new NullPointerException("transformer " + transformer
                     + " returned a null visitor");
               visitors[visitorCount++] = (AbstractVisitor)visitor;
            }
         }
         if(visitor != null)
         {
            if(hasBytes)
               NameMap.acceptVisitor(NameMap.toReader(bytes), visitor, 0);
            else
            {
               // With no input bytes, an empty public class extending Object with class file
               // version 52 is generated.
               visitor.visit(52, 33, transformedName.replace('.', '/'), null, "java/lang/Object", null);
               visitor.visitEnd();
            }
         }
      }
      catch(Throwable e)
      {
         // Visitors are committed even on failure, before the error is rethrown.
         for(int i = 0; i < visitorCount; i++)
            visitors[i].commit();
         throw e;
      }
      for(int i = 0; i < visitorCount; i++)
         changed |= visitors[i].commit();
      // The input is returned unchanged when no visitor reports a change.
      if(changed)
         return NameMap.toBytes(bytecode, bytes);
      
      return bytes;
   }
}
