/*
 * Runs a slice of ClassTransformer instances over one class's bytes. It parses into a ClassNode
 * lazily, only when a transformer first accepts the class. It re-serializes only if some
 * transformer reports a change; otherwise the input buffer is returned unchanged. Names pass
 * through remap untouched.
 */
package miteren;

import java.nio.ByteBuffer;

import miteren.asm.tree.ClassNode;
import miteren.launch.ClassOrigin;

final class BytecodeTransformerChain implements TransformerPipeline {
    public BytecodeTransformerChain() {}

    @Override
    public ByteBuffer transform(final String name, final String fileName, final ByteBuffer bytes, final ClassOrigin origin, final Object[] transformers, final int from, final int to) {
        boolean hasBytes = bytes != null;
        ClassNode classNode = null;
        boolean changed = false;
        // Runs the transformers from index from (inclusive) to index to (exclusive).
        for (int i = from; i < to; ++i) {
            final ClassTransformer transformer;
            if ((transformer = (ClassTransformer) transformers[i]).acceptClass(name, origin, hasBytes)) {
                // The node is parsed once and shared by every later accepting transformer; with no
                // bytes it starts as an empty node.
                if (classNode == null) {
                    classNode = new ClassNode();
                    if (hasBytes) {
                        ReflectionUtils.readInto(ReflectionUtils.toBytes(bytes), classNode, 0);
                    }
                }

                // The |= keeps changed true once any transformer has returned true.
                changed |= transformer.acceptResource(name, classNode);
            }
        }
        if (changed) {
            return ReflectionUtils.writeContext(classNode, bytes);
        }
        return bytes;
    }

    @Override
    public String remap(final String name) {
        return name;
    }

    @Override
    public Class type() {
        return ClassTransformer.class;
    }
}
