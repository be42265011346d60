/*
 * Advances the wizard one page when Next is pressed, redrawing the shared content panel; page 5 is
 * the last, so the counter never goes past it.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class NextButtonListener implements ActionListener {

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (InstallerState.page >= 5) {
            return;
        }
        InstallerSupport.showPage(this.panel, ++InstallerState.page);
    }
    
    private JPanel panel;
    private InstallerFrame frame;

    public NextButtonListener(final InstallerFrame frame, final JPanel panel) {
        this.frame = frame;
        this.panel = panel;
    }
}
