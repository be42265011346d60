/*
 * Builds and shows the installer's Swing window when run; Main schedules it on the event dispatch
 * thread. It first locates the running jar and exits if that fails. It then lays out a white
 * header with the page title, a content panel starting on the overview page, and a
 * Cancel/Back/Next bar. The title label and buttons are published through InstallerState for page
 * code and listeners, and Back and Next share the content panel they redraw.
 */
package miteren.installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

final class InstallerFrame implements Runnable {

    public InstallerFrame() {}

    @Override
    public final void run() {
        try {
            // If the system look and feel cannot be loaded, Swing's default stays in use and the
            // error is only printed.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final JFrame frame;
        (frame = new JFrame("Miteren installer")).setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // The jar path is stored in InstallerState before any page is drawn; if it cannot be found
        // the installer cannot continue and the process exits with status 1.
        if ((InstallerState.jarPath = InstallerSupport.findOwnJarPath()) == null) {
            JOptionPane.showMessageDialog(frame, "Unable to determine Miteren jar path.", "Internal error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        frame.getContentPane().setLayout(new BorderLayout());
            final JPanel headerPanel;
            (headerPanel = new JPanel()).setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
            headerPanel.setBackground(Color.WHITE);
            (InstallerState.titleLabel = new JLabel()).setFont(InstallerState.titleLabel.getFont().deriveFont(Font.BOLD, 24.0F));
            InstallerState.titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            InstallerState.titleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            headerPanel.add(InstallerState.titleLabel);
            headerPanel.add(new JSeparator(SwingConstants.HORIZONTAL));
        frame.getContentPane().add(headerPanel, BorderLayout.NORTH);
            final JPanel contentPanel;
            (contentPanel = new JPanel()).setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
            contentPanel.setBackground(Color.WHITE);
            contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            // The overview page is drawn before the frame is shown, so the window opens on it.
            InstallerSupport.showOverviewPage(contentPanel);
        frame.getContentPane().add(contentPanel, BorderLayout.CENTER);
            final JPanel navigationPanel;
            (navigationPanel = new JPanel()).setLayout(new BoxLayout(navigationPanel, BoxLayout.X_AXIS));
            navigationPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            navigationPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            InstallerState.cancelButton = new JButton("Cancel");
            (InstallerState.backButton = new JButton("< Back")).setEnabled(false);
            InstallerState.backButton.setMnemonic(KeyEvent.VK_B);
            (InstallerState.nextButton = new JButton("Next >")).setMnemonic(KeyEvent.VK_N);
            // Leading glue pushes the three buttons to the right edge.
            navigationPanel.add(Box.createHorizontalGlue());
            navigationPanel.add(InstallerState.cancelButton);
            navigationPanel.add(Box.createRigidArea(new Dimension(20, 0)));
            navigationPanel.add(InstallerState.backButton);
            navigationPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            navigationPanel.add(InstallerState.nextButton);
        frame.getContentPane().add(navigationPanel, BorderLayout.SOUTH);
        frame.setSize(600, 480);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        // Listeners are attached after the frame is visible.
        InstallerState.cancelButton.addActionListener(new CancelListener(this));
        InstallerState.backButton.addActionListener(new BackButtonListener(this, contentPanel));
        InstallerState.nextButton.addActionListener(new NextButtonListener(this, contentPanel));
    }
}
