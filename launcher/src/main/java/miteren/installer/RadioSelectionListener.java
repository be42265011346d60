/*
 * Swing action listener that, when its radio button fires, stores in the shared installer state
 * whether that button is the group's selected one and clears any previously chosen target path.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

final class RadioSelectionListener implements ActionListener
{
    
    private ButtonGroup group;
    
    private JRadioButton button;
    
    public RadioSelectionListener(ButtonGroup group, JRadioButton button)
    {
        this.group = group;
        this.button = button;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        InstallerState.serverMode = group.isSelected(button.getModel());
        InstallerState.targetPath = null;
    }
    
}
