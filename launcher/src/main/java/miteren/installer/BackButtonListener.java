/*
 * Steps the installer wizard back one page when Back is pressed, redrawing the shared content
 * panel from the global page counter in InstallerState.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class BackButtonListener implements ActionListener {

    private InstallerFrame frame;
    private JPanel panel;

    public BackButtonListener(final InstallerFrame frame, final JPanel panel) {
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Page 0 is the first page, so Back does nothing there.
        if (InstallerState.page <= 0) {
            return;
        }
        InstallerSupport.showPage(this.panel, --InstallerState.page);
    }
}
