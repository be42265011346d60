/*
 * One patch step: apply edits a class or method node, and isApplied and reset track whether that
 * step took effect.
 */
package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

interface Task {

    boolean apply(ClassNode classNode, MethodNode methodNode);

    void reset();

    boolean isApplied();

}
