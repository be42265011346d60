/*
 * Runs a Minecraft installer for Miteren in two forms: a Swing wizard and console prompts, which
 * share the directory and version checks and the file-writing steps. In the wizard, showPage takes
 * a page id from 0 to 5, sets the navigation buttons, and has the matching builder clear and
 * refill one shared container. The builders read and write static InstallerState fields
 * (serverMode, targetPath, selectedVersion and the buttons), so each page sees the choices made on
 * earlier pages. Page 5 calls writeStartScript for servers or installClientVersion for clients.
 * The console path uses resolveTargetDirectory and resolveVersion, which read answers from a
 * Scanner and exit the JVM with status 1 on input they cannot use.
 */
package miteren.installer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.InputMismatchException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import miteren.launch.LauncherClassLoader;

public final class InstallerSupport {
   
   /**
    * Accepts only "y" or "n", in any case. Any other token repeats the question through
    * askQuestion.
    */
   private static boolean askYesNo(Scanner scanner, String question) {
      return askQuestion(scanner, question, new String[] { "y" }, new String[] { "n" });
   }
   
   /**
    * Loops until a token matches one of the answers, ignoring case. The first entry of each array
    * is shown as the hint, so both arrays must be non-empty or indexing throws. Scanner.next reads
    * one whitespace-delimited token, so "yes please" is tried as "yes" and then "please". If the
    * input runs out, next throws instead of returning.
    */
   public static boolean askQuestion(Scanner scanner, String question, String[] trueAnswers, String[] falseAnswers) {
      for (;;) {
         System.out.printf("%s [%s/%s] ", question, trueAnswers[0], falseAnswers[0]);
         
         String answer = scanner.next();
         
         for (String trueAnswer : trueAnswers) {
            if (answer.equalsIgnoreCase(trueAnswer)) {
               return true;
            }
         }
         for (String falseAnswer : falseAnswers) {
            if (answer.equalsIgnoreCase(falseAnswer)) {
               return false;
            }
         }
         
         // try again
      }
   }
   
