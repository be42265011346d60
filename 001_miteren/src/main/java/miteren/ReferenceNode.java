package miteren;

import java.util.Map;

public final class ReferenceNode extends Tag {
   public ForgeSerializer value;

   @Override
   public final Tag transform(Map mapping) {
      ForgeSerializer transformed = ReflectionUtils.transformSerializer(this.value, mapping);
      // returns a new node instead of mutating this one; the shared tag state is copied over from
      // this node
      return ReflectionUtils.copyTagState(new ReferenceNode(this.order, transformed), this);
   }

   @Override
   public final void visit(TagWriter writer) {
      writer.visitReference(this.order, ReflectionUtils.encodeSerializer(this.value));
      ReflectionUtils.finishVisit(this, writer);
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
