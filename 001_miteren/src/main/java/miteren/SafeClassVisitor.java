package miteren;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import miteren.launch.LaunchPhase;

public class SafeClassVisitor extends AbstractVisitor implements ClassTransformer3 {
   private Lock lock = new ReentrantLock();
   private ImmutableTableRewriter adapter;
   public boolean dirty;

   public SafeClassVisitor() {
      this.adapter = new ImmutableTableRewriter(this);
   }

   @Override
   public final ClassData transformClass(String name, ClassData data) {
      // The lock stays held until isReady, so each transformClass must be followed by isReady on
      // the same thread.
      this.lock.lock();
      this.currentData = data;
      return this;
   }

   @Override
   public final boolean isReady() {
      // Reports and clears dirty, drops the current data and releases the lock taken in
      // transformClass.
      boolean result = this.dirty;
      this.dirty = false;
      this.currentData = null;
      this.lock.unlock();
      return result;
   }

   @Override
   public final ClassNodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      // One adapter is shared and only its delegate is swapped, so only one method can be visited
      // at a time.
      this.adapter.delegate = super.visitMethod(access, name, desc, signature, exceptions);
      return this.adapter;
   }

   @Override
   public final boolean filterClass(String name, LaunchPhase phase, boolean excluded) {
      // Every class in the default phase; in the late phase, only this one Forge class.
      return phase == LaunchPhase.DEFAULT || phase == LaunchPhase.LATE && name.equals("net.minecraftforge.common.property.ExtendedBlockState$ExtendedStateImplementation");
   }
}
