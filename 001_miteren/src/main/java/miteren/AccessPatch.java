package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.FieldNode;

import java.util.Iterator;

/**
 * Rewrites access flags on the first candidate whose mapped name equals targetName.
 */
final class AccessPatch implements Task
{

	@Override
	public final void reset()
	{
		appliedCount = 0;
	}

	@Override
	public final boolean apply(ClassNode classNode, MethodNode methodNode)
	{
		for (Iterator iterator = classNode.fields.iterator(); iterator.hasNext();)
		{
			FieldNode candidate = (FieldNode)iterator.next();
			String s = ReflectionUtils.toInternal(ReflectionUtils.mapField(classNode.name, candidate.name, candidate.desc));

			if (!targetName.equals(s))
				continue;

			AccessModifier[] modifiers;
			int i = (modifiers = flags).length;

			for (int j = 0; j < i; j++)
			{
				AccessModifier flag = modifiers[j];

				switch (flag)
				{

				case Public:
					// & -8 clears the low three visibility bits before setting one, so the last
					// visibility flag in the array wins. Example: 0x12 & -8 = 0x10, | 1 = 0x11.
					candidate.access = candidate.access & -8 | 1;
					break;

				case Protected:
					candidate.access = candidate.access & -8 | 4;
					break;

				case Default:
					candidate.access &= -8;
					break;

				case Private:
					candidate.access = candidate.access & -8 | 2;
					break;

				case Final:
					// 0x10 is the final bit. Final and UnFinal touch only that bit.
					candidate.access |= 0x10;
					break;
				case UnFinal:
					candidate.access &= ~0x10;
					break;
				default:
					break;
				}
			}

			appliedCount++;
			// Only the first match is changed per call. apply always returns false.
			break;
		}

		return false;
	}

	public AccessPatch(String targetName, AccessModifier ... flags)
	{
		this.targetName = targetName;
		this.flags = flags;
	}

	@Override
	public final boolean isApplied()
	{
		// True once at least one match has happened since the last reset.
		return ReflectionUtils.isCountMet(appliedCount, 1);
	}

	@Override
	public final String toString()
	{
		return (new StringBuilder("chf ")).append(targetName).append(" ").append(appliedCount).toString();
	}

	private AccessModifier[] flags;
	private String targetName;
	private int appliedCount;

}
