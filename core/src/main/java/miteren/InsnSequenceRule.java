/*
 * Task that finds an anchor instruction in a method, inserts a static hook call at it, and deletes
 * the span from the anchor up to but not including the next instruction. The anchor is located by
 * pattern, matched on opcode and on mapped owner, name and descriptor, then shifted by offset. The
 * hook call pushes this for instance methods, then each argument pattern's code. count rises once
 * for each span removed.
 */
package miteren;

import java.util.Iterator;
import java.util.ListIterator;

import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.FieldInsnNode;
import miteren.asm.tree.InsnList;
import miteren.asm.tree.LabelNode;
import miteren.asm.tree.LocalVariableNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.VarInsnNode;

final class InsnSequenceRule
  implements Task
{
  private String hookMethod;
  private int offset;
  private int startIndex;
  private ArgPattern[] argPatterns;
  private int count;
  private AbstractInsnNode lastMatch;
  private String returnDescriptor;
  private AbstractInsnNode pattern;
  
  /**
   * hookMethod is required. The pattern is either a method or a field instruction, and a negative
   * opcode in it matches any opcode.
   */
  public InsnSequenceRule(String hookMethod, AbstractInsnNode pattern, String returnDescriptor, ArgPattern... argPatterns)
  {
    if (hookMethod == null) {
      throw new NullPointerException();
    }
    this.hookMethod = hookMethod;
    this.pattern = pattern;
    // An offset of -1 moves the anchor to the instruction just before the match.
    this.offset = -1;
    this.lastMatch = null;
    this.startIndex = 0;
    this.returnDescriptor = returnDescriptor;
    this.argPatterns = argPatterns;
  }
  
  @Override
  public final boolean apply(ClassNode classNode, MethodNode methodNode)
  {
    AbstractInsnNode start = null;
    ListIterator iterator = ReflectionUtils.iteratorAt(methodNode.instructions, 0);
    while (iterator.hasNext())
    {
      AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
      // Only the anchor search uses pattern; once start is set, the following instruction is
      // accepted as the end.
      AbstractInsnNode expected = start == null ? this.pattern : null;
      boolean matched = false;
      if ((expected != null) && (expected.getOpcode() >= 0) && (insn.getOpcode() != expected.getOpcode())) {
        continue;
      }
      if ((!(expected instanceof MethodInsnNode)) && (!(expected instanceof FieldInsnNode)))
      {
        if (expected != null) {
          // A non-null pattern of any other instruction kind is rejected with RuntimeException.
          throw new RuntimeException();
        }
        matched = true;
      }
      else
      {
        String owner;
        String desc;
        String mappedName;
        String expectedOwner;
        String expectedName;
        String expectedDesc;
        // A wildcard opcode still needs an instruction of the pattern's kind.
        if (insn.getType() != expected.getType()) {
          continue;
        }
        if ((expected instanceof MethodInsnNode))
        {
          MethodInsnNode call = (MethodInsnNode)insn;
          owner = call.owner;
          String name = call.name;
          desc = call.desc;
          // The name found in the code is mapped through DeobfHelper, and the pattern is compared
          // with that mapped form.
          mappedName = DeobfHelper.mapMethodName(owner, name, desc);
          MethodInsnNode expectedCall = (MethodInsnNode)expected;
          expectedOwner = expectedCall.owner;
          expectedName = expectedCall.name;
          expectedDesc = expectedCall.desc;
        }
        else
        {
          FieldInsnNode field = (FieldInsnNode)insn;
          owner = field.owner;
          String name = field.name;
          desc = field.desc;
          mappedName = DeobfHelper.mapFieldName(owner, name);
          FieldInsnNode expectedField = (FieldInsnNode)expected;
          expectedOwner = expectedField.owner;
          expectedName = expectedField.name;
          expectedDesc = expectedField.desc;
        }
        // A null owner, name or descriptor in the pattern matches anything; the name also matches
        // the mapped name followed by the descriptor suffix from ReflectionUtils.
        if (((expectedOwner == null) || (expectedOwner.equals(ReflectionUtils.toInternal(DeobfHelper.mapClassName(owner)))))
          && ((expectedName == null) || (expectedName.equals(ReflectionUtils.toInternal(mappedName))) || (expectedName.equals(ReflectionUtils.toInternal(mappedName + ReflectionUtils.descriptorSuffix(desc)))))
          && ((expectedDesc == null) || (expectedDesc.equals(desc)))) {
          matched = true;
        }
      }
      if (!matched) {
        continue;
      }
      // shift the match by the configured offset
      int shift = start == null ? this.offset : 0;
      // Trace for offset -1: previous() returns the match, the loop's previous() steps to the
      // instruction before it, and next() returns that same instruction, which leaves the cursor
      // just after it.
      if (shift < 0)
      {
        iterator.previous();
        for (; shift < 0; shift++) {
          insn = (AbstractInsnNode)iterator.previous();
        }
        iterator.next();
      }
      else if (shift > 0)
      {
        for (; shift > 0; shift--) {
          insn = (AbstractInsnNode)iterator.next();
        }
      }
      if (start == null)
      {
        // start becomes the anchor, and the next pass of the loop takes the following instruction
        // as the end.
        start = insn;
        continue;
      }
      if (this.hookMethod != null)
      {
        InsnList hookCall = new InsnList();
        String descriptor = "";
        // Instance methods push this with ALOAD 0 and put the owning
        // class first in the hook descriptor.
        if ((methodNode.access & Opcodes.ACC_STATIC) == 0)
        {
          ReflectionUtils.appendInsn(hookCall, new VarInsnNode(Opcodes.ALOAD, 0));
          descriptor = descriptor + "L" + classNode.name + ";";
        }
        // Each ArgPattern adds a copy of its code and appends its descriptor, so the hook takes
        // this (when present) and then the arguments in order.
        int patternCount = this.argPatterns.length;
        for (int i = 0; i < patternCount; i++)
        {
          hookCall.add(ReflectionUtils.copy(this.argPatterns[i].code));
          descriptor = new StringBuilder().append(descriptor).append(this.argPatterns[i].descriptor).toString();
        }
        // For example, an instance method with one int argument pattern and return descriptor V
        // gives (La/B;I)V.
        ReflectionUtils.appendInsn(hookCall, ReflectionUtils.createStaticCall(this.hookMethod, "(" + descriptor + ")" + this.returnDescriptor));
        ReflectionUtils.insert(methodNode.instructions, start, hookCall);
      }
      boolean removed = false;
      // Walks from the head of the list, deleting from start up to but not including the end
      // instruction insn.
      ListIterator removal = ReflectionUtils.iteratorAt(methodNode.instructions, 0);
      AbstractInsnNode current;
      while ((removal.hasNext()) && ((current = (AbstractInsnNode)removal.next()) != insn))
      {
        if ((!removed) && (current != start)) {
          continue;
        }
        removed = true;
        removal.remove();
        // Local variables whose range starts or ends at a removed label are dropped.
        if ((current instanceof LabelNode))
        {
          Iterator variables = methodNode.localVariables.iterator();
          while (variables.hasNext())
          {
            LocalVariableNode variable = (LocalVariableNode)variables.next();
            if ((variable.start == current) || (variable.end == current)) {
              variables.remove();
            }
          }
        }
      }
      // If no instruction followed start, this point is never reached and count stays unchanged.
      if (removed) {
        this.count += 1;
      }
      // Only the first match is handled in each call.
      break;
    }
    // Returns true whether or not a match was found.
    return true;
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
    return "irh " + this.count;
  }
}
