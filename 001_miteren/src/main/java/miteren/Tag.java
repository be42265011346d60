package miteren;

import miteren.asm.MethodVisitor;

import java.util.List;
import java.util.Map;

public abstract class Tag
{
   public List children;
   public int depth;
   public int order;
   public Tag parent;
   public Tag next;
   public List listeners;

   public abstract Tag transform(Map transformers);

   public abstract int getSize();

   public abstract void visit(MethodVisitor visitor);

   /**
    * depth starts at -1 until it is assigned.
    */
   public Tag(int order) 
   {
      this.order = order;
      this.depth = -1;
   }
}
