package miteren;

import java.util.ListIterator;

final class InitCallPatcher extends BaseRule
{
	public InitCallPatcher() {}

	// Walks the instructions in stages, dropping the matched sequence; once the matched
	// static call is found it is removed and the two instructions after it are replaced.
	@Override
	public final boolean apply(RuleContext context, MethodNodeBase method) {
		int stage = 0;
		ListIterator iterator = NameMap.iterator(method.instructions, 0);

		while(true) {
			while(iterator.hasNext()) {
				Tag insn = (Tag)iterator.next();
				if(stage == 0) {
					if(insn.opcode != 180 || !NameMap.matchesField((FieldInsn)insn, "u&T-t&Mo;US2oUWLt?l8(ql<ZXVK_^[,8a69:MTc", (String)null)) {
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
					if(insn.opcode != 182 || !NameMap.matchesMethod((MethodInsn)insn, "RS7eiM1mT/5k2!cV3P_WF\'HA-QpLK#0UQEnML:)4")) {
						continue;
					}

					++stage;
					continue;
				}

				if(stage == 2) {
					iterator.remove();
					if(insn.opcode != 167) {
						continue;
					}

					++stage;
					continue;
				}

				// A type-14 node is removed and ends this stage, as does a type-4 node, which is
				// kept.
				if(stage == 3) {
					if(insn.getType() == 14) {
						iterator.remove();
						++stage;
						continue;
					}

					if(insn.getType() != 4) {
						continue;
					}

					++stage;
					continue;
				}

				// Final stage: the matched static call is dropped, and the next two instructions
				// are overwritten with the hook call and a fresh instruction.
				if(insn.opcode != 184 || !NameMap.matchesMethod((MethodInsn)insn, "dB)WZST[%7ZQ(0R*,(??B-2?2L>Ls>$us?h2nVL#")) {
					continue;
				}

				iterator.remove();
				iterator.next();
				iterator.set(NameMap.staticCall(Hooks.INIT_CALL, "()V"));
				iterator.next();
				iterator.set(new Insn(0x9));
				// Frames are thrown away and recomputed because the instruction list no longer
				// matches the old frames.
				method.frames.clear();
				method.frameCache = null;
				NameMap.setFrames(method, NameMap.computeFrames(method, context.name), true);
				done = true;
				break;
			}

			return true;
		}
	}
}
