/*
 * Keeps one process-wide, ordered list of launchwrapper class transformers and applies them to
 * class bytes and class names. Registering a transformer adds it to the byte pipeline and, if it
 * also remaps names, to the name list. toExternalName runs the name transformers forward and
 * toInternalName runs them backward. Classes whose names start with a registered exclusion prefix,
 * and those of origin FC or MISSING, pass through untouched. The lists are CopyOnWriteArrayList,
 * so a registration made during an iteration does not disturb that iteration.
 */
package miteren;

import miteren.launch.BytecodeTransformer;
import miteren.launch.ClassOrigin;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

public final class ClassTransformerRegistry
        implements BytecodeTransformer {

    /**
     * Order of registration is the order in which transform applies transformers. A transformer
     * registered twice appears twice.
     */
    public static void registerTransformer(IClassTransformer transformer) {
        transformers.add(transformer);
        if (transformer instanceof IClassNameTransformer) {
            nameTransformers.add((IClassNameTransformer)transformer);
        }
    }

    /**
     * Returns a read-only view, not a copy, so transformers registered later show up in it.
     */
    public static List getTransformers() {
        return Collections.unmodifiableList(transformers);
    }

    /**
     * The named class needs a public no-argument constructor. Any reflective failure is rethrown
     * wrapped in a RuntimeException.
     */
    public static void registerTransformerByName(String className) {
        try {
            IClassTransformer transformer = (IClassTransformer)
                Class.forName(className).getConstructor().newInstance();
            registerTransformer(transformer);
        }
        catch (ReflectiveOperationException exc) {
            throw new RuntimeException(exc);
        }
    }

    @Override
    public final String toExternalName(String className) {
        // Excluded names skip every name transformer.
        if (isExcluded(className))
            return className;
        for (IClassNameTransformer t : nameTransformers) {
            className = t.remapClassName(className);
        }
        return className;
    }

    /**
     * Matching is by plain startsWith, so the prefix "a.b" also excludes "a.bc.D".
     */
    public static void addExclusion(String excludePrefix) {
        exclusions.add(excludePrefix);
    }

    /**
     * Undoes toExternalName: the transformers in reverse registration order.
     */
    @Override
    public final String toInternalName(String className) {
        if (isExcluded(className))
            return className;
        for (int i = nameTransformers.size() - 1; i >= 0; i--) {
            className = nameTransformers.get(i).unmapClassName(className);
        }
        return className;
    }

    @Override
    public final ByteBuffer transform(
            String transformedName, String normalName, ByteBuffer data,
            ClassOrigin phase) {
        // Data is returned as it came for FC and MISSING classes and for excluded names.
        if (!shouldTransform(transformedName, phase)) {
            return data;
        }
        byte[] result;
        if (data == null) {
            result = null;
        } else {
            // data must be array-backed because array() is called. The offset is the index of the
            // first readable byte inside the backing array.
            int offset = data.arrayOffset() + data.position();
            // Reuse the backing array when the buffer covers all of it
            if (offset <= 0 && data.remaining() == data.capacity()) {
                result = data.array();
            } else {
                result = Arrays.copyOfRange(data.array(),
                        offset,
                        offset + data.remaining());
            }
        }
        // Each transformer receives the previous transformer's output, which may be null.
        for (IClassTransformer transformer : transformers) {
            result = transformer.transform(normalName, transformedName, result);
        }
        // A new ByteBuffer is made only when the result is non-null and a different array. A null
        // result, or one transformed in place, returns the original buffer.
        if (result != null && (data == null || result != data.array()))
            data = ByteBuffer.wrap(result);
        return data;
    }

    private static boolean isExcluded(String className) {
        for (String prefix : exclusions) {
            if (className.startsWith(prefix))
                return true;
        }
        return false;
    }

    /**
     * Public so callers can skip the transform call entirely. It uses the same exclusion check as
     * the name methods.
     */
    public static boolean shouldTransform(
            String transformedName, ClassOrigin phase) {
        return !(phase == ClassOrigin.FC
                || phase == ClassOrigin.MISSING
                || isExcluded(transformedName));
    }

    /**
     * The three lists are static, so every registry instance shares the same transformers and
     * exclusions.
     */
    private static final List<IClassTransformer> transformers =
            new CopyOnWriteArrayList<>();
    private static final List<String> exclusions =
            new CopyOnWriteArrayList<>();
    private static final List<IClassNameTransformer> nameTransformers =
            new CopyOnWriteArrayList<>();
}
