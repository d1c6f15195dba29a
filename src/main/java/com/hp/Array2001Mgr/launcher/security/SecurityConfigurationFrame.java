package com.hp.Array2001Mgr.launcher.security;

import javax.swing.JFrame;

/** Window of the security configuration.  It holds the configuration panel, which also decides
  * when the window may close.
  */

public class SecurityConfigurationFrame extends JFrame
{
    /** Creates and shows the configuration window for the security server on the given host. */
    public SecurityConfigurationFrame(String title, String host)
    {
        super(title);
        SecurityConfigurationPanel panel = new SecurityConfigurationPanel(this, host);

        getContentPane().add(panel);
        // Closing the window does nothing by itself; the panel, added as the window listener,
        // decides whether it closes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(panel);

        setSize(500, 350);
        show();
    }
}
