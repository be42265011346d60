/*
 * Scrolls the wrapped list so its currently selected row is in view when run.
 */
package miteren.installer;

import javax.swing.JList;

final class ScrollToSelection implements Runnable {

    @Override
    public final void run() {
        this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
    }
    
    private JList list;

    public ScrollToSelection(JList list) {
        this.list = list;
    }
}
