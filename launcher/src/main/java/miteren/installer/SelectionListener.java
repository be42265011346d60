/*
 * Copies the list's selected version string into InstallerState and enables Next only while a
 * version is selected; clearing the selection disables it again.
 */
package miteren.installer;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {

    @Override
    public final void valueChanged(final ListSelectionEvent event) {
        InstallerState.selectedVersion = (String) this.list.getSelectedValue();
        InstallerState.nextButton.setEnabled(InstallerState.selectedVersion != null);
    }
    
    private JList list;

    public SelectionListener(final JList list) {
        this.list = list;
    }
}
