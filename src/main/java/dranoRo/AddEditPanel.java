/*
 * Builds an edit form panel with an etched border. The top strip holds a document-path area, with
 * Cancel and OK buttons to its right. Below it, a raised-bevel area holds two single-column grids:
 * property names on the left and property values filling the rest. The constructor only lays
 * things out, so the public panels start empty and the buttons have no listeners here.
 */
package dranoRo;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class AddEditPanel extends JPanel {
    private JPanel jPanel4;
    private JPanel jPanel2;
    public JButton btnOK;
    private JPanel jPanel1;
    public JPanel pnlPropName;
    public JButton btnCancel;
    public JPanel pnlDocPath;
    public JPanel pnlPropValue;

    public AddEditPanel() {
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        pnlDocPath = new JPanel();
        jPanel4 = new JPanel();
        btnCancel = new JButton();
        btnOK = new JButton();
        jPanel2 = new JPanel();
        pnlPropName = new JPanel();
        pnlPropValue = new JPanel();

        setLayout(new BorderLayout());

        setBorder (new EtchedBorder());

        jPanel1.setLayout(new BorderLayout());

        pnlDocPath.setLayout(new BorderLayout());

        jPanel1.add(pnlDocPath, BorderLayout.CENTER);

        // One row with columns added as needed, so the two buttons share the strip's width
        // equally, Cancel on the left and OK on the right.
        jPanel4.setLayout(new GridLayout(1, 0));

        btnCancel.setText("Cancel");
        jPanel4.add(btnCancel);

        btnOK.setText("OK");
        jPanel4.add(btnOK);

        jPanel1.add(jPanel4, BorderLayout.EAST);

        add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new BorderLayout());

        jPanel2.setBorder(new BevelBorder(BevelBorder.RAISED));

        // Zero rows means one column that grows a row per added component; pnlPropValue uses the
        // same layout so equal counts of names and values sit at the same heights.
        pnlPropName.setLayout(new GridLayout(0, 1));

        jPanel2.add(pnlPropName, BorderLayout.WEST);

        pnlPropValue.setLayout(new GridLayout(0, 1));

        jPanel2.add(pnlPropValue, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.CENTER);

    }
}
