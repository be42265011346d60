/*
 * Keeps InstallerState.targetPath in step with a path text field. Every insert, removal or
 * attribute change reparses the text. When the text forms a path, it is stored, the chosen version
 * is cleared and the callback runs.
 */
package miteren.installer;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PathFieldListener implements DocumentListener {

    @Override
    public final void changedUpdate(final DocumentEvent event) {
        this.pathChanged();
    }

    @Override
    public final void removeUpdate(final DocumentEvent event) {
        this.pathChanged();
    }

    @Override
    public final void insertUpdate(final DocumentEvent event) {
        this.pathChanged();
    }

    private void pathChanged() {
        Path newPath;
        try {
            // Text the platform cannot parse as a path is ignored, leaving the previous target and
            // version in place.
            newPath = Paths.get(this.field.getText());
        } catch (final InvalidPathException exception) {
            newPath = null;
        }
        if (newPath != null) {
            InstallerState.targetPath = newPath;
            InstallerState.selectedVersion = null;
            this.callback.run();
        }
    }
    
    private Runnable callback;
    private JTextField field;

    public PathFieldListener(final JTextField field, final Runnable callback) {
        this.field = field;
        this.callback = callback;
    }
}