   /**
    * Copies the jar into targetDir under a sanitized name and writes a start script for the
    * platform that names that jar and mcJarPath. Returns the script's file name, or null on an
    * Unknown platform, where no script is written. Example: fcJar "Miteren (1).jar" becomes
    * "miteren1.jar" next to "start-fc.sh".
    */
   public static String writeStartScript(Path targetDir, Path fcJar, String mcJarPath) throws IOException {
      String fcJarName = sanitizeJarName(fcJar.getFileName().toString());
      Path targetFcJar = targetDir.resolve(fcJarName);
      // Skips the copy when the jar already sits at the target name, for example when the
      // installer runs from the target directory.
      if (!fcJar.equals(targetFcJar)) {
         Files.copy(fcJar, targetFcJar, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
      
      String scriptName, script;
      boolean executable;
      
      switch (LauncherClassLoader.detectPlatform()) {
      case Linux:
      case MacOs:
         scriptName = "start-fc.sh";
         // Both values go inside single quotes. The jar name needs no escaping because
         // sanitizeJarName removes quotes. The server jar path "a'b" becomes "a'\''b", which
         // closes the quote, adds a literal quote and reopens it.
         script = "#!/bin/sh\n\njava -Xmx6G -jar '%jar%' --fcl-server-jar '%mcJar%' nogui\n";
         // escape single quotes for the single-quoted sh argument
         mcJarPath = mcJarPath.replace("'", "'\\''");
         executable = true;
         break;
      case Windows:
         scriptName = "start-fc.bat";
         // Uses CRLF line endings for the batch file. Here mcJarPath is placed between double
         // quotes unchanged.
         script = "java -Xmx6G -jar \"%jar%\" --fcl-server-jar \"%mcJar%\" nogui\r\n";
         executable = false;
         break;
      case Unknown:
         scriptName = null;
         script = null;
         executable = false;
         break;
      default:
         throw new IllegalStateException();
      }
      
      // On an Unknown platform scriptName and script stay null, so nothing is written and null is
      // returned.
      if (script != null) {
         // The jar is named without a directory, so java resolves it against the working directory
         // the script is started from.
         script = script.replace("%jar%", fcJarName).replace("%mcJar%", mcJarPath);
         
         Path scriptPath = targetDir.resolve(scriptName);
         Files.write(scriptPath, script.getBytes(StandardCharsets.UTF_8));
         
         // Only the Linux and MacOs cases set executable. getPosixFilePermissions throws
         // UnsupportedOperationException on file systems without POSIX attributes.
         if (executable) {
            Set<PosixFilePermission> originalPerms = Files.getPosixFilePermissions(scriptPath);
            // Works on a copy so the original set stays available for the read-bit checks and the
            // final comparison.
            Set<PosixFilePermission> perms = EnumSet.copyOf(originalPerms);
            perms.add(PosixFilePermission.OWNER_EXECUTE);
            // Group and others get execute only where they already have read. Example: rw-r-----
            // becomes rwxr-x---.
            if (originalPerms.contains(PosixFilePermission.GROUP_READ)) {
               perms.add(PosixFilePermission.GROUP_EXECUTE);
            }
            if (originalPerms.contains(PosixFilePermission.OTHERS_READ)) {
               perms.add(PosixFilePermission.OTHERS_EXECUTE);
            }
            // Calls setPosixFilePermissions only when a bit was actually added.
            if (!perms.equals(originalPerms)) {
               Files.setPosixFilePermissions(scriptPath, perms);
            }
         }
      }
      
      return scriptName;
   }
   
   /**
    * Returns the first candidate that exists: the launcher directory (client) or the current
    * directory (server), then the home directory, then the first file-system root. resolveRealPath
    * gives null for a missing path, which moves on to the next candidate.
    */
   public static Path detectDefaultDirectory() {
      Path dir = null;
      if ((dir = resolveRealPath(!InstallerState.serverMode ? defaultMinecraftDirectory() : Paths.get("."))) == null
            && (dir = resolveRealPath(Paths.get(System.getProperty("user.home", ".")))) == null) {
         dir = FileSystems.getDefault().getRootDirectories().iterator().next();
      }
      return dir;
   }
   
   /**
    * Builds the usual launcher location for the platform without checking that it exists. Callers
    * pass the result through resolveRealPath.
    */
   private static Path defaultMinecraftDirectory() {
      Path homeDir = Paths.get(System.getProperty("user.home", "."));
      // Falls back to the current directory when user.home is unset or is not a directory.
      if (!Files.isDirectory(homeDir)) {
         homeDir = Paths.get(".");
      }
      
      Path defaultDir;
      
      switch (LauncherClassLoader.detectPlatform()) {
      case MacOs:
         defaultDir = homeDir.resolve("Library/Application Support/minecraft");
         break;
      case Linux:
         defaultDir = homeDir.resolve(".minecraft");
         break;
      case Windows:
         // On Windows the base becomes %APPDATA% only when the variable is set and names a
         // directory. Otherwise the home directory is kept, for example <home>\.minecraft.
         String appData = System.getenv("APPDATA");
         Path appDataDir;
         if (appData != null && Files.isDirectory(appDataDir = Paths.get(appData))) {
            homeDir = appDataDir;
         }
         defaultDir = homeDir.resolve(".minecraft");
         break;
      case Unknown:
         defaultDir = homeDir.resolve("minecraft");
         break;
      default:
         throw new IllegalStateException(); // shouldn't ever happen
      }
      
      return defaultDir;
   }
   
   /**
    * Ids 0 to 4 are the wizard steps and 5 is the finish page. Cancel and Next are off on 5, and
    * Back is off on 0 and 5. Page builders change Next afterwards (showVersionPage may disable it,
    * runInstallation enables it), so this must run before the builder, as showPage does.
    */
   private static void updateNavigationButtons(int pageId) {
      InstallerState.cancelButton.setEnabled(pageId < 5);
      InstallerState.backButton.setEnabled(pageId > 0 && pageId != 5);
      
      InstallerState.nextButton.setEnabled(pageId < 5);
   }
   
   /**
    * Installs with the state collected on earlier pages, then rebuilds the same container as the
    * finish page. An IOException shows an error dialog and ends the JVM with status 1.
    */
   private static void runInstallation(final Container page) {
      final String scriptName;
      
      try {
         if (InstallerState.serverMode) {
            // In server mode selectedVersion holds a jar file name found in the target directory.
            // The script uses it as the server jar path, relative to that directory.
            scriptName = writeStartScript(InstallerState.targetPath, InstallerState.jarPath, InstallerState.selectedVersion);
         } else {
            scriptName = null;
            // In client mode selectedVersion holds a directory name under versions. It is written
            // into the launch arguments.
            installClientVersion(InstallerState.targetPath, InstallerState.jarPath, InstallerState.selectedVersion);
         }
      } catch (IOException e) {
         e.printStackTrace();
         JOptionPane.showMessageDialog(page, "Installation failed:\n" + e.getClass().getSimpleName() + ": " + e.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
         System.exit(1);
         // Never reached after System.exit, but the compiler needs it: without it the final
         // scriptName would not be definitely assigned below.
         return;
      }
      
      // finish page
      
      InstallerState.titleLabel.setText("Finished");
      page.removeAll();
      
      // scriptName is null for clients and for servers on an Unknown platform, so the start-script
      // sentence is left out for them.
      JTextArea textArea = new JTextArea("This installation was completed successfully.\n\nRemember "
            + "to " + (InstallerState.serverMode ? "" : "change your profile in the Minecraft launcher to use the version "
                  + "miteren-1.12.2 and to ") + "run the installer again for newer/other Forge versions."
                  + (scriptName != null ? "\n\nUse the start script " + scriptName + " to start the server with Miteren or wrap the script in your existing start script." : ""));
      textArea.setEditable(false);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      page.add(textArea);
      
      InstallerState.nextButton.setText("Exit");
      // addActionListener adds ExitListener next to any listeners the button already has.
      InstallerState.nextButton.addActionListener(new ExitListener());
      // Needed because updateNavigationButtons disabled Next for page 5.
      InstallerState.nextButton.setEnabled(true);
   }
   
   /**
    * Only shows the settings. The install itself starts when Next leads to page 5.
    */
   private static void showConfirmationPage(final Container page) {
      InstallerState.titleLabel.setText("Confirmation");
      page.removeAll();
      
      JLabel label = new JLabel("Miteren will be installed with the following settings:");
      label.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      page.add(label);
      
      // The settings lines are indented 10 pixels. Their 6- and 3-pixel vertical gaps set them
      // apart from the lines before and after.
      label = new JLabel("Install type: " + (InstallerState.serverMode ? "Server" : "Client"));
      label.setBorder(BorderFactory.createEmptyBorder(6, 10, 3, 0));
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      page.add(label);
      
      label = new JLabel("Target directory: " + InstallerState.targetPath);
      label.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 0));
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      page.add(label);
      
      label = new JLabel("Chain-load version: " + InstallerState.selectedVersion);
      label.setBorder(BorderFactory.createEmptyBorder(3, 10, 6, 0));
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      page.add(label);
      
      label = new JLabel("Click next to start the installation.");
      label.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      page.add(label);
   }
   
   /**
    * Finds where Main was loaded from. Returns its real path only when the location ends in ".jar"
    * (any case), and null otherwise, for example when running from a classes directory. URI and
    * I/O errors are printed and also give null.
    */
   public static Path findOwnJarPath() {
      try {
         Path path = Paths.get(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
         if (path.getFileName().toString().toLowerCase(Locale.ENGLISH).endsWith(".jar")) {
            return path.toRealPath();
         }
      } catch (URISyntaxException | IOException e) {
         e.printStackTrace();
      }
      
      return null;
   }
   
   private static void showTargetPage(final Container page) {
      InstallerState.titleLabel.setText("Target directory selection");
      page.removeAll();
      
      // Only on the first visit, when targetPath is null, is the default detected. On later visits
      // the earlier choice is kept.
      if (InstallerState.targetPath == null) {
         InstallerState.targetPath = detectDefaultDirectory();
         InstallerState.selectedVersion = null; // triggers version detection
      }
      
      JLabel label = new JLabel("Select the target directory (" + (InstallerState.serverMode ? "server root directory" : "launcher directory") + ")");
      label.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      page.add(label);
      
      JTextField textField = new JTextField(InstallerState.targetPath.toString());
      textField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), textField.getBorder()));
      // Caps the field's height at its preferred height so a stretching layout cannot make it
      // taller.
      textField.setMaximumSize(new Dimension(textField.getMaximumSize().width, textField.getPreferredSize().height));
      textField.setAlignmentX(Component.LEFT_ALIGNMENT);
      page.add(textField);
      
