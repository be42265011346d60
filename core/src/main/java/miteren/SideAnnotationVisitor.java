/*
 * Reads the Side enum value of an annotation and forwards it only when it equals DeobfHelper's
 * current side; otherwise it calls finish on the hook. For a matching value the delegate av is
 * fetched from the hook, and it is dropped again at visitEnd.
 */
package miteren;

import miteren.asm.AnnotationVisitor;
import miteren.asm.Opcodes;

import net.minecraftforge.fml.relauncher.Side;

final class SideAnnotationVisitor
  extends AnnotationVisitor
{
  private static boolean assertionsDisabled = !SideAnnotationVisitor.class.desiredAssertionStatus();
  private DeferredMemberVisitor hook;
  public boolean visible;
  public String descriptor;
  
  public SideAnnotationVisitor(DeferredMemberVisitor hook)
  {
    super(Opcodes.ASM9);
    this.hook = hook;
  }
  
  @Override
  public final void visitEnum(String name, String desc, String value)
  {
    // With assertions enabled, the only accepted element is "value", of the Side enum type.
    if ((!assertionsDisabled) && (!name.equals("value"))) {
      throw new AssertionError();
    }
    if ((!assertionsDisabled) && (!desc.equals("L" + Side.class.getName().replace('.', '/') + ";"))) {
      throw new AssertionError();
    }
    if (!value.equals(DeobfHelper.getCurrentSide()))
    {
      this.hook.finish();
      return;
    }
    this.av = this.hook.getAnnotationVisitor(this.descriptor, this.visible);
    super.visitEnum(name, desc, value);
  }
  
  @Override
  public final void visitEnd()
  {
    this.descriptor = null;
    super.visitEnd();
    this.av = null;
  }
}
