package miteren;

/**
 * Types, descriptors, constants and frames are rewritten with the remapper before they reach the
 * chain. Returned annotation visitors are wrapped so their contents are mapped too.
 */
public class RemappingVisitor extends ClassNodeVisitor {
   public final Remapper remapper;

   public RemappingVisitor(ClassNodeVisitor chain, Remapper remapper) {
      this(393216, chain, remapper);
   }

   public RemappingVisitor(int api, ClassNodeVisitor chain, Remapper remapper) {
      super(api, chain);
      this.remapper = remapper;
   }

   @Override
   public final ValueVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, FcValue[] start, FcValue[] end, int[] index, String desc, boolean visible) {
      ValueVisitor va = super.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, ReflectionUtils.mapDesc(this.remapper, desc), visible);
      // A null from the chain stays null, so the caller skips this annotation.
      return va == null?va:new FilteringAnnotationVisitor(this.api, va, this.remapper);
   }

   @Override
   public final void visitMethodInsn(int opcode, String owner, String name, String desc) {
      // At api 327680 and above this form goes to super. Below that it goes through the helper,
      // with itf true only when the opcode is 185.
      if(this.api >= 327680) {
         super.visitMethodInsn(opcode, owner, name, desc);
      } else {
         ReflectionUtils.visitLegacyMethodInsn(this, opcode, owner, name, desc, opcode == 185);
      }

   }

   @Override
   public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
      // The reverse of the four-argument form: super only below api 327680, the helper otherwise.
      if(this.api < 327680) {
         super.visitMethodInsn(opcode, owner, name, desc, itf);
      } else {
         ReflectionUtils.visitLegacyMethodInsn(this, opcode, owner, name, desc, itf);
      }

   }

   @Override
   public final ValueVisitor visitAnnotation(String desc, boolean visible) {
      ValueVisitor av = super.visitAnnotation(ReflectionUtils.mapDesc(this.remapper, desc), visible);
      return av == null?av:new FilteringAnnotationVisitor(this.api, av, this.remapper);
   }

   @Override
   public final void visitTryCatchBlock(FcValue start, FcValue end, FcValue handler, String type) {
      // A null type is passed on as null instead of being mapped.
      super.visitTryCatchBlock(start, end, handler, type == null?null:ReflectionUtils.mapType(this.remapper, type));
   }

   @Override
   public final void visitTypeInsn(int opcode, String type) {
      super.visitTypeInsn(opcode, ReflectionUtils.mapType(this.remapper, type));
   }

   @Override
   public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
      // The field name is looked up with the original owner, while the owner passed on is the
      // mapped one.
      super.visitFieldInsn(opcode, ReflectionUtils.mapType(this.remapper, owner), this.remapper.mapFieldName(owner, name), ReflectionUtils.mapDesc(this.remapper, desc));
   }

   @Override
   public final ValueVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
      ValueVisitor av = super.visitInsnAnnotation(typeRef, typePath, ReflectionUtils.mapDesc(this.remapper, desc), visible);
      return av == null?av:new FilteringAnnotationVisitor(this.api, av, this.remapper);
   }

   @Override
   public final ValueVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
      ValueVisitor av = super.visitTryCatchAnnotation(typeRef, typePath, ReflectionUtils.mapDesc(this.remapper, desc), visible);
      return av == null?av:new FilteringAnnotationVisitor(this.api, av, this.remapper);
   }

   @Override
   public final void visitLdcInsn(Object value) {
      // Constants go through mapValue as well.
      super.visitLdcInsn(ReflectionUtils.mapValue(this.remapper, value));
   }

   @Override
   public final void visitMultiANewArrayInsn(String desc, int dims) {
      super.visitMultiANewArrayInsn(ReflectionUtils.mapDesc(this.remapper, desc), dims);
   }

   @Override
   public void visitInvokeDynamicInsn(String name, String desc, InvokeDynamicInfo bsm, Object... bsmArgs) {
      // Bootstrap arguments are mapped into a new array; bsmArgs is not modified.
      Object[] mappedArgs = new Object[bsmArgs.length];
      for(int i = 0; i < bsmArgs.length; ++i) {
         mappedArgs[i] = ReflectionUtils.mapValue(this.remapper, bsmArgs[i]);
      }

      super.visitInvokeDynamicInsn(name, ReflectionUtils.mapMethodName(this.remapper, desc), (InvokeDynamicInfo)ReflectionUtils.mapValue(this.remapper, bsm), mappedArgs);
   }

   @Override
   public final void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
      // Both the local and stack entries are mapped; the counts pass through unchanged.
      super.visitFrame(type, nLocal, ReflectionUtils.mapFrame(this, nLocal, local), nStack, ReflectionUtils.mapFrame(this, nStack, stack));
   }

   @Override
   public final void visitLocalVariable(String name, String desc, String signature, FcValue start, FcValue end, int index) {
      // The name is kept; only the descriptor and signature are mapped.
      super.visitLocalVariable(name, ReflectionUtils.mapDesc(this.remapper, desc), ReflectionUtils.mapSignature(this.remapper, signature, true), start, end, index);
   }

   @Override
   public final ValueVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
      ValueVisitor av = super.visitTypeAnnotation(typeRef, typePath, ReflectionUtils.mapDesc(this.remapper, desc), visible);
      return av == null?av:new FilteringAnnotationVisitor(this.api, av, this.remapper);
   }

   @Override
   public final ValueVisitor visitParameterAnnotation(int parameter, String desc, boolean visible) {
      ValueVisitor av = super.visitParameterAnnotation(parameter, ReflectionUtils.mapDesc(this.remapper, desc), visible);
      return av == null?av:new FilteringAnnotationVisitor(this.api, av, this.remapper);
   }

   @Override
   public final ValueVisitor visitAnnotationDefault() {
      // There is no descriptor here, so only the returned visitor is wrapped.
      ValueVisitor av = super.visitAnnotationDefault();
      return av == null?av:new FilteringAnnotationVisitor(this.api, av, this.remapper);
   }
}
