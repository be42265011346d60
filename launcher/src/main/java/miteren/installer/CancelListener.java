/*
 * Ends the whole JVM with exit status 0 as soon as Cancel is pressed, with no confirmation step.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

    private InstallerFrame frame;

    @Override
    public final void actionPerformed(final ActionEvent event) {
        System.exit(0);
    }
    
    public CancelListener(final InstallerFrame frame) {
        this.frame = frame;
    }
}
