/*
 * Lets the user pick the install directory in a directory-only file chooser. The choice is stored
 * in InstallerState and mirrored into the path text field. The caller's change callback then runs
 * so the page can react.
 */
package miteren.installer;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

final class BrowseActionListener implements ActionListener {

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // start the chooser at the nearest existing directory of the current target
        Path path = InstallerState.targetPath;
        // Walks up through the parents until one is an existing directory; a path with no existing
        // ancestor ends as null.
        while (path != null && !Files.isDirectory(path)) {
            path = path.getParent();
        }
        
        if (path == null) {
            path = InstallerSupport.detectDefaultDirectory();
        }
        final JFileChooser chooser;
        (chooser = new JFileChooser(path.toFile())).setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setFileHidingEnabled(false);
        chooser.setMultiSelectionEnabled(false);
        // Nothing changes if the dialog is cancelled or closed.
        if (chooser.showDialog(this.parent, "Select") == JFileChooser.APPROVE_OPTION) {
            InstallerState.targetPath = chooser.getSelectedFile().toPath();
            // A new directory invalidates any version picked for the previous one.
            InstallerState.selectedVersion = null;
            this.pathField.setText(InstallerState.targetPath.toString());
            this.onChange.run();
        }
    }

    private Container parent;
    private JTextField pathField;
    private Runnable onChange;
    
    public BrowseActionListener(final Container parent, final JTextField pathField, final Runnable onChange) {
        this.parent = parent;
        this.pathField = pathField;
        this.onChange = onChange;
    }
}
