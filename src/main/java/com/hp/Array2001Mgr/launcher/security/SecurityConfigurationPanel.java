package com.hp.Array2001Mgr.launcher.security;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.GuiHelpFrame;
import com.hp.PanDevice.Security.AAServerFactory;
import com.hp.PanDevice.Security.AAServer_IF;
import com.hp.PanDevice.Security.DBRecord;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.rmi.RemoteException;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Main panel for the Security Configuration wizard.  Key components are presented, with Close and Help buttons.
  * Essentially, there is a JPanel which contains the user information panel.  All remotely configurable 
  * security options can be accessed from this wizard.
  */

public class SecurityConfigurationPanel extends JPanel implements ActionListener, WindowListener
{
    private JButton closeButton, helpButton;

    // Label that displays the security status
    private JLabel  securityEnabledLabel;
	
    private UserInformationPanel         userInfoPanel; 
    private Message                      rb = new Message("com.hp.Array2001Mgr.launcher.security.security");
    private final static float           infoPanelX = 0.0f, infoPanelY = 0.0f; // upper left start point 
    private final static float           infoPanelWidth = 1.0f, infoPanelHeight = 0.9f;    
    private final static float           buttonWidth = .183f, buttonHeight = .085f, buttonSpacing = .005f; 
    private SecurityConfigurationFrame   parent; 
    private AAServer_IF server;
    private final static String  HELP_JAR_NAME = "Launcherhelp.jar";
    private final static String  HELP_SYS_NAME = "Launcher_Help.hs";
    private final static String  HELP_TOPIC_NAME = "Configure_Security_Dialog";

    GuiHelpFrame helpFrame = null;
    boolean      helpInit = false;  /* help system already tried to init       */
    String       helpTopic = SecurityConfigurationPanel.HELP_TOPIC_NAME;
    
    /** Constructor.  Connects to the security server on the given host via the <code>AAServer_IF</code>.
      * All GUI components are configured and added.
      *
      * @param parent the wizard's containing frame
      * @param host the host on which remotely configured value reside
      * @see com.hp.PanDevice.Security.AAServer_IF
      */
    
    public SecurityConfigurationPanel(SecurityConfigurationFrame parent, String host)
    {

        // configureLabels() asks the server for the security state, so the server lookup below
        // must run before it. addElements() places the buttons and label, so it must come after
        // both configure calls.
        super( new ScaledLayout() );
        this.parent = parent;
        server = AAServerFactory.getAAServer(host);

        configureButtons();
        configureLabels();
        userInfoPanel = new UserInformationPanel(parent, host);
        addElements();
        repaint();
    }

    /** Responds to button events.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        
        if (source == closeButton)
        {
            // The frame is hidden and disposed only when adminRecordExists() allows it. On false,
            // the error dialog has been shown and the wizard stays open.
            if(adminRecordExists())
            {
                parent.hide();
                parent.dispose();
            }
        }
        else if (source == helpButton) {
            // On the first successful setup, setupHelpSystem() has already shown the frame and
            // topic. Later presses reuse the existing frame through these calls.
            if (setupHelpSystem()) { helpFrame.show(); helpFrame.ShowHelp(helpTopic); }
        }
    }

   /**
     * Invoked when the Window is set to be the active Window. 
     */
	public void windowActivated(WindowEvent e)
	{
	}

    /**
     * Invoked when a window has been closed as the result of calling dispose on the window. 
     */
	public void windowClosed(WindowEvent e)
	{
	}

    /**
     * Invoked when the user attempts to close the window from the window's system menu. 
     */
	public void windowClosing(WindowEvent e)
	{
		// Same gate as the Close button, so closing from the system menu follows the same
		// administrator rule.
		if(adminRecordExists())
            {
                parent.hide();
                parent.dispose();
            }
	}

    /**
     * Invoked when a Window is no longer the active Window. 
     */
	public void windowDeactivated(WindowEvent e)
	{
	}

    /**
     * Invoked when a window is changed from a minimized to a normal state. 
     */
	public void windowDeiconified(WindowEvent e)
	{
	}

