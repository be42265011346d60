/*
 * Task that removes from a class node the first method that ReflectionUtils.matches accepts
 * against its stored name. It remembers whether a removal happened until reset. apply returns
 * false either way, and isApplied reports the outcome.
 */
package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;

import java.util.Iterator;

/**
 * Removes the first method of the class that matches the given name.
 */
final class RemoveMethodPatch implements Task {
    private String name;
    private boolean removed;

    public RemoveMethodPatch(final String pName) {
        this.name = pName;
    }

    @Override
    public boolean apply(final ClassNode classNode, final MethodNode methodNode) {
        final Iterator<MethodNode> iterator = classNode.methods.iterator();
        while (iterator.hasNext()) {
            final MethodNode candidate = iterator.next();
            if (ReflectionUtils.matches(classNode.name, candidate.name, candidate.desc, this.name)) {
                iterator.remove();
                this.removed = true;
                // Stops after the first match, so later methods that also match are kept.
                break;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "rm";
    }

    @Override
    public boolean isApplied() {
        return this.removed;
    }

    @Override
    public void reset() {
        // Clears the flag so that isApplied reports false until a later apply removes a method.
        this.removed = false;
    }
}
