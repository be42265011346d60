package miteren;

import miteren.asm.MethodVisitor;

import java.util.Map;

public final class ReferenceNode extends Tag {
   public ForgeSerializer value;

   @Override
   public final Tag transform(Map mapping) {
      ForgeSerializer transformed = (ForgeSerializer)mapping.get(this.value);
      // returns a new node instead of mutating this one; the shared tag state is copied over from
      // this node
      return ReflectionUtils.copyExtras(new ReferenceNode(this.order, transformed), this);
   }

   @Override
   public final void visit(MethodVisitor writer) {
      writer.visitJumpInsn(this.order, ReflectionUtils.describe(this.value));
      ReflectionUtils.writeExtras(this, writer);
   }

   @Override
   public final int getSize() {
      return 7;
   }

   public ReferenceNode(int order, ForgeSerializer value) {
      super(order);
      this.value = value;
   }
}
