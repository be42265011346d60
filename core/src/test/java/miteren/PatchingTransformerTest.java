package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;
import miteren.launch.ClassOrigin;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PatchingTransformerTest
{
    private static ClassNode context()
    {
        final ClassNode context = new ClassNode();
        context.name = "a/Target";
        context.methods.add(new MethodNode(1, "run", "()V", null, null));
        context.methods.add(new MethodNode(1, "stop", "()V", null, null));
        return context;
    }
    
    @AfterEach
    void clear()
    {
        PatchingTransformer.classCache.clear();
    }
    
    @Test
    void tasksRunOnTheMethodTheyAreStoredUnder()
    {
        final ClassTaskTable holder = new ClassTaskTable();
        PatchingTransformer.classCache.put(ReflectionUtils.toInternal("a/Target"), holder);
        ReflectionUtils.getTasks(holder, ReflectionUtils.toInternal("stop"), true).add(new StubMethodPatch());
        final PatchingTransformer transformer = new PatchingTransformer();
        assertEquals(true, transformer.acceptClass("a.Target", ClassOrigin.MC, true));
        assertEquals(false, transformer.acceptClass("a.Other", ClassOrigin.MC, true));
        final ClassNode context = context();
        assertEquals(true, transformer.acceptResource("a.Target", context));
        assertEquals(1, ReflectionUtils.findMethod(context, "stop").instructions.size());
        assertEquals(0, ReflectionUtils.findMethod(context, "run").instructions.size());
    }
    
    @Test
    void aTaskThatNeverMatchedFailsTheClass()
    {
        final ClassTaskTable holder = new ClassTaskTable();
        PatchingTransformer.classCache.put(ReflectionUtils.toInternal("a/Target"), holder);
        ReflectionUtils.getTasks(holder, ReflectionUtils.toInternal("missing"), true).add(new StubMethodPatch());
        final RuntimeException error = assertThrows(RuntimeException.class, () -> new PatchingTransformer().acceptResource("a.Target", context()));
        assertEquals("asm error a.Target missing cm", error.getMessage());
    }
}
