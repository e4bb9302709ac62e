/*
 * Builds the main window titled "BuSyB": a content panel holding a split pane whose only child is
 * a tabbed pane on the right, then sizes it to 600x400 and centers it on screen.
 */
package dranoRo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class MainFrame extends JFrame {
    public JPanel   pnlMain;
    public JSplitPane splMain;
    public JTabbedPane tbpMain;

    public MainFrame() {
        initComponents();
    }

    private void initComponents() {

        pnlMain = new JPanel();
        splMain = new JSplitPane();
        tbpMain = new JTabbedPane();

        setTitle("BuSyB");

        pnlMain.setLayout(new BorderLayout());

        splMain.setRightComponent(tbpMain);
        // A default JSplitPane starts with placeholder buttons on both sides; the right one was
        // replaced above, and removing the left leaves only the tabs.
        splMain.remove(splMain.getLeftComponent());
        
        pnlMain.add(splMain, BorderLayout.CENTER);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        pack();

        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        // Setting the size after pack overrides the packed size; on a 1920x1080 screen the window
        // lands at (660, 340).
        setSize(new Dimension(600,400));
        setLocation((scr.width - 600)/2, (scr.height - 400)/2);

    }
}
