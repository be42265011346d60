package miteren;

import java.util.Collections;
import java.util.Map;

class LoadTask implements Rule {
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
  /**
   * Returns false whether or not the class could be read; completion shows only through
   * isApplied().
   */
  @Override public final boolean apply(RuleContext context, TransformTarget entry) {
    ClassSource reader;
    if ((reader = ReflectionUtils.readClass(sourceFile)) == null) {
      return false;
    }
    // The context is cleared first so values from an earlier read don't carry into this visit.
    context.name = null;
    context.superName = null;
    context.signature = null;
    context.source = null;
    context.outerClass = null;
    context.outerMethod = null;
    context.outerDesc = null;
    context.interfaces.clear();
    context.annotations.clear();
    context.members.clear();
    RuleClassVisitor classReader = new RuleClassVisitor(this, context, context);
    ReflectionUtils.acceptVisitor(reader, classReader, 0);
    // Set only after a successful read; a null reader leaves done unchanged.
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
