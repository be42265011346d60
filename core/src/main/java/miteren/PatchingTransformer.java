/*
 * Picks the classes to patch and runs their patch tasks. acceptClass filters classes by origin, by
 * the debug flag and by whether a ClassTaskTable exists, and acceptResource applies the tasks to
 * the parsed ClassNode. Tasks are looked up under fixed keys for class-wide and all-method work,
 * and under each method's mapped name with and without its descriptor; afterwards the tasks are
 * checked and reset.
 */
package miteren;

import miteren.asm.tree.ClassNode;
import miteren.asm.tree.MethodNode;
import miteren.bootstrap.FcBootstrap;
import miteren.launch.ClassOrigin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the patch tasks found through a class's ClassTaskTable. Loading fails when any task never
 * matched, unless permissive mode is on.
 */
public class PatchingTransformer implements ClassTransformer
{

	@Override
	public final boolean acceptResource(String className, ClassNode context)
	{
		String internalName = ReflectionUtils.toInternal(className.replace('.', '/'));

		// Classes in knownClasses lose every method and field and count as handled without any
		// table lookup.
		if (knownClasses.contains(internalName))
		{
			context.methods.clear();
			context.fields.clear();
			return true;
		}
		
		// With no table there are no patches, so the class is left untouched and false is
		// returned.
		ClassTaskTable sentinel = ReflectionUtils.findClassTasks(internalName);

		if (sentinel == null)
			return false;

		try
		{
			List classTasks;
			if ((classTasks = ReflectionUtils.getTasks(sentinel, "eHU@0R)Ewf.>#K-8a0:Ilbs8:>/60R3lens5P?j;", false)) != null)
			{
				// Class-level tasks receive a null method.
				for (Task task : (List<Task>)classTasks)
				{
					task.apply(context, null);
				}
			}
			List allMethodTasks = ReflectionUtils.getTasks(sentinel, "n^Kr0ZSTo$.^IA<[;H%>;G&,)*i]l6qk6df,jK)i", false);

			// For each method, tasks for all methods run first, then tasks keyed by the mapped
			// name, then tasks keyed by the mapped name plus the descriptor suffix; each later
			// group sees the earlier groups' edits.
			for (MethodNode method : context.methods)
			{
				if (allMethodTasks != null)
				{
					for (Task task : (List<Task>)allMethodTasks)
					{
						task.apply(context, method);
					}
				}
				String mappedName = ReflectionUtils.mapMember(context.name, method.name, method.desc);

				List tasks;

				if ((tasks = ReflectionUtils.getTasks(sentinel, ReflectionUtils.toInternal(mappedName), false)) != null)
				{
					for (Task task : (List<Task>)tasks)
					{
						task.apply(context, method);
					}
				}

				if ((tasks = ReflectionUtils.getTasks(sentinel, ReflectionUtils.toInternal(mappedName + ReflectionUtils.descriptorSuffix(method.desc)), false)) != null)
				{
					for (Task task : (List<Task>)tasks)
					{
						task.apply(context, method);
					}
				}
			}
		}
		catch (Throwable throwable)
		{
			// Any Throwable, errors included, is logged and rethrown as a RuntimeException naming
			// the class.
			String error = String.format("error while transforming %s", className);
			ReflectionUtils.logError(FcBootstrap.logger, error, throwable);
			throw new RuntimeException(error, throwable);
		}


		for (Iterator iterator = new MultiListSetView(sentinel).iterator(); iterator.hasNext();)
		{
			Map.Entry entry;
			Task task;

			// A task that never applied is logged; outside permissive mode, loading stops with a
			// RuntimeException.
			if (!(task = (Task)(entry = (Map.Entry)iterator.next()).getValue()).isApplied())
			{
				String message = String.format("asm error %s %s %s", className, entry.getKey(), task);

				ReflectionUtils.logMessage(FcBootstrap.logger, message);

				if (!permissive)
				{
					throw new RuntimeException(message);
				}
			}

			// Clears the task's count, so a later pass with the same task objects starts from
			// zero.
			task.reset();
		}

		return true;
	}

	@Override
	public final boolean acceptClass(String className, ClassOrigin phase, boolean debug)
	{
		// Accepts only library, game and Forge classes, and only when debug is true.
		if ((phase != ClassOrigin.FORGE && phase != ClassOrigin.MC && phase != ClassOrigin.LIBRARY) || !debug)
			return false;

		String internalName = ReflectionUtils.toInternal(className.replace('.', '/'));

		if (knownClasses.contains(internalName))
		{
			return true;
		}

		ClassTaskTable sentinel = ReflectionUtils.findClassTasks(internalName);

		if (sentinel == null)
			return false;

		return true;
	}

	public PatchingTransformer()
	{
		// Records how many entries loadedClasses held when this transformer was created.
		initialLoadedCount = loadedClasses.size();
	}

	static
	{
		// Any value of this system property turns on permissive mode; the property is read once,
		// at class initialization.
		permissive = System.getProperty("miteren.asm.permissive") != null;
		classCache = new HashMap();
		loadedClasses = new HashSet();
		knownClasses = new HashSet();
		// Shared flag arrays in the form AccessPatch takes; the flags are applied in array order.
		publicOnly = new AccessModifier[] {AccessModifier.Public};
		publicUnfinal = new AccessModifier[] {AccessModifier.Public, AccessModifier.UnFinal};
	}

	private static boolean permissive;

	public static int initialLoadedCount;

	public static final Map classCache;
	public static final AccessModifier[] publicOnly;
	public static final AccessModifier[] publicUnfinal;
	public static final Set loadedClasses;
	public static final Set knownClasses;
}
