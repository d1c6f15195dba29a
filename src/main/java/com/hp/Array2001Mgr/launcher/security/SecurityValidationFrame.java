package com.hp.Array2001Mgr.launcher.security;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.PanDevice.Security.AAInvalidLoginException;
import com.hp.PanDevice.Security.AAServerFactory;
import com.hp.PanDevice.Security.AAServer_IF;
import com.hp.PanUtils.Crypt;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** Generic window that allows Administrators to login, then continues by configuring security options.
  */

public class SecurityValidationFrame extends JFrame implements ActionListener
{
    private JLabel userLabel, passLabel;
    private JTextField userField;
    private JPasswordField passField;
    private JButton submitButton;
    private Message rb = new Message("com.hp.Array2001Mgr.launcher.security.security");
    private int failureCount = 0;
    private String host;
    private AAServer_IF server; 

    /** Creates a security configuration window with a login scheme. 
      */
    public SecurityValidationFrame(String title, String hostname)
    {
        super(title);
        host = hostname;
        
        // ScaledLayout positions children by fractions of the content pane. The three rows start
        // at 0.05, 0.35 and 0.65 of its height.
        getContentPane().setLayout(new ScaledLayout());

        createLabels();
        createFields();
        createButtons();
        connectToServer();
        addElements();

        setSize(250, 125);
        // The frame becomes visible during construction, so the server is already looked up and
        // every field already exists when the user can press Submit.
        show();
    }

    /** Responds to any button presses on the main frame.
     */
    public void actionPerformed(ActionEvent ae)
    {
        String user, pass;
        
        user = userField.getText();
        pass = new String(passField.getPassword());

        boolean isOn=true;

        // If security is off on the array, the configuration frame opens with no credential check.
        try {// Let user enter system without authentication if
            //Security is not enable on the Array
            isOn=server.isSecurityOn();

            if(false==isOn) {
                new SecurityConfigurationFrame(rb.getStr("CONFIG_SECURITY_TITLE"), host);
                closeFrame();
                return ; //leave actionPerformed now
            }


	    try {
		// The user name and password are each encrypted starting from the original key state.
		// resetKey() between them ensures this.
		Crypt crypt = new Crypt("<crypt-key>");
		/* Crypt Name */
		//Use temp var in case key is reset
		String cryptUser = Crypt.encode(crypt.encrypt(user));
	
                crypt.resetKey(); //Reset key to orig value
		/* Crypt Password */
		String cryptPass = (pass==null)?null:Crypt.encode(crypt.encrypt(pass));
	     
                /* Login to server */
		server.login(host, cryptUser, cryptPass);	     
	    }
	    catch(AAInvalidLoginException aile) {
		// failureCount lasts for the life of this frame. The first two invalid logins clear both
		// fields for a retry. The third closes the frame.
		failureCount++;
               
		if(failureCount < 3) {
                    GTrace.trace(this, 1, "Invalid login attempt to security configuration: " + aile);
		    createErrorDialog(rb.getStr("LOGIN_ERROR_TITLE"), aile.getLocalizedMessage());
		    userField.setText("");
		    passField.setText("");
		}
		else {
		    GTrace.trace(this, 1, "User failed three times attempting to login to security configuration.");
		    showFinalErrorMessage(rb.getStr("ERROR_OUT"));
		}
		
		return;
	    }
	    catch(RemoteException re) {
		GTrace.trace(this, 805306369, "Failure to connect to remote system: " + re);
		showFinalErrorMessage(rb.getStr("CONNECT_ERROR"));
		return;
	    }
	}
        catch (Exception e) {
            // Catches failures from isSecurityOn() and anything else thrown outside the inner
            // handlers. Each one shows the connect error and closes the frame.
            GTrace.trace(this, 805306369, "Failure to connect to remote system: " + e);
            showFinalErrorMessage(rb.getStr("CONNECT_ERROR"));
            return;
        }
	    
        // The Server allowed them to login.  Check if it was an Admin.

        if(true==isOn) {
            // The user name is encoded the same way as for login: a new Crypt with the key reset.
            // isAdminUser() therefore receives the same encoded value that login() accepted.
            Crypt crypt = new Crypt("<crypt-key>");
            crypt.resetKey(); //Reset key to orig value
            /* Crypt Name */
            //Use temp var in case key is reset
            String cryptUser = (user==null)?null:Crypt.encode(crypt.encrypt(user)); 
            
            try {
                // A successful login is not enough. Only administrators may continue, and anyone
                // else is shown an error and the frame closes.
                if(!server.isAdminUser(cryptUser)) 
                    {
                        GTrace.trace(this, 1, "Non-administrative user attempted to login to security configuration.");
                        showFinalErrorMessage(rb.getStr("ADMIN_ERROR"));
                        return;
                    }
            }
            catch(RemoteException re) {
                GTrace.trace(this, 805306369, "Failure to connect to remote system: " + re);
                showFinalErrorMessage(rb.getStr("CONNECT_ERROR"));          
                return;
            }
        }
        
        // At this point, every check has been passed.
        // Go ahead and show the security configuration tabbed panel.
        new SecurityConfigurationFrame(rb.getStr("CONFIG_SECURITY_TITLE"), host);
        // The configuration frame is opened before this frame is disposed.
        closeFrame();
    }

