/*
 * Field visitor that maps annotation and type-annotation descriptors with the Remapper's mapDesc
 * before handing them to the delegate. Any visitor the delegate returns is wrapped in a
 * RemappingAnnotationVisitor with the same api and remapper, while a null result is returned as
 * null without wrapping.
 */
package miteren;

import miteren.asm.TypePath;
import miteren.asm.commons.Remapper;

public final class RemappingWrapper extends FieldVisitorBase
{
   public RemappingWrapper(int api, FieldVisitorBase delegate, Remapper remapper)
   {
      super(api, delegate);
      this.remapper = remapper;
   }

   @Override
   public final AnnotationVisitorBase visitTypeAnnotation(int typeRef, TypePath typePath,
      String descriptor, boolean visible)
   {
      AnnotationVisitorBase visitor;
      if((visitor = super.visitTypeAnnotation(typeRef, typePath,
         remapper.mapDesc(descriptor), visible)) == null)
         return null;
      return new RemappingAnnotationVisitor(api, visitor, remapper);
   }

   @Override
   public final AnnotationVisitorBase visitAnnotation(String descriptor, boolean visible)
   {
      AnnotationVisitorBase visitor;
      if((visitor = super.visitAnnotation(remapper.mapDesc(descriptor),
         visible)) == null)
         return null;
      return new RemappingAnnotationVisitor(api, visitor, remapper);
   }

   private Remapper remapper;
}
