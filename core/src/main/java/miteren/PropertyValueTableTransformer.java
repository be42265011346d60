/*
 * Class visitor that sends each method through an ImmutableTableRewriter built around this
 * instance. transformClass takes the lock and installs the next visitor, so only one class passes
 * through at a time. isReady must then follow on the same thread to report dirty and unlock, since
 * a ReentrantLock can only be released by the thread holding it.
 */
package miteren;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import miteren.asm.ClassVisitor;
import miteren.asm.MethodVisitor;
import miteren.launch.ClassOrigin;

public class PropertyValueTableTransformer extends AbstractVisitor implements VisitorTransformer {
   private Lock lock = new ReentrantLock();
   private ImmutableTableRewriter adapter;
   public boolean dirty;

   public PropertyValueTableTransformer() {
      // The rewriter receives this instance, so one rewriter serves every class passed through
      // here.
      this.adapter = new ImmutableTableRewriter(this);
   }

   @Override
   public final ClassVisitor transformClass(String name, ClassVisitor next) {
      this.lock.lock();
      this.cv = next;
      return this;
   }

   @Override
   public final boolean isReady() {
      // Reports and clears dirty, drops the current delegate and releases the lock taken in
      // transformClass.
      boolean result = this.dirty;
      this.dirty = false;
      this.cv = null;
      this.lock.unlock();
      return result;
   }

   @Override
   public final MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      // Each method visitor from the next class visitor is wrapped by the rewriter before being
      // returned.
      return this.adapter.wrap(super.visitMethod(access, name, desc, signature, exceptions));
   }

   @Override
   public final boolean filterClass(String name, ClassOrigin origin, boolean hasBytes) {
      // Every mod class; of the Forge classes, only this one.
      return origin == ClassOrigin.MISC || origin == ClassOrigin.FORGE && name.equals("net.minecraftforge.common.property.ExtendedBlockState$ExtendedStateImplementation");
   }
}
