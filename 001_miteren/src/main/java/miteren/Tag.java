package miteren;

import miteren.asm.MethodVisitor;

import java.util.List;
import java.util.Map;

public abstract class Tag
{
   public List visibleTypeAnnotations;
   public int index;
   public int opcode;
   public Tag previousInsn;
   public Tag nextInsn;
   public List invisibleTypeAnnotations;

   public abstract Tag clone(Map clonedLabels);

   public abstract int getType();

   public abstract void accept(MethodVisitor methodVisitor);

   /**
    * index starts at -1 until it is assigned.
    */
   public Tag(int opcode) 
   {
      this.opcode = opcode;
      this.index = -1;
   }
}