      page.add(Box.createRigidArea(new Dimension(0, 5)));
      
      JButton button = new JButton("Browse...");
      button.setAlignmentX(Component.LEFT_ALIGNMENT);
      page.add(button);
      
      page.add(Box.createRigidArea(new Dimension(0, 15)));
      
      final JTextArea warningTextArea = new JTextArea();
      warningTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
      warningTextArea.setEditable(false);
      warningTextArea.setLineWrap(true);
      warningTextArea.setWrapStyleWord(true);
      page.add(warningTextArea);
      
      // One validator serves both typing and browsing, so both update the same warning area.
      Runnable warningMessageUpdater = new DirectoryValidator(warningTextArea);
      
      textField.getDocument().addDocumentListener(new PathFieldListener(textField, warningMessageUpdater));
      
      button.addActionListener(new BrowseActionListener(page, textField, warningMessageUpdater));
      
      // Runs once so the warning matches the starting path before the user does anything.
      warningMessageUpdater.run();
   }
   
   /**
    * The "target" entry in argMap overrides defaultTarget and must be a String, or the cast
    * throws. There are three cases. An explicit path is checked and exits with status 1 if
    * invalid. "detect" uses the default location and exits if it is invalid. With neither given,
    * the default is detected, confirmed through a prompt, and otherwise asked for until a valid
    * directory is entered.
    */
   public static Path resolveTargetDirectory(Scanner scanner, String defaultTarget, Map argMap, boolean isServer) {
      String target = (String) argMap.get("target");
      if (target == null) target = defaultTarget;
      Path targetDir = null;
      
      if (target != null && !target.equalsIgnoreCase("detect")) {
         targetDir = Paths.get(target);
      } else {
         targetDir = isServer ? Paths.get(".") : defaultMinecraftDirectory();
      }
      
      // A path that does not exist becomes null here, and isValidInstallDirectory rejects null.
      targetDir = resolveRealPath(targetDir);
      
      if (target == null) {
         if (isValidInstallDirectory(targetDir, isServer)) {
            System.out.println("The "+(isServer ? "server" : "launcher")+" directory was automatically detected as " + targetDir);
         } else {
            targetDir = null;
         }
         
         // installer auto-detect (no explicit option)
         if (targetDir == null || !askYesNo(scanner, "Is this directory correct?")) {
            boolean invalid;
            
            do {
               System.out.print("Enter "+(isServer ? "server" : "launcher")+" directory: ");
               
               targetDir = Paths.get(scanner.next());
               targetDir = resolveRealPath(targetDir);
               
               invalid = !isValidInstallDirectory(targetDir, isServer);
               if (invalid) System.err.println("The selected directory is invalid or doesn't contain a valid Minecraft install.");
            } while (invalid);
         }
      } else if (!isValidInstallDirectory(targetDir, isServer)) {
         // Both values fail the same check. Only the message differs.
         if (target.equalsIgnoreCase("detect")) {
            System.err.println("The target directory couldn't be detected automatically.");
         } else {
            System.err.println("The selected target directory is invalid or doesn't contain a valid Minecraft install.");
         }
         
         // System.exit does not return, so this branch never returns a rejected path.
         System.exit(1);
      }
      return targetDir;
   }
   
   /**
    * Rejects null and non-directories. A server directory needs at least one regular file ending
    * in ".jar" (case-sensitive here) and a libraries directory. A client directory needs assets,
    * libraries and versions directories. An error while listing counts as invalid.
    */
   public static boolean isValidInstallDirectory(Path dir, boolean isServer) {
      if (dir == null) return false; // auto-detect failed
      
      // make sure the directory exists and is a valid minecraft install
      if (!Files.isDirectory(dir)) return false; // selected directory isn't a directory
      
      if (isServer) { // server install, check for a jar file
         boolean hasMcJar = false;
         
         try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
            for (Path jar : ds) {
               if (!Files.isRegularFile(jar)) continue;
               
               String name = jar.getFileName().toString();
               if (name.endsWith(".jar")) {
                  hasMcJar = true;
                  break;
               }
            }
         } catch (IOException e) {
            return false;
         }
         
         return hasMcJar && Files.isDirectory(dir.resolve("libraries"));
      } else { // client version, check various sub-directories
         return Files.isDirectory(dir.resolve("assets"))
               && Files.isDirectory(dir.resolve("libraries"))
               && Files.isDirectory(dir.resolve("versions"));
      }
   }
   
   /**
    * The radio buttons are preselected from serverMode, so going back keeps the earlier choice.
    * The ButtonGroup lets only one be selected at a time.
    */
   private static void showInstallTypePage(final Container page) {
      InstallerState.titleLabel.setText("Install type selection");
      page.removeAll();
      
      JLabel label = new JLabel("Select the installation type");
      label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
      page.add(label);
      
      JRadioButton clientButton = new JRadioButton("Client - single player / multi player client", !InstallerState.serverMode);
      clientButton.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
      clientButton.setOpaque(false);
      clientButton.setMnemonic(KeyEvent.VK_C);
      
      JRadioButton serverButton = new JRadioButton("Server - dedicated server", InstallerState.serverMode);
      serverButton.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
      serverButton.setOpaque(false);
      serverButton.setMnemonic(KeyEvent.VK_S);
      
      ButtonGroup radioButtonGroup = new ButtonGroup();
      radioButtonGroup.add(clientButton);
      radioButtonGroup.add(serverButton);
      
      // One listener instance gets the group and the server button and is attached to both
      // buttons.
      RadioSelectionListener listener = new RadioSelectionListener(radioButtonGroup, serverButton);
      clientButton.addActionListener(listener);
      serverButton.addActionListener(listener);
      
      page.add(clientButton);
      page.add(serverButton);
   }
   
   /**
    * Sets the buttons first, then lets the page builder change them and the container. Ids outside
    * 0 to 5 throw IllegalStateException.
    */
   public static void showPage(Container page, int pageId) {
      updateNavigationButtons(pageId);
      
      switch (pageId) {
      case 0:
         showOverviewPage(page);
         break;
      case 1:
         showInstallTypePage(page);
         break;
      case 2:
         showTargetPage(page);
         break;
      case 3:
         showVersionPage(page);
         break;
      case 4:
         showConfirmationPage(page);
         break;
      case 5:
         runInstallation(page);
         break;
      default:
         throw new IllegalStateException();
      }
      
      // The components were swapped, so the container's layout is marked stale and a repaint is
      // scheduled.
      page.invalidate();
      page.repaint();
   }
   
   /**
    * Gathers candidates and drops a selectedVersion that is no longer among them, for example
    * after the directory changed. There are three outcomes. With none, Next is disabled. With one,
    * it is selected automatically. With several, a list is shown with the earlier choice or the
    * last sorted entry selected.
    */
   private static void showVersionPage(final Container page) {
      InstallerState.titleLabel.setText("Version selection");
      page.removeAll();
      
      List<String> versions = new ArrayList<>();
      
      collectVersions(InstallerState.targetPath, InstallerState.serverMode, versions);
      // A null selectedVersion, set by the target page on the first visit, also leads to the
      // default choice below.
      if (InstallerState.selectedVersion != null && !versions.contains(InstallerState.selectedVersion)) InstallerState.selectedVersion = null;
      
      JTextArea topTextArea = new JTextArea("This page is for selecting the Minecraft or Forge version chain-loaded by Miteren.");
      topTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
      // Caps the intro text at its preferred height so the list below gets the remaining space.
      topTextArea.setMaximumSize(new Dimension(topTextArea.getMaximumSize().width, topTextArea.getPreferredSize().height));
      topTextArea.setEditable(false);
      topTextArea.setLineWrap(true);
      topTextArea.setWrapStyleWord(true);
      page.add(topTextArea);
      
      page.add(Box.createRigidArea(new Dimension(0, 15)));
      
      if (versions.isEmpty()) {
         JTextArea textArea = new JTextArea("The target directory contains no suitable versions, please go back and select"
               + " a different directory with valid Minecraft or Forge 1.12.2 versions or install them before trying again.");
         textArea.setAlignmentX(Component.LEFT_ALIGNMENT);
         textArea.setEditable(false);
         textArea.setLineWrap(true);
         textArea.setWrapStyleWord(true);
         page.add(textArea);
         
         // This overrides the Next state set by updateNavigationButtons, so the user must go back.
         InstallerState.nextButton.setEnabled(false); // finish not allowed
      } else if (versions.size() == 1) { // only one possible target version
         InstallerState.selectedVersion = versions.get(0);
         
         JTextArea textArea = new JTextArea("The only available suitable version has been selected automatically: "+InstallerState.selectedVersion);
         textArea.setAlignmentX(Component.LEFT_ALIGNMENT);
         textArea.setEditable(false);
         textArea.setLineWrap(true);
         textArea.setWrapStyleWord(true);
         page.add(textArea);
      } else {
         // With no earlier choice, defaults to the last entry in VersionComparator order.
         if (InstallerState.selectedVersion == null) InstallerState.selectedVersion = versions.get(versions.size() - 1);
         
         JLabel label = new JLabel("Select the desired version, usually the latest at the bottom");
         label.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
         label.setAlignmentX(Component.LEFT_ALIGNMENT);
         page.add(label);
         
         final JList<String> list = new JList<>(versions.toArray(new String[0]));
         list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         list.setVisibleRowCount(-1);
         
         JScrollPane listScroller = new JScrollPane(list);
         listScroller.setAlignmentX(Component.LEFT_ALIGNMENT);
         page.add(listScroller);
         
         // Selects the value and asks the list to scroll to it. The ScrollToSelection task is
         // queued to run on the event thread after this page build finishes.
         list.setSelectedValue(InstallerState.selectedVersion, true);
         
         SwingUtilities.invokeLater(new ScrollToSelection(list));
         
         // Added after the initial selection, so the preselection does not reach this listener.
         list.getSelectionModel().addListSelectionListener(new SelectionListener(list));
      }
   }
   
   /**
    * Creates versions/miteren-1.12.2 under clientDir and puts miteren-1.12.2.jar and
    * miteren-1.12.2.json in it, overwriting both on a reinstall. The directory must contain
    * versions already or be creatable, or createDirectories throws IOException.
    */
   public static void installClientVersion(Path clientDir, Path fcJar, String mcVersion) throws IOException {
      String fcVersionName = "miteren-1.12.2";
      
      Path versionDir = clientDir.resolve("versions").resolve(fcVersionName);
      Files.createDirectories(versionDir);
      
      Path versionJar = versionDir.resolve(fcVersionName + ".jar");
      
      // Skips the copy when the installer jar already is the version jar.
      if (!fcJar.equals(versionJar)) {
         Files.copy(fcJar, versionJar, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
      
      // The %...% placeholders are replaced below. The ${...} tokens stay literal and the launcher
      // fills them in. mainClass points at miteren.launch.Main inside the copied jar.
      String mcVersionJson = "{\n\t\"id\": \"%id%\",\n\t\"time\": \"%date%\",\n\t\"releaseTime\": \"2018-01-01T00:00:00+00:00\",\n\t\"type\": \"release\",\n\t\"minecraftArguments\": \"--username ${auth_player_name} --gameDir ${game_directory} --assetsDir ${assets_root} --assetIndex ${assets_index_name} --uuid ${auth_uuid} --accessToken ${auth_access_token} --userType ${user_type} --versionType ${version_type} --fcl-mcl-version %version%\",\n\t\"libraries\": [],\n\t\"mainClass\": \"miteren.launch.Main\",\n\t\"assets\": \"%assetsIndex%\",\n\t\"downloads\": {}\n}\n";
      mcVersionJson = mcVersionJson.replace("%id%", fcVersionName);
      // The XXX pattern writes the zone offset with a colon, or Z for UTC, in the same form as
      // releaseTime.
      mcVersionJson = mcVersionJson.replace("%date%", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).format(new Date()));
      mcVersionJson = mcVersionJson.replace("%assetsIndex%", "1.12");
      // The chain-loaded version is passed to Miteren at launch through this argument, so
      // reinstalling is needed to switch versions.
      mcVersionJson = mcVersionJson.replace("%version%", mcVersion);
      Files.write(versionDir.resolve(fcVersionName + ".json"), mcVersionJson.getBytes(StandardCharsets.UTF_8));
   }
   
   /**
    * The "version" entry in argMap overrides argVersion. null or "latest" picks from the installed
    * candidates and exits with status 1 if there are none. null with several candidates asks the
    * user, and otherwise the last sorted entry is taken. Any other value must exist as
    * targetDir/<v> (server) or versions/<v>/<v>.json (client), or the process exits.
    */
   public static String resolveVersion(Scanner scanner, String argVersion, Map argMap, boolean isServer, Path targetDir) {
      String version = (String) argMap.get("version");
      if (version == null) version = argVersion;
      
      if (version == null || version.equals("latest")) {
         List<String> versions = new ArrayList<>();
         collectVersions(targetDir, isServer, versions);
         
         if (versions.isEmpty()) {
            System.err.println("The "+(isServer ? "server" : "launcher")+" has no suitable Minecraft or Forge versions installed, install one before running this installer.");
            System.exit(1);
         }
         
         // "latest" skips the prompt even when several versions exist. A single candidate is also
         // taken without asking.
         if (version == null && versions.size() > 1) {
            System.out.printf("There are %d suitable versions installed:%n", versions.size());
            
            for (int i = 0; i < versions.size(); i++) {
               System.out.printf(" [%d] %s%n", i + 1, versions.get(i));
            }
            
            int selection;
            do {
               System.out.printf("Enter the index of the desired version: [1-%d] ", versions.size());
               
               try {
                  // Out-of-range numbers repeat the prompt. With 3 versions, 0 and 4 loop again,
                  // and "abc" throws InputMismatchException. The catch then consumes the token so
                  // the loop does not fail on it forever.
                  selection = scanner.nextInt();
               } catch (InputMismatchException e) {
                  selection = -1;
                  scanner.next(); // consume invalid token
               }
            } while (selection <= 0 || selection > versions.size());
            
            // The menu numbers start at 1, so 1 selects index 0.
            version = versions.get(selection - 1);
         } else {
            version = versions.get(versions.size() - 1);
         }
      } else if (isServer && !Files.isRegularFile(targetDir.resolve(version))
            || !isServer && !Files.isRegularFile(targetDir.resolve("versions").resolve(version).resolve(version + ".json"))) {
         System.err.println("The selected version is invalid.");
         System.exit(1);
      }
      
      return version;
   }
   
   /**
    * Appends to the caller's list. Server mode takes regular files in targetDir that end in ".jar"
    * (any case) and start with "forge-1.12.2-". Client mode takes directories in versions that
    * start with "1.12.2-forge1.12.2-" and contain <name>.json. A listing error is printed and the
    * entries found so far are kept.
    */
   private static void collectVersions(Path targetDir, boolean isServer, List<String> result) {
      Set<String> preferred = new HashSet<>();
      
      try {
         if (isServer) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(targetDir)) {
               for (Path p : ds) {
                  if (!Files.isRegularFile(p)) continue;
                  
                  String name = p.getFileName().toString();
                  
                  if (name.toLowerCase(Locale.ENGLISH).endsWith(".jar") && !name.startsWith("minecraft_server.1.12.2") && name.startsWith("forge-1.12.2-")) {
                     result.add(name);
                  }
               }
            }
         } else {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(targetDir.resolve("versions"))) {
               for (Path p : ds) {
                  if (!Files.isDirectory(p)) continue;
                  
                  String name = p.getFileName().toString();
                  if (Files.isRegularFile(p.resolve(name + ".json")) && !name.equals("1.12.2") && name.startsWith("1.12.2-forge1.12.2-")) {
                     result.add(name);
                  }
               }
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
         // continue with what we have
      }
      
      // Sorting makes the order independent of the directory listing order, which is not
      // specified. VersionComparator gets the preferred set, which stays empty here.
      Collections.sort(result, new VersionComparator(preferred));
   }
   
   private static String sanitizeJarName(String str) {
      // keep only word characters, dots and dashes
      String out = str.replaceAll("[^\\w\\.\\-]+", "").toLowerCase(Locale.ENGLISH);
      
      // Example: "(.jar" shrinks to ".jar", which is 4 characters, so the name becomes
      // "miteren.jar".
      if (out.length() <= 4) {
         // too short to hold more than the extension
         out = "miteren.jar";
      }
      
      return out;
   }
   
   /**
    * toRealPath requires the path to exist and follows symbolic links. Any IOException becomes
    * null so callers can chain fallbacks.
    */
   private static Path resolveRealPath(Path path) {
      try {
         return path.toRealPath();
      } catch (IOException e) {
         return null;
      }
   }
   
   /**
    * Shows the installer's own jar name in the help hint, so InstallerState.jarPath must be set
    * before page 0 is shown, or getFileName fails with a NullPointerException.
    */
   public static void showOverviewPage(Container page) {
      InstallerState.titleLabel.setText("Overview");
      page.removeAll();
      
      JTextArea textArea = new JTextArea("This installer will install Miteren for use through the vanilla launcher (client)"
            + " or a new start script (dedicated server)."
            + "\n\nThe client install creates a new version entry miteren-1.12.2 in the vanilla launcher,"
            + " next to vanilla's 1.12.2 or forge's 1.12.2-forge1.12.2-xx.xx.x.xxxx entries."
            + " It will not update your game profiles, you will have to point them to the"
            + " miteren version yourself.\nThe Miteren version entry references the Minecraft or Forge"
            + " version selected during this install internally, updating to a newer Forge require running this installer"
            + " again to select the new Forge."
            + "\n\nThe dedicated server install copies the Miteren Jar to the target folder and creates a suitable"
            + " start script (start-fc.sh/.bat)."
            + "\n\nHeadless (CLI) install is also supported,"
            + " for more information run java -jar "+InstallerState.jarPath.getFileName().toString()+" help");
      textArea.setEditable(false);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      page.add(textArea);
   }
}
