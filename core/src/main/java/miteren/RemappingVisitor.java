/*
 * Method visitor that rewrites names and descriptors with a Remapper before passing each event on.
 * Types go through mapType, descriptors through mapDesc and mapMethodDesc, member names through
 * mapFieldName and mapMethodName, constants through mapValue, frames entry by entry and signatures
 * through mapSignature. Annotation events are forwarded with a mapped descriptor, and their
 * visitors are wrapped in AnnotationRemapper. The two visitMethodInsn overloads route so that, on
 * either side of ASM5, the rewrite happens in remapMethodInsn.
 */
package miteren;

import miteren.asm.AnnotationVisitor;
import miteren.asm.Handle;
import miteren.asm.Label;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.TypePath;
import miteren.asm.commons.AnnotationRemapper;
import miteren.asm.commons.Remapper;

public class RemappingVisitor extends MethodVisitor {
   public final Remapper remapper;

   /**
    * Defaults to the ASM6 API level, which is above ASM5, so method calls end in the five-argument
    * path.
    */
   public RemappingVisitor(MethodVisitor chain, Remapper remapper) {
      this(Opcodes.ASM6, chain, remapper);
   }

   public RemappingVisitor(int api, MethodVisitor chain, Remapper remapper) {
      super(api, chain);
      this.remapper = remapper;
   }

   @Override
   public final AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, Label[] start, Label[] end, int[] index, String desc, boolean visible) {
      AnnotationVisitor va = super.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, this.remapper.mapDesc(desc), visible);
      // A non-null visitor is wrapped so the annotation's values and nested annotations are
      // remapped too; null is returned as is, and every annotation method below follows the same
      // pattern.
      return va == null?va:new AnnotationRemapper(desc, va, this.remapper);
   }

   @Override
   public final void visitMethodInsn(int opcode, String owner, String name, String desc) {
      // At api ASM5 and above this form goes to super. Below that it goes through the helper,
      // with itf true only when the opcode is INVOKEINTERFACE.
      if(this.api >= Opcodes.ASM5) {
         // At these levels MethodVisitor's four-argument form calls back into the five-argument
         // overload here, which then does the remapping.
         super.visitMethodInsn(opcode, owner, name, desc);
      } else {
         this.remapMethodInsn(opcode, owner, name, desc, opcode == Opcodes.INVOKEINTERFACE);
      }

   }

   @Override
   public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
      // The reverse of the four-argument form: super only below api ASM5, the helper otherwise.
      if(this.api < Opcodes.ASM5) {
         super.visitMethodInsn(opcode, owner, name, desc, itf);
      } else {
         this.remapMethodInsn(opcode, owner, name, desc, itf);
      }

   }

   @Override
   public final AnnotationVisitor visitAnnotation(String desc, boolean visible) {
      AnnotationVisitor av = super.visitAnnotation(this.remapper.mapDesc(desc), visible);
      return av == null?av:new AnnotationRemapper(desc, av, this.remapper);
   }

   @Override
   public final void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
      // A null type marks a catch-all handler and stays null instead of being mapped.
      super.visitTryCatchBlock(start, end, handler, type == null?null:this.remapper.mapType(type));
   }

   @Override
   public final void visitTypeInsn(int opcode, String type) {
      super.visitTypeInsn(opcode, this.remapper.mapType(type));
   }

   @Override
   public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
      // mapFieldName gets the original owner, name and desc, before any of them are mapped.
      super.visitFieldInsn(opcode, this.remapper.mapType(owner), this.remapper.mapFieldName(owner, name, desc), this.remapper.mapDesc(desc));
   }

   @Override
   public final AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
      AnnotationVisitor av = super.visitInsnAnnotation(typeRef, typePath, this.remapper.mapDesc(desc), visible);
      return av == null?av:new AnnotationRemapper(desc, av, this.remapper);
   }

   @Override
   public final AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
      AnnotationVisitor av = super.visitTryCatchAnnotation(typeRef, typePath, this.remapper.mapDesc(desc), visible);
      return av == null?av:new AnnotationRemapper(desc, av, this.remapper);
   }

   @Override
   public final void visitLdcInsn(Object value) {
      // mapValue rewrites Type and Handle constants; strings and numbers come back unchanged.
      super.visitLdcInsn(this.remapper.mapValue(value));
   }

   @Override
   public final void visitMultiANewArrayInsn(String desc, int dims) {
      super.visitMultiANewArrayInsn(this.remapper.mapDesc(desc), dims);
   }

   @Override
   public void visitInvokeDynamicInsn(String name, String desc, Handle bsm, Object... bsmArgs) {
      // Each bootstrap argument is mapped into a new array, leaving bsmArgs unchanged.
      Object[] mappedArgs = new Object[bsmArgs.length];
      for(int i = 0; i < bsmArgs.length; ++i) {
         mappedArgs[i] = this.remapper.mapValue(bsmArgs[i]);
      }

      super.visitInvokeDynamicInsn(name, this.remapper.mapMethodDesc(desc), (Handle)this.remapper.mapValue(bsm), mappedArgs);
   }

   @Override
   public final void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
      super.visitFrame(type, nLocal, this.remapFrame(nLocal, local), nStack, this.remapFrame(nStack, stack));
   }

   @Override
   public final void visitLocalVariable(String name, String desc, String signature, Label start, Label end, int index) {
      // The true argument tells mapSignature this is a type signature rather than a class or
      // method one.
      super.visitLocalVariable(name, this.remapper.mapDesc(desc), this.remapper.mapSignature(signature, true), start, end, index);
   }

   @Override
   public final AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
      AnnotationVisitor av = super.visitTypeAnnotation(typeRef, typePath, this.remapper.mapDesc(desc), visible);
      return av == null?av:new AnnotationRemapper(desc, av, this.remapper);
   }

   @Override
   public final AnnotationVisitor visitParameterAnnotation(int parameter, String desc, boolean visible) {
      AnnotationVisitor av = super.visitParameterAnnotation(parameter, this.remapper.mapDesc(desc), visible);
      return av == null?av:new AnnotationRemapper(desc, av, this.remapper);
   }

   @Override
   public final AnnotationVisitor visitAnnotationDefault() {
      AnnotationVisitor av = super.visitAnnotationDefault();
      return av == null?av:new AnnotationRemapper((String)null, av, this.remapper);
   }

   private void remapMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
      if(this.mv != null) {
         // Calls mv directly rather than super, so neither overload is entered again; with no
         // delegate the instruction is dropped.
         this.mv.visitMethodInsn(opcode, this.remapper.mapType(owner), this.remapper.mapMethodName(owner, name, desc), this.remapper.mapMethodDesc(desc), itf);
      }
   }

   // Frame entries that are type names are mapped; the others (labels, Opcodes constants) pass.
   private Object[] remapFrame(int count, Object[] entries) {
      if(entries == null) {
         return null;
      }
      // The clone leaves the caller's array unchanged, and only the first count entries are
      // checked: count 2 over a 4-slot array maps just slots 0 and 1.
      Object[] mapped = entries.clone();
      for(int i = 0; i < count; ++i) {
         if(mapped[i] instanceof String) {
            mapped[i] = this.remapper.mapType((String)mapped[i]);
         }
      }
      return mapped;
   }
}
