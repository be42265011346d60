/*
 * Rechecks InstallerState.targetPath for the current client or server mode. It shows a valid or
 * invalid message in the given text area and enables Next only when the directory passes.
 */
package miteren.installer;

import javax.swing.JTextArea;

final class DirectoryValidator implements Runnable {

    @Override
    public final void run() {
        final String invalidMessage = "The selected directory is invalid, please select a directory containing a valid"
                + " install of the Minecraft " + (InstallerState.serverMode ? "server" : "launcher") + ". A copy of Forge for Minecraft 1.12.2 has to"
                + " be installed as well.";
        final boolean valid;
        // The result is captured once so the same check drives both the message and the Next
        // button.
        this.messageArea.setText((valid = InstallerSupport.isValidInstallDirectory(InstallerState.targetPath, InstallerState.serverMode)) ? "The selected directory is valid." : invalidMessage);
        InstallerState.nextButton.setEnabled(valid);
    }
    
    private JTextArea messageArea;

    public DirectoryValidator (final JTextArea messageArea) {
        this.messageArea = messageArea;
    }
}
