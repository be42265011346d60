/*
 * Records a method's parameters, attributes and annotations into public fields while started is
 * false, and once finish sets started, the calls that check it pass to the delegate installed by
 * setDelegate instead. finish also marks the owning SideOnlyStripper as stripped and calls
 * DeobfHelper.resetMethodEntry. visitCode, visitEnd and getAnnotationVisitor each call
 * DeobfHelper.linkMethodEntry before reaching the delegate, and visitEnd clears the delegate
 * afterwards. Visible annotations whose descriptor matches DeobfHelper.getSideOnlyDescriptor skip
 * the buffers and go to a single reused SideAnnotationVisitor.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miteren.asm.AnnotationVisitor;
import miteren.asm.Attribute;
import miteren.asm.MethodVisitor;
import miteren.asm.Opcodes;
import miteren.asm.TypePath;
import miteren.asm.tree.AnnotationNode;
import miteren.asm.tree.ParameterNode;
import miteren.asm.tree.TypeAnnotationNode;

final class DeferredMethodVisitor extends MethodVisitor implements DeferredMemberVisitor {
   public List visibleTypeAnnotations;
   /**
    * Indexed by parameter number and grown on demand by visitParameterAnnotation, so slots for
    * parameters without annotations stay null.
    */
   public List[] invisibleParameterAnnotations;
   public List[] visibleParameterAnnotations;
   public List parameters;
   public String[] exceptions;
   public String desc;
   public int access;
   public String name;
   public String signature;
   /**
    * Set by finish; until then visitAttribute and the annotation methods buffer instead of
    * forwarding.
    */
   public boolean started;
   public List visibleAnnotations;
   public AnnotationNode annotationDefault;
   public List attrs;
   public List invisibleTypeAnnotations;
   public List invisibleAnnotations;
   /**
    * Created on the first side-only annotation and then shared by every later one.
    */
   private SideAnnotationVisitor sideAnnotationVisitor;
   /**
    * finish sets its stripped flag.
    */
   public final SideOnlyStripper owner;

   @Override
   public final void visitParameter(String name, int access) {
      assert !this.started;

      // Lists are created on first use, so a method with no parameters leaves parameters null, and
      // the same holds for the other buffers.
      if(this.parameters == null) {
         this.parameters = new ArrayList();
      }

      this.parameters.add(new ParameterNode(name, access));
   }

   @Override
   public final void visitAttribute(Attribute attr) {
      // Before finish, attributes are kept in attrs; after it they go straight to the delegate.
      if(!this.started) {
         if(this.attrs == null) {
            this.attrs = new ArrayList();
         }

         this.attrs.add(attr);
      } else {
         super.visitAttribute(attr);
      }
   }

   @Override
   public final void finish() {
      // From here on, the visit methods that check started forward to the delegate rather than
      // buffer.
      this.started = true;
      this.owner.stripped = true;
      DeobfHelper.resetMethodEntry(this);
   }

   @Override
   public final void visitEnd() {
      // linkMethodEntry runs before visitEnd, visitCode and getAnnotationVisitor hand off to the
      // delegate.
      DeobfHelper.linkMethodEntry(this);
      super.visitEnd();
      // With mv null, later calls passed through super reach no delegate and getAnnotationVisitor
      // returns null.
      this.mv = null;
   }

   /**
    * Target of every call forwarded through super; visitEnd clears it again.
    */
   final void setDelegate(MethodVisitor visitor) {
      this.mv = visitor;
   }

   @Override
   public final AnnotationVisitor visitAnnotationDefault() {
      assert !this.started;

      // A second call replaces the stored node rather than adding another.
      this.annotationDefault = new AnnotationNode("");
      return this.annotationDefault;
   }

   public DeferredMethodVisitor(SideOnlyStripper owner) {
      // Uses the ASM9 API level; nothing is forwarded anywhere until setDelegate supplies a
      // visitor.
      super(Opcodes.ASM9);
      this.owner = owner;
   }

   @Override
   public final void visitCode() {
      DeobfHelper.linkMethodEntry(this);
      super.visitCode();
   }

   @Override
   public final AnnotationVisitor getAnnotationVisitor(String desc, boolean visible) {
      DeobfHelper.linkMethodEntry(this);
      // Returns null when no delegate is set, such as before setDelegate or after visitEnd.
      return this.mv != null?this.mv.visitAnnotation(desc, visible):null;
   }

   @Override
   public final AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
      if(!this.started) {
         // The same node is kept in the list and returned, so the caller's visits fill in the
         // stored annotation.
         TypeAnnotationNode entry = new TypeAnnotationNode(typeRef, typePath, desc);
         // Visible entries go to visibleTypeAnnotations and the others to invisibleTypeAnnotations.
         if(visible) {
            if(this.visibleTypeAnnotations == null) {
               this.visibleTypeAnnotations = new ArrayList();
            }

            this.visibleTypeAnnotations.add(entry);
         } else {
            if(this.invisibleTypeAnnotations == null) {
               this.invisibleTypeAnnotations = new ArrayList();
            }

            this.invisibleTypeAnnotations.add(entry);
         }

         return entry;
      } else {
         return super.visitTypeAnnotation(typeRef, typePath, desc, visible);
      }
   }

   @Override
   public final AnnotationVisitor visitParameterAnnotation(int param, String desc, boolean visible) {
      if(!this.started) {
         List[] list;
         // Visible entries go to visibleParameterAnnotations and the others to invisibleParameterAnnotations.
         if(visible) {
            if(this.visibleParameterAnnotations == null) {
               // Example: a first call with param 2 makes an array of length 3; a later call with
               // param 5 copies it to length 6, keeping slots 0 to 2.
               this.visibleParameterAnnotations = new List[param + 1];
            } else if(this.visibleParameterAnnotations.length <= param) {
               this.visibleParameterAnnotations = (List[])Arrays.copyOf(this.visibleParameterAnnotations, param + 1);
            }

            list = this.visibleParameterAnnotations;
         } else {
            if(this.invisibleParameterAnnotations == null) {
               this.invisibleParameterAnnotations = new List[param + 1];
            } else if(this.invisibleParameterAnnotations.length <= param) {
               this.invisibleParameterAnnotations = (List[])Arrays.copyOf(this.invisibleParameterAnnotations, param + 1);
            }

            list = this.invisibleParameterAnnotations;
         }

         List annotations;
         // Each parameter's list is created on its first annotation, so several annotations on one
         // parameter share a list.
         if((annotations = list[param]) == null) {
            list[param] = annotations = new ArrayList(1);
         }

         AnnotationNode annotation = new AnnotationNode(desc);
         annotations.add(annotation);
         return annotation;
      } else {
         return super.visitParameterAnnotation(param, desc, visible);
      }
   }

   @Override
   public final AnnotationVisitor visitAnnotation(String desc, boolean visible) {
      // A visible annotation matching getSideOnlyDescriptor goes to one shared visitor, reused across
      // calls; its name and flag are set each time.
      if(visible && desc.equals(DeobfHelper.getSideOnlyDescriptor())) {
         assert !this.started;

         if(this.sideAnnotationVisitor == null) {
            this.sideAnnotationVisitor = new SideAnnotationVisitor(this);
         }

         DeobfHelper.setDescriptorAndVisible(this.sideAnnotationVisitor, desc, visible);
         return this.sideAnnotationVisitor;
      } else if(!this.started) {
         AnnotationNode annotation = new AnnotationNode(desc);
         // Visible annotations go to visibleAnnotations and the others to
         // invisibleAnnotations.
         if(visible) {
            if(this.visibleAnnotations == null) {
               this.visibleAnnotations = new ArrayList();
            }

            this.visibleAnnotations.add(annotation);
         } else {
            if(this.invisibleAnnotations == null) {
               this.invisibleAnnotations = new ArrayList();
            }

            this.invisibleAnnotations.add(annotation);
         }

         return annotation;
      } else {
         return super.visitAnnotation(desc, visible);
      }
   }
}
