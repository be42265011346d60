/*
 * Task that injects a hook call built from owner, either at the start of a method or before each
 * return. In REPLACE mode the existing body is removed first. In constructors the head injection
 * goes right after the INVOKESPECIAL <init> that initializes this, found by tracking which stack
 * slots hold this. Each apply raises count, and isApplied checks that count against one.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;

import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.InsnList;
import miteren.asm.tree.LabelNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.TryCatchBlockNode;
import miteren.asm.tree.VarInsnNode;

final class HookCallPatch
  implements Task
{
  private int count;
  private final String owner;
  private final boolean isStatic;
  private final int point;
  private final int mode;
  private final boolean attachFrames;
  private final boolean done;
  
  public HookCallPatch(int point, String owner, int mode, boolean isStatic)
  {
    // A null owner is allowed only for HEAD with REPLACE, where the body becomes a bare return.
    if ((owner == null) && ((point != InjectPoint.HEAD) || (mode != InjectMode.REPLACE))) {
      throw new IllegalArgumentException();
    }
    this.point = point;
    this.owner = owner;
    this.mode = mode;
    this.isStatic = isStatic;
    this.attachFrames = true;
    this.done = false;
  }
  
  @Override
  public final boolean apply(ClassNode classNode, MethodNode methodNode)
  {
    // injected stays null when owner is null; the last argument is true only for injection at
    // returns.
    InsnList injected = this.owner != null ? ReflectionUtils.buildHookCall(classNode, methodNode, this.owner, this.mode, this.isStatic, this.attachFrames, this.point == InjectPoint.RETURN) : null;
    if (this.point == InjectPoint.HEAD)
    {
      AbstractInsnNode superCall = null;
      // In constructors, find the INVOKESPECIAL <init> whose receiver is the uninitialized this.
      if (methodNode.name.equals("<init>"))
      {
        // for every stack slot, whether it holds the uninitialized "this"
        Queue<Boolean> thisOnStack = Collections.asLifoQueue(new ArrayDeque<Boolean>());
        ListIterator iterator = ReflectionUtils.iteratorAt(methodNode.instructions, 0);
        while (iterator.hasNext())
        {
          AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
          if ((insn.getOpcode() == Opcodes.ALOAD) && (((VarInsnNode)insn).var == 0))
          {
            // Loading local 0 in a constructor pushes the receiver that is not yet initialized.
            thisOnStack.add(Boolean.TRUE);
            continue;
          }
          // element() reads the top of the LIFO queue, so a DUP of this records another copy of
          // this.
          if ((insn.getOpcode() == Opcodes.DUP) && (thisOnStack.element().booleanValue()))
          {
            thisOnStack.add(Boolean.TRUE);
            continue;
          }
          if ((insn.getOpcode() == Opcodes.INVOKESPECIAL) && (((MethodInsnNode)insn).name.equals("<init>")))
          {
            // effect.x counts the popped slots, receiver included, so popping x minus one slots
            // leaves the receiver on top. Example: a call with two arguments has x = 3, so two
            // slots are popped before the receiver is checked.
            IntPair effect = ReflectionUtils.stackEffect(insn);
            for (int i = 1; i < effect.x; i++) {
              thisOnStack.remove();
            }
            if (thisOnStack.remove().booleanValue()) {
              superCall = insn;
            }
            for (int i = 0; i < effect.y; i++) {
              thisOnStack.add(Boolean.FALSE);
            }
            continue;
          }
          // The linear scan ends at the first return or at a jump; superCall keeps
          // what was found before it.
          if ((ReflectionUtils.isReturn(insn.getOpcode())) || (insn.getType() == AbstractInsnNode.JUMP_INSN)) {
            break;
          }
          // Any other instruction pops effect.x slots and pushes effect.y slots that never hold
          // this.
          IntPair effect = ReflectionUtils.stackEffect(insn);
          for (int i = 0; i < effect.x; i++) {
            thisOnStack.remove();
          }
          for (int i = 0; i < effect.y; i++) {
            thisOnStack.add(Boolean.FALSE);
          }
        }
      }
      if (this.mode == InjectMode.REPLACE)
      {
        if (superCall != null)
        {
          List<LabelNode> labels = new ArrayList<>();
          // Deletes everything after the constructor call, keeping the call itself so that this is
          // still initialized.
          Iterator iterator = ReflectionUtils.iteratorAt(methodNode.instructions, methodNode.instructions.indexOf(superCall) + 1);
          while (iterator.hasNext())
          {
            AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
            if (insn.getType() == AbstractInsnNode.LABEL)
            {
              // the final label is kept
              if (!iterator.hasNext()) {
                break;
              }
              // Removed labels are collected so that try-catch blocks using them can be dropped as
              // well.
              labels.add((LabelNode)insn);
            }
            iterator.remove();
          }
          if (!labels.isEmpty())
          {
            Iterator blocks = methodNode.tryCatchBlocks.iterator();
            while (blocks.hasNext())
            {
              TryCatchBlockNode block = (TryCatchBlockNode)blocks.next();
              if ((labels.contains(block.start)) || (labels.contains(block.end)) || (labels.contains(block.handler))) {
                blocks.remove();
              }
            }
          }
        }
        else
        {
          // With no super call found, the whole body and all handlers are cleared.
          ReflectionUtils.clearInstructions(methodNode.instructions);
          methodNode.tryCatchBlocks.clear();
        }
        // Local variable tables and their annotations are dropped, since their labels may no
        // longer exist.
        methodNode.localVariables = null;
        methodNode.visibleLocalVariableAnnotations = null;
        methodNode.invisibleLocalVariableAnnotations = null;
        if (this.owner != null) {
          methodNode.instructions.add(injected);
        } else {
          // Without an owner, the body becomes a single return instruction chosen from the
          // method's return type.
          ReflectionUtils.appendInsn(methodNode.instructions, ReflectionUtils.returnInsn(ReflectionUtils.returnType(methodNode.desc)));
        }
      }
      else if (superCall == null)
      {
        // prepend the injected code; this empties injected
        methodNode.instructions.insert(injected);
      }
      else
      {
        // splice the injected code in right after the constructor call
        methodNode.instructions.insert(superCall, injected);
      }
    }
    else
    {
      ListIterator iterator = ReflectionUtils.iteratorAt(methodNode.instructions, 0);
      while (iterator.hasNext())
      {
        AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
        if (ReflectionUtils.isReturn(insn.getOpcode()))
        {
          // Each return gets its own copy, since an ASM instruction node can belong to only one
          // list.
          ReflectionUtils.insert(methodNode.instructions, insn, ReflectionUtils.copy(injected));
          if (this.mode == InjectMode.REPLACE) {
            // In REPLACE mode the original return is removed, so the injected code has to end the
            // method itself.
            iterator.remove();
          }
        }
      }
    }
    this.count += 1;
    return false;
  }
  
  @Override
  public final boolean isApplied()
  {
    return ReflectionUtils.isCountMet(this.count, 1);
  }
  
  @Override
  public final void reset()
  {
    this.count = 0;
  }
  
  @Override
  public final String toString()
  {
    // Prints the point minus one, followed by the run count.
    return "h " + (this.point - 1) + " " + this.count;
  }
}
