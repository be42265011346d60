/*
 * Terminates the JVM with exit status 0 on any action event it receives.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {

    public ExitListener() {}

    @Override
    public final void actionPerformed(final ActionEvent event) {
        System.exit(0);
    }
}