    /** Creates an error dialog with a custom title and error message. */
    private void createErrorDialog(String title, String message)
    {
	JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }
    
    /** Presents an error to the user and closes this dialog.
      */
    private void showFinalErrorMessage(String error)
    {
	createErrorDialog(rb.getStr("LOGIN_ERROR_TITLE"), error);
	closeFrame();
    }

    /** Closes this dialog.
      */
    private void closeFrame()
    {
	hide(); //super
	dispose(); //super
    }

    /** Creates the text labels for the login panel */
    private void createLabels()
    {
        userLabel = new JLabel(rb.getStr("secUserLabel"), SwingConstants.LEFT);
        passLabel = new JLabel(rb.getStr("secPassLabel"), SwingConstants.LEFT);        
    }

    /** Creates the text fields for the login panel */
    private void createFields()
    {
        userField = new JTextField();
	passField = new JPasswordField();
        
        userField.setToolTipText(rb.getStr("secUserField_tooltip"));

	passField.setToolTipText(rb.getStr("secPassField_tooltip"));
    }
  
    /** Creates the submit button */ 
    private void createButtons()
    {
        submitButton = new JButton(rb.getStr("secSubmitButton"));
        setShortcut(submitButton, "secSubmitButton_mnemonic");
	submitButton.setToolTipText(rb.getStr("secSubmitButton_tooltip"));
        submitButton.setEnabled(true);
        submitButton.addActionListener(this);
    }

    // sets up a mnemonic for a certain button.
    private void setShortcut(JButton button, String key) {
        int mnemonic = -1;
        String label = button.getText();
        try {
            mnemonic = Integer.parseInt(rb.getStr(key));
        } catch (Exception e) {}

        // Same rule as the configuration panel: the resource gives a label index, and invalid or
        // out-of-range values set no mnemonic.
        if ((mnemonic >= 0) && (label != null) && (label.length() > mnemonic)) {
            button.setMnemonic(label.charAt(mnemonic));
        }
    }
    
    // adds GUI components
    private void addElements()
    {
        getContentPane().add(userLabel, new ScaledConstraints(0.05f, 0.05f, 0.40f, 0.25f));
        getContentPane().add(userField, new ScaledConstraints(0.45f, 0.05f, 0.50f, 0.25f));
        getContentPane().add(passLabel, new ScaledConstraints(0.05f, 0.35f, 0.40f, 0.25f));
        getContentPane().add(passField, new ScaledConstraints(0.45f, 0.35f, 0.50f, 0.25f));
        getContentPane().add(submitButton, new ScaledConstraints(0.30f, 0.65f, 0.40f, 0.30f));
    }

    private void connectToServer() 
    {
        server = AAServerFactory.getAAServer(host);
    }
}
