package com.hp.Array2001Mgr.launcher.security;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.PanUtils.Message.Message;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/** The rows of labelled fields, the buttons and the error messages of the account dialogs. */
abstract class SecurityDialog extends JDialog implements ActionListener
{
    protected Message rb = new Message("com.hp.Array2001Mgr.launcher.security.security");
    protected JPasswordField passField = new JPasswordField(), confirmField = new JPasswordField();
    protected JButton okButton, cancelButton;

    SecurityDialog(SecurityConfigurationFrame parent, String title)
    {
        // The dialog is not modal, so show() returns at once and the result arrives through
        // actionPerformed.
        super(parent, title, false);
        getContentPane().setLayout(new ScaledLayout());
    }

    protected void createErrorDialog(String title, String message)
    {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }

    // the new password, or null after telling the user that the two entries differ
    protected String confirmedPassword()
    {
        // Two empty entries match, so an empty password is returned rather than null.
        String pass = new String(passField.getPassword());
        if (pass.equals(new String(confirmField.getPassword())))
            return pass;
        createErrorDialog(rb.getStr("INPUT_ERROR_TITLE"), rb.getStr("PASSWORD_MISMATCH_ERROR"));
        return null;
    }

    // adds a labelled field of height h at y; its label and tooltip come from key and key_tooltip
    protected void addRow(String key, JComponent field, float y, float h)
    {
        field.setToolTipText(rb.getStr(key + "_tooltip"));
        // Labels fill 0.05 to 0.45 of the width and fields fill 0.45 to 0.95.
        getContentPane().add(new JLabel(rb.getStr(key), SwingConstants.LEFT), new ScaledConstraints(0.05f, y, 0.40f, h));
        getContentPane().add(field, new ScaledConstraints(0.45f, y, 0.50f, h));
    }

    // adds a button with its mnemonic and tooltip at x, y
    protected JButton addButton(String key, float x, float y, float h)
    {
        JButton button = new JButton(rb.getStr(key));
        // The mnemonic message holds a character index into the label, not a character; for
        // example "1" on "Cancel" gives 'a'.
        setShortcut(button, key + "_mnemonic");
        button.setToolTipText(rb.getStr(key + "_tooltip"));
        button.addActionListener(this);
        getContentPane().add(button, new ScaledConstraints(x, y, 0.30f, h));
        return button;
    }

    // sets up a mnemonic for a certain button.
    private void setShortcut(JButton button, String key) {
        int mnemonic = -1;
        String label = button.getText();
        try {
            // A missing or non-numeric message leaves -1, so no mnemonic is set; an index past the
            // label's end is ignored too.
            mnemonic = Integer.parseInt(rb.getStr(key));
        } catch (Exception e) {}

        if ((mnemonic >= 0) && (label != null) && (label.length() > mnemonic)) {
            button.setMnemonic(label.charAt(mnemonic));
        }
    }
}
