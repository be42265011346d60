package miteren;

import java.util.ListIterator;

import miteren.asm.Opcodes;
import miteren.asm.tree.AbstractInsnNode;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.FieldInsnNode;
import miteren.asm.tree.InsnNode;
import miteren.asm.tree.MethodInsnNode;
import miteren.asm.tree.MethodNode;

final class InitCallPatcher extends ResettableFlag
{
	public InitCallPatcher() {}

	// Walks the instructions in stages, dropping the matched sequence; once the matched
	// static call is found it is removed and the two instructions after it are replaced.
	@Override
	public final boolean apply(ClassNode classNode, MethodNode methodNode) {
		int stage = 0;
		ListIterator iterator = ReflectionUtils.iteratorAt(methodNode.instructions, 0);

		while(true) {
			while(iterator.hasNext()) {
				AbstractInsnNode insn = (AbstractInsnNode)iterator.next();
				if(stage == 0) {
					if(insn.getOpcode() != Opcodes.GETFIELD || !ReflectionUtils.matchesField((FieldInsnNode)insn, "u&T-t&Mo;US2oUWLt?l8(ql<ZXVK_^[,8a69:MTc", (String)null)) {
						continue;
					}

					// Removes the matched field access and then the instruction before it.
					iterator.remove();
					iterator.previous();
					iterator.remove();
					++stage;
					continue;
				}

				if(stage == 1) {
					iterator.remove();
					if(insn.getOpcode() != Opcodes.INVOKEVIRTUAL || !ReflectionUtils.matchesCall((MethodInsnNode)insn, "RS7eiM1mT/5k2!cV3P_WF\'HA-QpLK#0UQEnML:)4")) {
						continue;
					}

					++stage;
					continue;
				}

				if(stage == 2) {
					iterator.remove();
					if(insn.getOpcode() != Opcodes.GOTO) {
						continue;
					}

					++stage;
					continue;
				}

				// A frame node is removed and ends this stage, as does a field instruction, which
				// is kept.
				if(stage == 3) {
					if(insn.getType() == AbstractInsnNode.FRAME) {
						iterator.remove();
						++stage;
						continue;
					}

					if(insn.getType() != AbstractInsnNode.FIELD_INSN) {
						continue;
					}

					++stage;
					continue;
				}

				// Final stage: the matched static call is dropped, and the next two instructions
				// are overwritten with the hook call and a fresh instruction.
				if(insn.getOpcode() != Opcodes.INVOKESTATIC || !ReflectionUtils.matchesCall((MethodInsnNode)insn, "dB)WZST[%7ZQ(0R*,(??B-2?2L>Ls>$us?h2nVL#")) {
					continue;
				}

				iterator.remove();
				iterator.next();
				iterator.set(ReflectionUtils.createStaticCall("miteren/FcHelper/onInit", "()V"));
				iterator.next();
				iterator.set(new InsnNode(Opcodes.LCONST_0));
				// The old frames no longer match; the class writer computes new ones.
				applied = true;
				break;
			}

			return true;
		}
	}
}
