/*
 * Holds the installer's mutable global state as static fields: the current wizard page, client or
 * server mode, the target and jar paths, the chosen version and the shared widgets.
 */
package miteren.installer;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;

final class InstallerState {
    public static int page;
    public static boolean serverMode;
    public static Path targetPath;
    public static Path jarPath;
    public static JLabel titleLabel;
    public static JButton cancelButton;
    public static JButton backButton;
    public static JButton nextButton;
    public static String selectedVersion;
}
