package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import miteren.asm.ClassWriter;
import miteren.asm.Opcodes;
import miteren.asm.TypeReference;
import miteren.asm.signature.SignatureReader;
import miteren.asm.tree.*;
import org.junit.jupiter.api.Test;

class BytecodeAnalysisTest implements Opcodes
{
    @Test
    void frameAnalyzerComputesFramesAndMaxima()
    {
        // static String m(boolean b, long l) { l; return b ? "a" : null; } plus an unreachable NOP
        MethodNode m = new MethodNode(ACC_STATIC, "m", "(ZJ)Ljava/lang/String;", null, null);
        LabelNode other = new LabelNode(), end = new LabelNode();
        m.instructions.add(new VarInsnNode(LLOAD, 1));
        m.instructions.add(new InsnNode(POP2));
        m.instructions.add(new VarInsnNode(ILOAD, 0));
        m.instructions.add(new JumpInsnNode(IFEQ, other));
        m.instructions.add(new LdcInsnNode("a"));
        m.instructions.add(new JumpInsnNode(GOTO, end));
        m.instructions.add(other);
        m.instructions.add(new InsnNode(ACONST_NULL));
        m.instructions.add(end);
        m.instructions.add(new InsnNode(ARETURN));
        m.instructions.add(new InsnNode(NOP));
        FrameAnalyzer a = new FrameAnalyzer(m, "Owner");
        assertArrayEquals(new Object[] {INTEGER, LONG, TOP}, a.frames[0].locals);
        assertArrayEquals(new Object[] {LONG, TOP}, a.frames[1].stack);
        assertArrayEquals(new Object[] {"java/lang/String"}, a.frames[9].stack);
        assertNull(a.frames[10]);
        assertEquals(2, a.maxStack);
        assertEquals(10, a.indices.length);
    }

    @Test
    void flowAnalyzerRejectsBadFlowAndPassesGoodCode()
    {
        MethodNode sink = new MethodNode(ASM9);
        FlowAnalyzer bad = new FlowAnalyzer(ASM9, ACC_STATIC, "m", "()I", sink);
        bad.visitInsn(IADD);
        bad.visitInsn(IRETURN);
        bad.visitMaxs(2, 0);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, bad::visitEnd);
        assertTrue(e.getMessage().contains("m()I"), e.getMessage());
        assertEquals(0, sink.instructions.size());

        FlowAnalyzer good = new FlowAnalyzer(ASM9, ACC_STATIC, "m", "()I", sink);
        good.visitInsn(ICONST_1);
        good.visitInsn(IRETURN);
        good.visitMaxs(1, 0);
        good.visitEnd();
        assertEquals(2, sink.instructions.size());
    }

    @Test
    void fieldEmitterWritesAnnotationsInClassFileForm()
    {
        ClassWriter cw = new ClassWriter(0);
        FieldEmitter f = new FieldEmitter(cw, ACC_PUBLIC, "f", "I", null, 5);
        assertEquals(cw.newConst(5), f.constantValueIndex);
        assertEquals(0, f.signatureIndex);
        AnnotationVisitorBase av = f.visitAnnotation("LA;", true);
        av.visit("v", 3);
        av.visitEnum("e", "LE;", "X");
        av.visit("a", new int[] {7});
        AnnotationWriter w = f.visibleAnnotations;
        ByteArrayBuffer expected = new ByteArrayBuffer();
        int[] shorts = {cw.newUTF8("LA;"), 3, cw.newUTF8("v"), 'I', cw.newConst(3), cw.newUTF8("e"), 'e', cw.newUTF8("LE;"), cw.newUTF8("X"), cw.newUTF8("a"), '[', 1, 'I', cw.newConst(7)};
        for (int i = 0; i < shorts.length; i++)
        {
            if (shorts[i] == 'I' || shorts[i] == 'e' || shorts[i] == '[') ReflectionUtils.writeByte(shorts[i], expected);
            else ReflectionUtils.writeShort(expected, shorts[i]);
        }
        assertArrayEquals(Arrays.copyOf(expected.bytes, expected.length), Arrays.copyOf(w.output.bytes, w.output.length));
        assertNull(w.previous);
        assertSame(w, ((AnnotationWriter)f.visitAnnotation("LB;", true)).previous);

        f.visitTypeAnnotation(TypeReference.newTypeReference(TypeReference.FIELD).getValue(), null, "LT;", false);
        ByteArrayBuffer t = f.invisibleTypeAnnotations.output;
        assertEquals(0x13, t.bytes[0]);
        assertEquals(0, t.bytes[1]);
        assertEquals(6, t.length);
    }

    @Test
    void signatureBuilderRebuildsBoundsAndArguments()
    {
        String signature = "<T:Ljava/lang/Object;U::Ljava/lang/Comparable<-TU;>;>(TT;[I)Ljava/util/Map<TT;*>.Entry<TU;+Ljava/lang/Number;>;^TU;";
        SignatureBuilder builder = new SignatureBuilder();
        new SignatureReader(signature).accept(builder);
        assertEquals(signature, builder.toString());
    }

    @Test
    void typeAnnotationAdapterChecksItsCalls()
    {
        CheckFieldAdapter a = new CheckFieldAdapter(ASM9, null);
        assertNotNull(a.visitAnnotation("Ljava/lang/Deprecated;", true));
        assertThrows(IllegalArgumentException.class, () -> a.visitAnnotation("Ljava.lang.Deprecated;", true));
        assertThrows(IllegalArgumentException.class, () -> a.visitAnnotation("V", true));
        assertThrows(IllegalArgumentException.class, () -> a.visitTypeAnnotation(0x14000000, null, "LA;", true));
        assertThrows(IllegalArgumentException.class, () -> a.visitTypeAnnotation(0x13000001, null, "LA;", true));
        a.visitEnd();
        assertThrows(IllegalStateException.class, a::visitEnd);
    }
}
