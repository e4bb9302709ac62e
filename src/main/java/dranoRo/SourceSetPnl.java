/*
 * Builds a border-layout panel with a private editPanel at its center, wrapping an empty pnlTree
 * at its own center. Only pnlTree is protected for subclass use.
 */
package dranoRo;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SourceSetPnl extends JPanel {
    private JPanel editPanel;
    protected JPanel pnlTree;

    public SourceSetPnl() {
        initComponents();
    }

    private void initComponents() {
        editPanel = new JPanel();
        pnlTree = new JPanel();

        setLayout(new BorderLayout());
        editPanel.setLayout(new BorderLayout());

        pnlTree.setLayout(new BorderLayout());

        editPanel.add(pnlTree, BorderLayout.CENTER);

        add(editPanel, BorderLayout.CENTER);

    }
}
