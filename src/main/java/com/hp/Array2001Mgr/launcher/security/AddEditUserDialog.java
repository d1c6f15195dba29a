package com.hp.Array2001Mgr.launcher.security;

import com.hp.PanDevice.Security.AAServerFactory;
import com.hp.PanUtils.Crypt;
import com.hp.PanUtils.GTrace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/** Dialog that asks for a new account's user name, group and password, adds the account to the
  * security server and then to the user information table.
  */

public class AddEditUserDialog extends SecurityDialog
{
    private JTextField userField = new JTextField();
    private JComboBox groupBox = new JComboBox(new String[] {"Administrator", "User"});
    private String host;
    private UserInformationPanel panel;

    /** Creates and shows the dialog; the account goes to the server on the given host. */
    public AddEditUserDialog(SecurityConfigurationFrame parent, String title, String host, UserInformationPanel panel)
    {
        super(parent, title);
        this.host = host;
        this.panel = panel;

        // Each row's y and height are fractions of the content pane; rows are 0.15 high and start
        // 0.18 apart.
        addRow("addUserLabel", userField, 0.04f, 0.15f);
        addRow("addGroupLabel", groupBox, 0.22f, 0.15f);
        addRow("newPassLabel", passField, 0.40f, 0.15f);
        addRow("confirmPassLabel", confirmField, 0.58f, 0.15f);
        okButton = addButton("okButton", 0.15f, 0.78f, 0.17f);
        cancelButton = addButton("cancelButton", 0.55f, 0.78f, 0.17f);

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
        // The name is trimmed, so a name of only blanks counts as empty.
        String user = userField.getText().trim();
        String group = (String)groupBox.getSelectedItem();

        if (user.length() == 0) {
            createErrorDialog(rb.getStr("INPUT_ERROR_TITLE"), rb.getStr("EMPTY_USER_ERROR"));
            return;
        }
        // A null password means the mismatch was already reported, so the dialog stays open for
        // another try.
        String pass = confirmedPassword();
        if (pass == null)
            return;

        Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
        // The key is reset before each value, so the name and the password are each encrypted from
        // the same key state.
        crypt.resetKey();
        String cryptUser = Crypt.encode(crypt.encrypt(user));
        crypt.resetKey();
        String cryptPass = Crypt.encode(crypt.encrypt(pass));

        try {
            // The server gets the account first; after a RemoteException the table is left
            // unchanged and the dialog stays open.
            AAServerFactory.getAAServer(host).addUserToGroup(group, cryptUser, cryptPass, host);
        }
        catch (RemoteException re) {
            GTrace.trace(this, 805306369, "RemoteException trying to add a user: " + re);
            createErrorDialog(rb.getStr("CONNECTION_ERROR_TITLE"), rb.getStr("REMOTE_ADD_ERROR"));
            return;
        }
        // The table gets the plain name and password, not the encoded ones.
        panel.addUser(group, user, pass, host);
        dispose();
    }
}
