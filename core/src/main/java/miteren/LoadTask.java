/*
 * Task that rebuilds a ClassNode from the class read out of sourceFile: apply clears the node's
 * header data, then a ClassRenamingVisitor reads the loaded class into it. apply always returns
 * false; done records a completed load for isApplied until reset clears it.
 */
package miteren;

import miteren.asm.ClassReader;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

import java.util.Collections;
import java.util.Map;

class LoadTask implements Task {
  public final String sourceFile;
  public final Map   options;
  private boolean done;
  public LoadTask(String file, Map options) {
    this.sourceFile = file;
    this.options = options;
  }
  public LoadTask(String file) {
    this(file, Collections.emptyMap());
  }
  static final boolean assertionsOff = !LoadTask.class.desiredAssertionStatus();
  @Override public final boolean apply(ClassNode classNode, MethodNode methodNode) {
    ClassReader reader;
    // Without a reader the node is left untouched and done keeps its value.
    if ((reader = ReflectionUtils.loadClassReader(sourceFile)) == null) {
      return false;
    }
    // Cleared first so nothing from the node's previous class survives where the read class sets
    // no value.
    classNode.superName = null;
    classNode.signature = null;
    classNode.sourceFile = null;
    classNode.outerClass = null;
    classNode.outerMethod = null;
    classNode.outerMethodDesc = null;
    classNode.interfaces.clear();
    classNode.visibleAnnotations = null;
    classNode.invisibleAnnotations = null;
    classNode.innerClasses.clear();
    ClassRenamingVisitor visitor = new ClassRenamingVisitor(this, classNode, classNode);
    reader.accept(visitor, 0);
    this.done = true;
    return false;
  }

  @Override public final boolean isApplied() {
    return this.done;
  }
  @Override public final void reset() {
    this.done = false;
  }
}
