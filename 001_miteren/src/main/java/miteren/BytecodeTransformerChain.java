package miteren;

import java.nio.ByteBuffer;

import miteren.asm.tree.ClassNode;
import miteren.launch.ClassOrigin;

final class BytecodeTransformerChain implements ResourceTransformer {
    public BytecodeTransformerChain() {}

    @Override
    public ByteBuffer transform(final String pResourceName, final String pFileName, final ByteBuffer pBuffer, final ClassOrigin pFlag, final Object[] pObject, final int pType, final int pTransformation) {
        boolean shouldTransform = pBuffer != null;
        ClassNode remapper = null;
        boolean useRemapper = false;
        // Transformers run over pObject from pType inclusive to pTransformation exclusive.
        for (int i = pType; i < pTransformation; ++i) {
            final ClassTransformer remapper2;
            if ((remapper2 = (ClassTransformer) pObject[i]).acceptClass(pResourceName, pFlag, shouldTransform)) {
                // The class is parsed at most once, and only when some transformer accepts it; a
                // null buffer leaves the context unfilled.
                if (remapper == null) {
                    remapper = new ClassNode();
                    if (shouldTransform) {
                        final byte[] wrapper = ReflectionUtils.toBytes(pBuffer);

                        ReflectionUtils.readInto(wrapper, remapper, 0);
                    }
                }

                // The |= keeps calling every accepting transformer even after one reported a
                // change.
                useRemapper |= remapper2.acceptResource(pResourceName, remapper);
            }
        }
        // Bytes are rebuilt only if something changed; otherwise the input buffer, possibly null,
        // is returned as is.
        if (useRemapper) {
            return ReflectionUtils.writeContext(remapper, pBuffer);
        }
        return pBuffer;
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
