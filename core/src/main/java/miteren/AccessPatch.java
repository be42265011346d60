/*
 * Finds the first field of a class whose name, passed through ReflectionUtils.mapField and
 * toInternal, equals targetName, and rewrites that field's access flags by applying the flags in
 * array order. Each rewrite adds one to appliedCount. isApplied compares that count against 1, and
 * reset sets it back to zero.
 */
package miteren;

import miteren.asm.Opcodes;
import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;
import miteren.asm.tree.FieldNode;

import java.util.Iterator;

/**
 * Rewrites access flags on the first field whose mapped name equals targetName.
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
			FieldNode field = (FieldNode)iterator.next();
			String mappedName = ReflectionUtils.toInternal(ReflectionUtils.mapField(classNode.name, field.name, field.desc));

			if (!targetName.equals(mappedName))
				continue;

			AccessModifier[] modifiers;
			int length = (modifiers = flags).length;

			// Flags run in array order, so a later visibility flag overrides an earlier one:
			// {Private, Public} ends as public.
			for (int i = 0; i < length; i++)
			{
				AccessModifier flag = modifiers[i];

				switch (flag)
				{

				case Public:
					// -8 is ~7, which clears ACC_PUBLIC, ACC_PRIVATE and ACC_PROTECTED before one
					// of them is set. For example, private final 0x0012 becomes 0x0010 and then
					// 0x0011.
					field.access = field.access & -8 | Opcodes.ACC_PUBLIC;
					break;

				case Protected:
					field.access = field.access & -8 | Opcodes.ACC_PROTECTED;
					break;

				case Default:
					// Clearing all three visibility bits leaves package access.
					field.access &= -8;
					break;

				case Private:
					field.access = field.access & -8 | Opcodes.ACC_PRIVATE;
					break;

				case Final:
					// Final and UnFinal touch only the final bit.
					field.access |= Opcodes.ACC_FINAL;
					break;
				case UnFinal:
					field.access &= ~Opcodes.ACC_FINAL;
					break;
				default:
					break;
				}
			}

			// Only the first matching field is patched and counted; the break leaves later fields
			// with the same mapped name alone.
			appliedCount++;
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
