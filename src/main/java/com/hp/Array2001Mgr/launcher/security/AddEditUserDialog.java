package com.hp.Array2001Mgr.launcher.security;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.PanDevice.Security.AAServerFactory;
import com.hp.PanUtils.Crypt;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** Dialog that asks for a new account's user name, group and password, adds the account to the
  * security server and then to the user information table.
  */

public class AddEditUserDialog extends JDialog implements ActionListener
{
    private JTextField userField = new JTextField();
    private JComboBox groupBox = new JComboBox(new String[] {"Administrator", "User"});
    private JPasswordField passField = new JPasswordField(), confirmField = new JPasswordField();
    private JButton okButton, cancelButton;
    private Message rb = new Message("com.hp.Array2001Mgr.launcher.security.security");
    private String host;
    private UserInformationPanel panel;

    /** Creates and shows the dialog; the account goes to the server on the given host. */
    public AddEditUserDialog(SecurityConfigurationFrame parent, String title, String host, UserInformationPanel panel)
    {
        super(parent, title, false);
        this.host = host;
        this.panel = panel;

        getContentPane().setLayout(new ScaledLayout());
        addRow("addUserLabel", userField, 0.04f);
        addRow("addGroupLabel", groupBox, 0.22f);
        addRow("newPassLabel", passField, 0.40f);
        addRow("confirmPassLabel", confirmField, 0.58f);
        okButton = addButton("okButton", 0.15f);
        cancelButton = addButton("cancelButton", 0.55f);

        setSize(380, 220);
        show();
    }

    /** Checks the entries, adds the account to the server and then to the table. */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == cancelButton) {
            dispose();
            return;
        }
        String user = userField.getText().trim();
        String group = (String)groupBox.getSelectedItem();
        String pass = new String(passField.getPassword());

        if (user.length() == 0) {
            createErrorDialog(rb.getStr("INPUT_ERROR_TITLE"), rb.getStr("EMPTY_USER_ERROR"));
            return;
        }
        if (!pass.equals(new String(confirmField.getPassword()))) {
            createErrorDialog(rb.getStr("INPUT_ERROR_TITLE"), rb.getStr("PASSWORD_MISMATCH_ERROR"));
            return;
        }

        Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
        crypt.resetKey();
        String cryptUser = Crypt.encode(crypt.encrypt(user));
        crypt.resetKey();
        String cryptPass = Crypt.encode(crypt.encrypt(pass));

        try {
            AAServerFactory.getAAServer(host).addUserToGroup(group, cryptUser, cryptPass, host);
        }
        catch (RemoteException re) {
            GTrace.trace(this, 805306369, "RemoteException trying to add a user: " + re);
            createErrorDialog(rb.getStr("CONNECTION_ERROR_TITLE"), rb.getStr("REMOTE_ADD_ERROR"));
            return;
        }
        panel.addUser(group, user, pass, host);
        dispose();
    }

    private void createErrorDialog(String title, String message)
    {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }

    // adds a labelled field; its label and tooltip come from key and key_tooltip
    private void addRow(String key, JComponent field, float y)
    {
        field.setToolTipText(rb.getStr(key + "_tooltip"));
        getContentPane().add(new JLabel(rb.getStr(key), SwingConstants.LEFT), new ScaledConstraints(0.05f, y, 0.40f, 0.15f));
        getContentPane().add(field, new ScaledConstraints(0.45f, y, 0.50f, 0.15f));
    }

    // adds a button with its mnemonic and tooltip
    private JButton addButton(String key, float x)
    {
        JButton button = new JButton(rb.getStr(key));
        setShortcut(button, key + "_mnemonic");
        button.setToolTipText(rb.getStr(key + "_tooltip"));
        button.addActionListener(this);
        getContentPane().add(button, new ScaledConstraints(x, 0.78f, 0.30f, 0.17f));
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
