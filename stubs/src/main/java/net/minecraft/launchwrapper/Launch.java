// Stand-in for LaunchWrapper's Launch: builds the LaunchClassLoader, runs the --tweakClass tweakers (and the ones they
// add to "TweakClasses" while they run) and starts the first tweaker's launch target through that loader.
package net.minecraft.launchwrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Launch
{
    private static final String DEFAULT_TWEAK = "net.minecraft.launchwrapper.VanillaTweaker";

    public static File assetsDir;
    public static Map<String, Object> blackboard;
    public static LaunchClassLoader classLoader;

    public static void main(String[] args)
    {
        new Launch().launch(args);
    }

    private Launch()
    {
        classLoader = new LaunchClassLoader(getSources(getClass().getClassLoader()));
        blackboard = new HashMap<String, Object>();
        Thread.currentThread().setContextClassLoader(classLoader);
    }

    /** The roots of a URLClassLoader; for any other loader, none (the LaunchClassLoader then reads through it). */
    private static URL[] getSources(ClassLoader loader)
    {
        return loader instanceof URLClassLoader ? ((URLClassLoader) loader).getURLs() : new URL[0];
    }

    private void launch(String[] args)
    {
        List<String> tweakClassNames = new ArrayList<String>();
        List<String> argumentList = new ArrayList<String>();
        String profileName = null;
        File gameDir = new File(".");

        for (int i = 0; i < args.length; i++)
        {
            String value = i + 1 < args.length ? args[i + 1] : null;
            if (args[i].equals("--tweakClass") && value != null)
                tweakClassNames.add(args[++i]);
            else if (args[i].equals("--version") && value != null)
                profileName = args[++i];
            else
            {
                if (args[i].equals("--gameDir") && value != null)
                    gameDir = new File(value);
                else if (args[i].equals("--assetsDir") && value != null)
                    assetsDir = new File(value);
                argumentList.add(args[i]);
            }
        }
        if (tweakClassNames.isEmpty())
            tweakClassNames.add(DEFAULT_TWEAK);

        blackboard.put("TweakClasses", tweakClassNames);
        blackboard.put("ArgumentList", argumentList);
        List<ITweaker> tweakers = new ArrayList<ITweaker>();
        blackboard.put("Tweaks", tweakers);

        try
        {
            Set<String> seen = new HashSet<String>();
            ITweaker primary = null;
            while (!tweakClassNames.isEmpty())
            {
                List<ITweaker> round = new ArrayList<ITweaker>();
                for (String name : new ArrayList<String>(tweakClassNames))
                {
                    tweakClassNames.remove(name);
                    if (!seen.add(name))
                    {
                        System.out.println("[LaunchWrapper] Tweak class name " + name + " has already been visited -- skipping");
                        continue;
                    }
                    System.out.println("[LaunchWrapper] Loading tweak class name " + name);
                    ITweaker tweaker = (ITweaker) Class.forName(name, true, classLoader).newInstance();
                    round.add(tweaker);
                    if (primary == null)
                        primary = tweaker;
                }
                for (ITweaker tweaker : round)
                {
                    tweaker.acceptOptions(argumentList, gameDir, assetsDir, profileName);
                    tweaker.injectIntoClassLoader(classLoader);
                    tweakers.add(tweaker);
                }
            }
            for (ITweaker tweaker : tweakers)
                argumentList.addAll(Arrays.asList(tweaker.getLaunchArguments()));

            String target = primary.getLaunchTarget();
            System.out.println("[LaunchWrapper] Launching wrapped minecraft {" + target + "}");
            Method main = Class.forName(target, false, classLoader).getMethod("main", String[].class);
            main.invoke(null, (Object) argumentList.toArray(new String[0]));
        }
        catch (Exception e)
        {
            System.err.println("[LaunchWrapper] Unable to launch");
            e.printStackTrace();
            System.exit(1);
        }
    }
}
