package com.hp.Array2001Mgr.launcher.security;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.PanUtils.Message.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/** Dialog that asks for a user's new password twice and hands it to the user information panel,
  * which sends it to the security server.
  */

public class EditPasswordDialog extends JDialog implements ActionListener
{
    private JPasswordField passField = new JPasswordField(), confirmField = new JPasswordField();
    private JButton okButton, cancelButton;
    private Message rb = new Message("com.hp.Array2001Mgr.launcher.security.security");
    private UserInformationPanel panel;
    private String user;

    /** Creates and shows the dialog for the given user's password. */
    public EditPasswordDialog(SecurityConfigurationFrame parent, String title, UserInformationPanel panel, String user)
    {
        super(parent, title, false);
        this.panel = panel;
        this.user = user;

        getContentPane().setLayout(new ScaledLayout());
        getContentPane().add(new JLabel(rb.getStr("editUserLabel", user), SwingConstants.LEFT),
                             new ScaledConstraints(0.05f, 0.05f, 0.90f, 0.20f));
        addRow("newPassLabel", passField, 0.28f);
        addRow("confirmPassLabel", confirmField, 0.51f);
        okButton = addButton("okButton", 0.15f);
        cancelButton = addButton("cancelButton", 0.55f);

        setSize(380, 170);
        show();
    }

    /** Checks that both entries agree and changes the password. */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == okButton) {
            String pass = new String(passField.getPassword());
            if (!pass.equals(new String(confirmField.getPassword()))) {
                JOptionPane.showMessageDialog(this, rb.getStr("PASSWORD_MISMATCH_ERROR"),
                                              rb.getStr("INPUT_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            panel.changePasswords(user, pass);
        }
        dispose();
    }

    // adds a labelled field; its label and tooltip come from key and key_tooltip
    private void addRow(String key, JComponent field, float y)
    {
        field.setToolTipText(rb.getStr(key + "_tooltip"));
        getContentPane().add(new JLabel(rb.getStr(key), SwingConstants.LEFT), new ScaledConstraints(0.05f, y, 0.40f, 0.20f));
        getContentPane().add(field, new ScaledConstraints(0.45f, y, 0.50f, 0.20f));
    }

    // adds a button with its mnemonic and tooltip
    private JButton addButton(String key, float x)
    {
        JButton button = new JButton(rb.getStr(key));
        setShortcut(button, key + "_mnemonic");
        button.setToolTipText(rb.getStr(key + "_tooltip"));
        button.addActionListener(this);
        getContentPane().add(button, new ScaledConstraints(x, 0.76f, 0.30f, 0.20f));
        return button;
    }

    // sets up a mnemonic for a certain button.
    private void setShortcut(JButton button, String key) {
        int mnemonic = -1;
        String label = button.getText();
        try {
            mnemonic = Integer.parseInt(rb.getStr(key));
        } catch (Exception e) {}

        if ((mnemonic >= 0) && (label != null) && (label.length() > mnemonic)) {
            button.setMnemonic(label.charAt(mnemonic));
        }
    }
}
