package com.hp.Array2001Mgr.launcher.security;

import com.hp.Array2001Mgr.common.ScaledConstraints;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Dialog that asks for a user's new password twice and hands it to the user information panel,
  * which sends it to the security server.
  */

public class EditPasswordDialog extends SecurityDialog
{
    private UserInformationPanel panel;
    private String user;

    /** Creates and shows the dialog for the given user's password. */
    public EditPasswordDialog(SecurityConfigurationFrame parent, String title, UserInformationPanel panel, String user)
    {
        super(parent, title);
        this.panel = panel;
        this.user = user;

        // The user name is passed as the message argument of the label.
        getContentPane().add(new JLabel(rb.getStr("editUserLabel", user), SwingConstants.LEFT),
                             new ScaledConstraints(0.05f, 0.05f, 0.90f, 0.20f));
        addRow("newPassLabel", passField, 0.28f, 0.20f);
        addRow("confirmPassLabel", confirmField, 0.51f, 0.20f);
        okButton = addButton("okButton", 0.15f, 0.76f, 0.20f);
        cancelButton = addButton("cancelButton", 0.55f, 0.76f, 0.20f);

        setSize(380, 170);
        show();
    }

    /** Checks that both entries agree and changes the password. */
    public void actionPerformed(ActionEvent ae)
    {
        // Any other source, such as Cancel, closes the dialog without a change; a mismatch keeps
        // it open.
        if (ae.getSource() == okButton) {
            String pass = confirmedPassword();
            if (pass == null)
                return;
            panel.changePasswords(user, pass);
        }
        dispose();
    }
}