    /**
     * Invoked when a window is changed from a normal to a minimized state. 
     */
	public void windowIconified(WindowEvent e)
	{
	}

    /**
     * Invoked the first time a window is made visible. 
     */
    public void windowOpened(WindowEvent e)
    {
    }

    /** Obtains a reference to the user information panel */
    UserInformationPanel getUserInfoPanel()
    {
        return userInfoPanel;
    }

    /** Configures Close and Help buttons
      */
    private void configureButtons()
    {
        closeButton = new JButton(rb.getStr("closePanel"));
        helpButton = new JButton(rb.getStr("help"));

        setShortcut(closeButton, "closePanel_mnemonic");
        setShortcut(helpButton, "help_mnemonic");

        closeButton.setToolTipText(rb.getStr("closePanel_tooltip"));
        helpButton.setToolTipText(rb.getStr("help_tooltip"));

        closeButton.setEnabled(true);
        helpButton.setEnabled(true);

        closeButton.addActionListener(this);
        helpButton.addActionListener(this);
    }

    /** Configures the status label that indicates whether the system's security is enabled
      */
    private void configureLabels()
    {
        String  secEnabled = "Security: ";
        
        // A RemoteException shows "unknown" instead of stopping construction.
        try
        {
            if (server.isSecurityOn())
                secEnabled = secEnabled + "enabled";
            else
                secEnabled = secEnabled + "disabled";
        }
        catch (RemoteException e)
        {
            secEnabled = secEnabled + "unknown";
        }
        
        securityEnabledLabel = new JLabel(secEnabled, SwingConstants.LEFT);

        securityEnabledLabel.setToolTipText(rb.getStr("secLabel_tooltip"));
    }

    /** Adds all GUI components
      */
    private void addElements()
    {
        cAdd(userInfoPanel, this, infoPanelX, infoPanelY, infoPanelWidth, infoPanelHeight);
        // Positions are fractions of the panel. Help's x of 0.812 equals Close's x of 0.624 plus
        // buttonWidth 0.183 plus buttonSpacing 0.005. The row starts at y 0.91, just below the
        // info panel's 0.9 height.
        cAdd(closeButton, this, 0.624f, 0.90999997f, buttonWidth, buttonHeight);
        cAdd(helpButton, this, 0.81200004f, 0.90999997f, buttonWidth, buttonHeight);
        cAdd(securityEnabledLabel, this, .05f, 0.90999997f, .400f, buttonHeight);
    }
    
    // cAdd controls sets up all automatic GUI positionoing
    
    /** Sets the mnemonic of a button. */
    private void setShortcut(JButton button, String key)
    {
        // The resource value is a character index into the button label, not a character. For
        // example, label "Close" with value "0" gives mnemonic 'C'. A missing or non-numeric value
        // leaves -1, so no mnemonic is set. The index must also be less than the label length.
        int mnemonic = -1;
        String label = button.getText();
        try
        {
            mnemonic = Integer.parseInt(rb.getStr(key));
        }
        catch (Exception e)
        {
        }
        if (mnemonic >= 0 && label != null && label.length() > mnemonic)
            button.setMnemonic(label.charAt(mnemonic));
    }
    
    /** Adds a component to a container according to a constraints object, which is a scaled representation of a
	 * component's dimensions.  Constraints objects are necessary for the use of the
     * com.hp.Array2001Mgr.common.ScaledLayout,  layout manager.
     * @see com.hp.Array2001Mgr.common.ScaledConstraints
     * @see com.hp.Array2001Mgr.common.ScaledLayout
	*/
    private void cAdd(Component c, JPanel j, float x, float y, float w, float h) 
    {
        j.add(c,new ScaledConstraints(x,y,w,h));
    }

