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
 * Runs the patch tasks found through a class's MapHolder. Loading fails when any task never
 * matched, unless permissive mode is on.
 */
public class PatchingTransformer implements ClassTransformer
{

	@Override
	public final boolean acceptResource(String s, ClassNode context)
	{
		String node = ReflectionUtils.toInternal(s.replace('.', '/'));

		// Classes in knownClasses are accepted with context cleared and no tasks run.
		if (knownClasses.contains(node))
		{
			context.methods.clear();
			context.fields.clear();
			return true;
		}
		
		MapHolder sentinel = ReflectionUtils.findClassTasks(node);

		// No sentinel means no patches apply, so the resource is rejected.
		if (sentinel == null)
			return false;

		try
		{
			List mapping;
			// Tasks stored under this fixed key run once per class, with a null method node.
			if ((mapping = ReflectionUtils.getTasks(sentinel, "eHU@0R)Ewf.>#K-8a0:Ilbs8:>/60R3lens5P?j;", false)) != null)
			{
				for (Task task : (List<Task>)mapping)
				{
					task.apply(context, null);
				}
			}
			// Tasks stored under this key run for every method node.
			List method = ReflectionUtils.getTasks(sentinel, "n^Kr0ZSTo$.^IA<[;H%>;G&,)*i]l6qk6df,jK)i", false);

			for (MethodNode m : context.methods)
			{
				if (method != null)
				{
					for (Task task : (List<Task>)method)
					{
						task.apply(context, m);
					}
				}
				// Per-method tasks are looked up twice: by mapped name alone, then by name plus
				// descriptor suffix. This lets one list cover all overloads and another list cover
				// a single one.
				String s1 = ReflectionUtils.mapMember(context.name, m.name, m.desc);

				List tasks;

				if ((tasks = ReflectionUtils.getTasks(sentinel, ReflectionUtils.toInternal(s1), false)) != null)
				{
					for (Task task : (List<Task>)tasks)
					{
						task.apply(context, m);
					}
				}

				if ((tasks = ReflectionUtils.getTasks(sentinel, ReflectionUtils.toInternal(s1 + ReflectionUtils.descriptorSuffix(m.desc)), false)) != null)
				{
					for (Task task : (List<Task>)tasks)
					{
						task.apply(context, m);
					}
				}
			}
		}
		catch (Throwable throwable)
		{
			// Any failure is logged, then rethrown with the class name so loading of that class
			// stops.
			String error = String.format("error while transforming %s", s);
			ReflectionUtils.logError(FcBootstrap.logger, error, throwable);
			throw new RuntimeException(error, throwable);
		}


		// Every task must have matched at least once. Reset runs whether or not it matched, so
		// counts start fresh for the next class.
		for (Iterator iterator3 = new MultiListSetView(sentinel).iterator(); iterator3.hasNext();)
		{
			Map.Entry entry;
			Task task;

			if (!(task = (Task)(entry = (Map.Entry)iterator3.next()).getValue()).isApplied())
			{
				String s2 = String.format("asm error %s %s %s", s, entry.getKey(), task);

				ReflectionUtils.logMessage(FcBootstrap.logger, s2);

				if (!permissive)
				{
					throw new RuntimeException(s2);
				}
			}

			task.reset();
		}

		return true;
	}

	@Override
	public final boolean acceptClass(String s, ClassOrigin phase, boolean debug)
	{
		// Accepts only library, game and Forge classes, and only when debug is true.
		if ((phase != ClassOrigin.FORGE && phase != ClassOrigin.MC && phase != ClassOrigin.LIBRARY) || !debug)
			return false;

		String node = ReflectionUtils.toInternal(s.replace('.', '/'));

		if (knownClasses.contains(node))
		{
			return true;
		}

		MapHolder classTasks = ReflectionUtils.findClassTasks(node);

		if (classTasks == null)
			return false;

		return true;
	}

	public PatchingTransformer()
	{
		// Snapshot of loadedClasses size at construction time.
		initialLoadedCount = loadedClasses.size();
	}

	static
	{
		// Presence of the property alone enables permissive mode, whatever its value.
		permissive = System.getProperty("miteren.asm.permissive") != null;
		classCache = new HashMap();
		loadedClasses = new HashSet();
		knownClasses = new HashSet();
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
