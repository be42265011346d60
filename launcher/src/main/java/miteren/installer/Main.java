/*
 * Entry point that parses command-line arguments and chooses between the Swing wizard and a
 * console install. Dash options become lowercased map keys, and other words become positional
 * arguments, the first being the action. A console run picks client or server and resolves the
 * target directory and version through InstallerSupport. It then either writes a server start
 * script or installs a client version.
 */
package miteren.installer;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import javax.swing.SwingUtilities;

public class Main {

    public static void main(String[] args) throws IOException {
        List<String> arguments = new ArrayList<>();
        Map<String, String> argumentValues = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            final String arg;
            if ((arg = args[i]).equals("--")) {
                // everything after "--" is positional
                while (++i < args.length) {
                    arguments.add(args[i]);
                }
            } else if (arg.startsWith("-")) {
                // An option takes the next argument as its value only if that argument does not
                // begin with '-'; otherwise the value stays null. For example, '--installClient
                // detect' stores 'installclient' mapped to 'detect'.
                String value = null;
                if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
                    value = args[++i];
                }
                // One or two leading dashes are stripped, and a repeated option keeps its last
                // value.
                argumentValues.put(arg.substring(arg.startsWith("--") ? 2 : 1).toLowerCase(Locale.ENGLISH), value);
            } else {
                arguments.add(arg);
            }
        }
        boolean cliMode;
        cliMode = false;
        String action = null;
        if (!arguments.isEmpty()) {
            // Lowercasing lets 'installClient' and 'INSTALLCLIENT' match the same action.
            action = arguments.get(0).toLowerCase(Locale.ENGLISH);
        }
        // Console mode is forced by any of these actions, the matching option flags, a help
        // request, or a headless display.
        if (action != null && (action.equals("install") || action.equals("installclient") || action.equals("installserver") || action.equals("help"))) {
            cliMode = true;
        }
        if (argumentValues.containsKey("install") || argumentValues.containsKey("installclient") || argumentValues.containsKey("installserver")) {
            cliMode = true;
        }
        if (argumentValues.containsKey("h") || argumentValues.containsKey("help") || "help".equals(action)) {
            cliMode = true;
        }
        // Without a display the Swing window cannot open, so the console is used regardless of
        // arguments.
        if (GraphicsEnvironment.isHeadless()) {
            cliMode = true;
        }
        if (!cliMode) {
            // The GUI is built on the event dispatch thread, and main returns at once.
            SwingUtilities.invokeLater(new InstallerFrame());
            return;
        }
        if (argumentValues.containsKey("h") || argumentValues.containsKey("help") || "help".equals(action)) {
            System.out.println("Usage:");
            System.out.println("GUI install: java -jar miteren.jar");
            System.out.println("Interactive CLI install: java -jar miteren.jar install");
            System.out.println("Non-interactive CLI client install: java -jar miteren.jar installClient detect|<target-dir> latest|<mc/forge-version>");
            System.out.println("Non-interactive CLI server install: java -jar miteren.jar installServer detect|<target-dir> latest|<mc server/forge universal jar>");
            return;
        }
        System.out.println("== Miteren Installer ==");
        final Path ownJarPath;
        // Both install kinds need the jar path, so failure ends the process with status 1 before
        // any prompt.
        if ((ownJarPath = InstallerSupport.findOwnJarPath()) == null) {
            System.err.println("Unable to determine Miteren jar path.");
            System.exit(1);
        }
        // Closing the scanner at the end of this block also closes standard input.
        try (final Scanner scanner = new Scanner(System.in)) {
            // Explicit client flags or action win, then server ones; a headless run defaults to
            // server without asking.
            final boolean chooseServer;
            // askQuestion is true when the first option (client) was picked
            chooseServer = argumentValues.containsKey("installclient") || "installclient".equals(action) ? false
                : argumentValues.containsKey("installserver") || "installserver".equals(action) ? true
                : GraphicsEnvironment.isHeadless() ? true
                : !InstallerSupport.askQuestion(scanner, "Which install type, (c)lient or (s)erver?", new String[]{"c", "client"}, new String[]{"s", "server"});
            System.out.println((chooseServer ? "Server" : "Client") + " install selected.");
            Path targetDirectory;
            // The second and third positional arguments, if present, are passed as target and
            // version, together with the option map and the scanner.
            targetDirectory = InstallerSupport.resolveTargetDirectory(scanner, arguments.size() >= 2 ? arguments.get(1) : null, argumentValues, chooseServer);
            System.out.println("Install target: " + targetDirectory);
            String version;
            version = InstallerSupport.resolveVersion(scanner, arguments.size() >= 3 ? arguments.get(2) : null, argumentValues, chooseServer, targetDirectory);
            System.out.println("MC/Forge version: " + version);
            System.out.println("Installing...");
            if (chooseServer) {
                final String startScript;
                // A null script name means no start-script hint is printed.
                if ((startScript = InstallerSupport.writeStartScript(targetDirectory, ownJarPath, version)) != null) {
                    System.out.println("Use the start script " + startScript + " to start the server with Miteren or wrap the script in your existing start script.");
                }
            } else {
                InstallerSupport.installClientVersion(targetDirectory, ownJarPath, version);
            }
        }
        System.out.println("Install finished.");
        System.out.println("Rerun this installer to target a different MC or Forge version.");
    }
}