    /**
     * Decides whether the wizard may close. Returns true after showing an error dialog if the
     * record list cannot be fetched, true if the list is empty, and true if any record's first "|"
     * field is "Administrator". Otherwise it shows the no-admin dialog and returns false.
     */
    private boolean adminRecordExists()
    {
        java.util.Vector allRecords = null;
        java.util.StringTokenizer tokens = null;
        String          tempStr = null;

        try
        {
            allRecords = server.getAllRecords();
        }
        catch (java.rmi.RemoteException e)
        {
            GTrace.trace(this, 805306369, "Error: remote error verifying administrator exists before exiting.");
            JOptionPane.showMessageDialog(parent, rb.getStr("CONNECT_ERROR"), rb.getStr("CONNECTION_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
            
            return true;
        }
        catch (Exception e)
        {
            GTrace.trace(this, 805306369, "Error: exception occurred verifying administrator exists before exiting.");
            JOptionPane.showMessageDialog(parent, e.toString(), "EXCEPTION", JOptionPane.ERROR_MESSAGE);
            
            return true;
        }
        
        // An empty record list also allows closing.
        if(allRecords.size() == 0)
        {
            return true;
        }
        
        for (int i = 0; i < allRecords.size(); i++) 
        {
            tokens = new java.util.StringTokenizer(((DBRecord)allRecords.get(i)).toString(),"|");
            // Only records that split into at least four "|"-separated fields are examined. The
            // first field must equal "Administrator" exactly, including case. For example,
            // "Administrator|a|b|c" passes, but "Administrator|a" is skipped.
            if (tokens.hasMoreTokens() && tokens.countTokens() > 3) 
            {
		        tempStr = tokens.nextToken();
                if(tempStr.equals("Administrator"))
                {
                    return true;
                }
            }
        }
        
        JOptionPane.showMessageDialog(parent, rb.getStr("NO_ADMIN_ERROR"), rb.getStr("NO_ADMIN_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
        
        return false;
    }
    
    /**
     * Builds the help frame at most once. Returns true if a frame already exists. After one failed
     * attempt, helpInit stays true and later calls return false without retrying.
     */
    private boolean setupHelpSystem ()
    {
        if (this.helpFrame != null)
            return true;

        if (this.helpInit)
            return false;
        else
        {
            // Set before loading, so a failure is not retried on every Help press.
            this.helpInit = true;
            // Try to load the launcher help set; if it can't be loaded, no help is shown.

            String  urlName = "<none>";
           URL url=null;
			
           javax.help.HelpSet helpset;
           javax.help.JHelp browser;
			
           GTrace.trace(this, 1, "findhelpsetLAUNCHER(" + HELP_SYS_NAME + ")");

            // JavaHelp classes may be missing at runtime. NoClassDefFoundError is an Error, not an
            // Exception, so it needs its own catch.
            try
            {
                url = HelpSet.findHelpSet(getClass().getClassLoader(), HELP_SYS_NAME);
                GTrace.trace(this, 1, " URL: " + url);
                // findHelpSet returns null when the help set is not found. toString() then throws
                // NullPointerException, which the Exception handler below catches, leaving help
                // unavailable.
                urlName = url.toString();
                GTrace.trace(this, 1, "Help URL: " + urlName);

                helpset = new HelpSet(getClass().getClassLoader(), url);
                browser = new JHelp(helpset);
            }
            catch (NoClassDefFoundError cfex)
            {
                // the help system classes are not available
                GTrace.trace(this, 805306369,
                             "launcherHelpSystem class exception: " +
                             cfex);
                GTrace.trace(this, 805306369, "URL: " + urlName);
                helpset = null;
                browser = null;

            }

            catch ( Exception e )
            {
                // an exception occured.  could be the help jar isn't part of the subsystem
                // or another error.  We can't show help in that case.
                GTrace.trace(this, 805306369, "launcherHelpSystem exception: " + e);
                GTrace.trace(this, 805306369, "URL: " + urlName);
                helpset = null;
                browser = null;
            }

            url = null;		
            if (browser == null) {
                return false;}

            this.helpFrame = new GuiHelpFrame(browser, helpset);
                
			
			
            // If the topic cannot be shown, the frame is dropped. Since helpInit is already true,
            // later calls return false.
            if (! this.helpFrame.showHelp(helpTopic)) {
                this.helpFrame = null;
                return false;
            } else {
                this.helpFrame.pack();
                this.helpFrame.show();
                return true;
            }

        }
        
    }         
}
