package miteren;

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
	public final boolean apply(RuleContext context, MethodNodeBase node)
	{
		for (Iterator iterator = context.candidates.iterator(); iterator.hasNext();)
		{
			Candidate candidate = (Candidate)iterator.next();
			String s = ReflectionUtils.toInternal(ReflectionUtils.mapField(context.owner, candidate.name, candidate.signature));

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
					candidate.api2 = candidate.api2 & -8 | 1;
					break;

				case Protected:
					candidate.api2 = candidate.api2 & -8 | 4;
					break;

				case Default:
					candidate.api2 &= -8;
					break;

				case Private:
					candidate.api2 = candidate.api2 & -8 | 2;
					break;

				case Final:
					// 0x10 is the final bit. Final and UnFinal touch only that bit.
					candidate.api2 |= 0x10;
					break;
				case UnFinal:
					candidate.api2 &= ~0x10;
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
		return ReflectionUtils.hasAtLeast(appliedCount, 1);
	}

	@Override
	public final String toString()
	{
		return (new StringBuilder("chf ")).append(ReflectionUtils.describe(targetName)).append(" ").append(appliedCount).toString();
	}

	private AccessModifier[] flags;
	private String targetName;
	private int appliedCount;

}
