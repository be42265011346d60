/*
 * Base for one node of a doubly linked instruction list, holding its opcode, its neighbours
 * through previousInsn and nextInsn, and two type-annotation lists; subclasses give its type, copy
 * it using a label map and replay it into a MethodVisitor.
 */
package miteren;

import miteren.asm.MethodVisitor;

import java.util.List;
import java.util.Map;

public abstract class InstructionNode
{
   public List visibleTypeAnnotations;
   public int index;
   public int opcode;
   public InstructionNode previousInsn;
   public InstructionNode nextInsn;
   public List invisibleTypeAnnotations;

   public abstract InstructionNode clone(Map clonedLabels);

   public abstract int getType();

   public abstract void accept(MethodVisitor methodVisitor);

   /**
    * index starts at -1 until it is assigned.
    */
   public InstructionNode(int opcode) 
   {
      this.opcode = opcode;
      this.index = -1;
   }
}
