/*
 * Builds and drives the launcher window. setup first works out whether it runs as an application
 * or an applet, then reads the arguments into a host and the discover-all flag, resolves that
 * host, builds the menus and the device tab, starts the refresh timer, and fills the device list.
 * The order in setup matters because each step reads fields that an earlier step set: checkArgs
 * sets host, setHostName sets hostname, initWidgets creates list, and initUtils and initDeviceInfo
 * use list. Launch requests arrive as queued events that carry a Device, and menu actions open
 * help or the security window.
 */
package com.hp.Array2001Mgr.launcher;

import com.hp.Array2001Mgr.gui.GuiHelpFrame;
import com.hp.Array2001Mgr.launcher.security.SecurityValidationFrame;
import com.hp.PanDevice.HostDataGatherer.HostDataGathererFactory;
import com.hp.PanDevice.HostDataGatherer.HostDataGatherer_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.JCoreLogon;
import com.hp.PanUtils.Message.Message;
import com.hp.commandview.common.ui.gui.HpAppletFrame;
import com.hp.commandview.common.ui.gui.HpController;
import com.hp.commandview.common.ui.gui.HpPanel;
import com.hp.commandview.common.ui.gui.HpSplitPane;
import com.hp.commandview.common.ui.gui.thread.HpRefreshTimer;
import com.hp.commandview.common.ui.gui.widgets.HpMenuBarManager;
import com.hp.commandview.common.ui.gui.widgets.HpOptionPane;
import com.hp.commandview.common.ui.gui.widgets.HpTabs;
import com.hp.commandview.common.util.EventContainer;
import com.hp.commandview.common.util.EventQ;
import com.hp.commandview.common.util.EventQListener;
import com.hp.commandview.common.util.HpConstants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;

/**
 * The constructor registers this object with the event queue for exit and launch-trigger events,
 * and initWidgets adds it as the listener for the help and security menu items.
 */
public class LauncherController implements HpController, ActionListener,
        EventQListener {

    private HpAppletFrame frame; // the container we live in
    private HpTabs tabs;
    private HpMenuBarManager menuBar;
    private HpPanel statusPanel;

    private DeviceList list; // the list of known devices
    private DeviceInfo info; // loads/holds the DeviceInfo

    /**
     * Set by setup. It decides where the arguments come from, how the host is resolved, and
     * whether doLaunch uses the exec entry or the applet entry of a device type.
     */
    private boolean inApplet=false;
    private InetAddress hostname = null;
    /**
     * In application mode this is the name taken from the arguments. In applet mode it is replaced
     * by the resolved name of the codebase host.
     */
    private String host=null;
    /**
     * codebase and docbase are only assigned in applet mode; in application mode they stay null
     * but are still passed to Spawner.
     */
    private URL codebase;
    private URL docbase;

    private static final String HELP_JAR_NAME = "Launcherhelp.jar";
    private static final String HELP_SYS_NAME = "Launcher_Help.hs";
    private static final String HELP_TOPIC_NAME = "Intro";

    GuiHelpFrame helpFrame = null; // the help window
    /**
     * Set on the first help attempt. A failed setup is never retried, so every later help click
     * shows the NO_HELP dialog.
     */
    boolean helpInit = false;
    String helpTopic = HELP_TOPIC_NAME;

    /**
     * Makes initDeviceInfo scan for hosts instead of adding only the resolved host.
     */
    private boolean discoverAll = false;		//-all switch

    private Message rb;  //the resource bundle to the launchertext file

    public LauncherController(){
        try{
            rb = new Message("com.hp.Array2001Mgr.launcher.launchertext");
        }catch(Exception e){
            // setup has not run yet, so frame is still null here, and the text is fixed because
            // the bundle itself failed to load.
            HpOptionPane.showMessageDialog(frame, "Launcher resource bundle not found.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit( 1 );            
        }
        EventQ.getInstance().requestEvents("exit_event", this);
        EventQ.getInstance().requestEvents(LauncherConstants.LAUNCH_GUI_TRIGGER, this);
    }

    public void setup(HpAppletFrame view){
        frame = view;
        if (frame.getParameter("APP",null).equals("APPLICATION")){
            inApplet = false;
        }
        else{
            inApplet = true;
        } 
        // Must run in this order: each call reads fields set by the call before it.
        checkArgs();
        setHostName();
        initWidgets();
        initUtils();
        initDeviceInfo();        
    }

    /******************************************************************
     * Check to see if a switch is present on the command line.
     */
    private boolean isSwitchPresent( String[] cmdString, String swch )
    {
        // Exact, case-sensitive match against every argument, so "-ALL" is not recognised.
        for( int i=0;i<cmdString.length;i++ )
        {
            if( cmdString[i].equals( swch ) )
                return( true );
        }
        return( false );
    }

    public void checkArgs(){
        String[] args;

        if (!inApplet){
            args = frame.getArgs();
        }
        else{
            // In applet mode the whole ARGUMENTS value becomes one element, so a switch only
            // matches when ARGUMENTS is exactly that switch.
            args = new String[1];
            // setup the web client params
            PanConfigParams.inApplet( frame );	
            GTrace.webClient(true);
            args[0] = PanConfigParams.getKeyValue("ARGUMENTS", "<none>");
            System.out.println("ARGUMENTS = " + args[0]);
            // A value starting with http: is replaced by the same placeholder used when the key is
            // missing.
            if (args[0].startsWith("http:"))
                args[0] = "<none>";
        }

        // Shows usage and exits before any widget or host lookup happens.
        if( isSwitchPresent( args, "-?" ) )
        {
            usage();
            System.exit( 0 );
        }

        if( isSwitchPresent( args, "-all" ) )
        {
            discoverAll = true;
        }

        // Worked examples: no arguments gives localhost; {"-all"} gives localhost;
        // {"array1","-all"} gives array1; {"array1"} gives array1; three or more arguments give
        // localhost. In applet mode host stays null until setHostName fills it.
        if (!inApplet){
            if (args.length == 1 &&
                    discoverAll )
            {
                host = "localhost";
            }
            else if( args.length == 2 &&
                    discoverAll )
            {
                host = args[0];
            }
            else if (args.length==1){
                host = args[0];
            }
            else{
                host="localhost";
            }
        }
    }

    /**
     * An unresolvable name shows ERROR_101 with that name and ends the process. Any other failure
     * shows the exception message and also exits.
     */
    private void setHostName(){
        try{
            if (!inApplet){
				hostname = InetAddress.getByName(host);
            }
            else{
                JCoreLogon.inApplet();
				docbase = frame.getDocumentBase();
				codebase = frame.getCodeBase();
				// In applet mode the host comes from the codebase URL, not from the arguments.
				hostname = InetAddress.getByName(codebase.getHost());
				host = hostname.getHostName();
            }
        }catch(UnknownHostException uhe){
            HpOptionPane.showMessageDialog(frame, rb.getStr("ERROR_101", host), rb.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
			System.exit( 1 );
        }catch(Exception e){
            HpOptionPane.showMessageDialog(frame, e.getMessage(), rb.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
			System.exit( 1 );
        }
    }

    public void initWidgets(){
        // info is shared: the DeviceList built from it and doLaunch's type lookup both use this
        // same instance.
        info = new DeviceInfo();
        list = new DeviceList(info);

        tabs = new HpTabs();
        
        HpSplitPane splitPane = new HpSplitPane();
        splitPane.setDividerLocation(180);
                
        menuBar = new HpMenuBarManager(frame);
        menuBar.setDefaultMenuBar();

        //Give the applet an about box	
		JPanel aboutPanel = new JPanel(new BorderLayout());
        JTextArea about = new JTextArea(rb.getStr("APPLET_INFO") );
        about.setEditable(false);
        about.setBackground(HpConstants.defaultPanelBackgrd);
        aboutPanel.add(about, BorderLayout.CENTER);
        menuBar.setAboutBox(aboutPanel);
        
        //build a tools menu and add the help item to the menu bar
		String toolsMenuTitle = rb.getStr("TOOLS_MENU_TITLE");
		// TOOLS_MENU_MN is an index into the title, not a character. For example, the title
		// "Tools" with "0" gives the mnemonic 'T'. A non-numeric value or an index past the
		// title's end throws here.
		int mnemonic = Integer.parseInt(rb.getStr("TOOLS_MENU_MN"));
		JMenu toolsMenu =  new JMenu(toolsMenuTitle);
		toolsMenu.setMnemonic(toolsMenuTitle.charAt(mnemonic));
		JMenuItem securityItem = new JMenuItem(rb.getStr("SECURITY_MENU_TITLE"));
		securityItem.addActionListener(this);
		toolsMenu.add(securityItem);
		// Inserting at index 1 puts Tools between File and Help, which the addMenuItem call below
		// relies on.
		menuBar.add(toolsMenu, 1);
        // actionPerformed recognises this item by comparing its action command with the same
        // LAUNCHER_DROPDOWN_HELP_TITLE string. The mnemonic is the first character of the shortcut
        // string.
        JMenuItem helpItem = new JMenuItem(rb.getStr("LAUNCHER_DROPDOWN_HELP_TITLE"),rb.getStr("LAUNCHER_DROPDOWN_HELP_SHORTCUT").charAt(0));
        helpItem.addActionListener(this);		
		// The help item goes into menu 2 (File, Tools, Help) at position 0.
		menuBar.addMenuItem(2, helpItem, 0);
                
        DeviceTreePanel treePane = new DeviceTreePanel(list);   
        splitPane.setLeftComponent(treePane);
        
        InfoPanel infoPanel = new InfoPanel();
        splitPane.setRightComponent(infoPanel);
        
        tabs.addTab(rb.getStr("DEVICES_TAB"), splitPane);
        
        //Add the menu and the tabs to the frame
        frame.add(menuBar);
        frame.add(tabs);

        // hostname was resolved in setHostName. The same label is restored after background
        // discovery overwrites it.
        frame.setDeviceName(hostname.getHostName()+" : "+hostname.getHostAddress());
        frame.setTitle(rb.getStr("LAUNCHER_FRAME_TITLE"));
    }
    
    private void initDeviceInfo(){
        try{
            if( !discoverAll )
            {
                list.addHost(hostname.getHostName());
            }else{
                String useHost = hostname.getHostName();
                // The host scan runs on the calling thread; only the per-host adds are moved to
                // the new thread.
                final String[] hostList = getHosts(useHost);
                
                // A null or empty scan result is only traced. In -all mode this leaves the list
                // with no hosts at all, not even the local one.
                if( hostList != null && hostList.length > 0 )
                {
                    // Add the discovered hosts on a separate thread
                    // so the GUI shows before discovery is complete.
                    Runnable myRunnable = new Runnable(){
                        public void run(){
                            // Each host is added on its own. A failure is traced and the loop
                            // moves on to the next host.
                            for (int i=0; i<hostList.length; i++){
                                try{
                                    frame.setDeviceName("Discovering host: "+hostList[i]);
                                    list.addHost(hostList[i]);
                                }catch( Exception e ){
                                    GTrace.trace( this, 1,"LauncherController.initDeviceInfo(): "+e.getMessage());
                                }
                            }
                            
                            // Puts back the title label that the progress messages replaced.
                            frame.setDeviceName(hostname.getHostName()+" : "+hostname.getHostAddress());
                        }
                    };
                    
                    // Start the discovery thread
                    Thread myThread = new Thread(myRunnable);
                    myThread.start();
                }else{
                    GTrace.trace( this, 805306369,"LauncherController.initDeviceInfo(): hostList not found");
                }
            }
        }
        catch( DatabaseConnectionException dce )
        {
            GTrace.trace( this, 805306369,"LauncherController.initDeviceInfo()-1: "+dce.getMessage() );
            HpOptionPane.showMessageDialog(frame, dce.getMessage(), rb.getStr( "INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch( DatabaseCommunicationException exc )
        {
            GTrace.trace( this, 805306369,"LauncherController.initDeviceInfo()-2: "+exc.getMessage() );
            HpOptionPane.showMessageDialog(frame, exc.getMessage(), rb.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch( DatabaseSecurityException sexc )
        {
            GTrace.trace( this, 805306369,"LauncherController.initDeviceInfo()-3: "+sexc.getMessage() );
            HpOptionPane.showMessageDialog(frame, sexc.getMessage(), rb.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch( Exception e )
        {
            String msg = e.getMessage();
            // Falls back to the ERROR_110 text when the exception carries no message.
            if( msg == null )
            {
            	msg = rb.getStr("ERROR_110");
            }
            GTrace.trace( this, 805306369,"LauncherController.initDeviceInfo()-4: "+msg );
            HpOptionPane.showMessageDialog(frame, msg, rb.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    //Contact the host and get the HOST_LIST and return the information
    private String[] getHosts(String host) throws RemoteException{
        // The factory picks a gatherer for the given host. The scan result is returned unchanged
        // and may be null, which the caller checks.
        HostDataGatherer_IF host_info =
        HostDataGathererFactory.getHostDataGatherer(host);
        
        return host_info.scanForHosts();
    }


    /** initializes some system utilities
     */

    public void initUtils(){

        //Keep tooltips open indefinitely.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

        //set up the refresh callback, which updates the DeviceList
        HpRefreshTimer.getInstance().setRefreshCallback(list);
        // list must already exist from initWidgets; setup's call order guarantees this.
        HpRefreshTimer.getInstance().schedule();

    }

    /**
     * Only clears the frame reference. eventSent calls this just before System.exit.
     */
    public void shutdown(){

        frame=null;
    }

    /** This should be called by the GUI when a user wants to launch something
     * @param device the device to be launched
     */
    public void doLaunch(Device device){
        DeviceTypeInfo typeInfo = null;

        try{
            // The type key joins the vendor and product IDs. An unknown key shows ERROR_105 and
            // launches nothing.
            typeInfo = info.getType(device.getVendorID()+device.getProductID());
        }catch(ProductIDNotFoundException e){
            HpOptionPane.showMessageDialog(frame, rb.getStr("ERROR_105"), rb.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // When INSTALLED_IN_OPEN_SAM is "true" in any letter case, an application-mode launch
        // targets the launcher's own host instead of the device's host. Applet mode always uses
        // the launcher's host.
        String ovsam = PanConfigParams.getKeyValue("INSTALLED_IN_OPEN_SAM", "false" );                    
        if(!inApplet){
            // Entry 0 is the one used. An empty string means the type has no program to launch.
            if(!typeInfo.getExec(0).equals("")){
                if (ovsam.equalsIgnoreCase("true"))
                    Spawner.exec(typeInfo.getExec(0), host, device.getSerialNumber(), frame, codebase, docbase);
                else
                    Spawner.exec(typeInfo.getExec(0), device.getHost(), device.getSerialNumber(), frame, codebase, docbase);
            }else{
                HpOptionPane.showMessageDialog(null, rb.getStr("ERROR_105"), rb.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
            }
        }else{
            // In applet mode the applet entry is used instead of the exec entry.
            if( !typeInfo.getApplet(0).equals("")){
                Spawner.exec(typeInfo.getApplet(0),host,  device.getSerialNumber(), frame, codebase, docbase);
            }
            else{
                HpOptionPane.showMessageDialog(null, rb.getStr("ERROR_105"), rb.getStr ("INTERNAL_ERROR"),JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    public void actionPerformed(ActionEvent evt){
		String arg = evt.getActionCommand();
			
		// Menu items are told apart only by their label text, so these lookups must match the
		// strings used in initWidgets.
		if( arg.equals(rb.getStr("LAUNCHER_DROPDOWN_HELP_TITLE")) )
		{
			if ( setupHelpSystem() )
			{			
				// On a first successful setup the frame has already been shown with the topic;
				// showing it again here is harmless and also covers the reuse case.
				helpFrame.show();			
				helpFrame.ShowHelp(helpTopic);
			}
			else
			{
				HpOptionPane.showMessageDialog( frame, rb.getStr("NO_HELP"),rb.getStr ("NO_HELP_TTL"), JOptionPane.INFORMATION_MESSAGE);
            }
			return;
		}
		if( arg.equals(rb.getStr("SECURITY_MENU_TITLE")) )
		{
			// A new validation window for the current host opens on every click.
			new SecurityValidationFrame(rb.getStr("SECURITY_FRAME_TITLE"), host);
		}
    }

	/**
	 * 
	 * Description :
	 *		Dynamic help system set up.
	 *
	 * Return :
	 *		success - true
	 *		failure - false for returned error message.
	 *
	 */
	private boolean setupHelpSystem(){
		// Placeholder used in the trace output if a failure happens before the URL is known.
		String urlName = "<none>";
		JHelp browser;
		HelpSet helpset;
		java.net.URL url = null;

		// Reuses a frame left over from an earlier successful setup.
		if (helpFrame != null) // if theres already a frame open we'll just use it
			return true;
		if (helpInit )
			return false;

		helpInit = true;
	
		// find the HelpSet file on the class path and create the HelpSet object
		GTrace.trace( this, 1, "findhelpsetLAUNCHER("+LauncherController.HELP_SYS_NAME+")" );
		try {
			String helpPath = LauncherController.HELP_SYS_NAME;			
			// Looks for Launcher_Help.hs through the class loader. If no URL is found, the
			// toString call below fails and the generic catch turns that into a false result.
			url = HelpSet.findHelpSet(this.getClass().getClassLoader(), helpPath);
			
			GTrace.trace( this, 1, " URL: "+url);			

			urlName = url.toString();
			GTrace.trace(this, 1,"Help URL: " + urlName );
			helpset = new HelpSet(this.getClass().getClassLoader(), url); 
			browser = new JHelp(helpset);
		} catch (NoClassDefFoundError e) {
			GTrace.trace(this, 805306369, "launcherHelpSystem class exception: " + e);
			GTrace.trace(this, 805306369, "URL: " + urlName);
			helpset = null;
			browser = null;
		} catch (Exception e) {
			GTrace.trace(this, 805306369, "launcherHelpSystem exception: " + e);
			GTrace.trace(this, 805306369, "URL: " + urlName);
			helpset = null;
			browser = null;
		}
		
		url = null;
				
		if (browser == null)
			return false;

		helpFrame = new GuiHelpFrame (browser, helpset); // make a new frame and pop it up...
		// If the topic cannot be shown the frame is dropped. Because helpInit stays true, help
		// then remains unavailable for the rest of the run.
		if ( !helpFrame.showHelp( helpTopic ) )
		{
			helpFrame = null;
			return( false );
		}
		helpFrame.pack();
		helpFrame.show();
		return( true );
	}

    
    /** events
     */
    public void eventSent(EventContainer event){
        // Ends the process with status 0 once the frame reference is cleared.
        if (event.is("exit_event")==true){
            shutdown();
            System.exit(0);
        }
        else if (event.is(LauncherConstants.LAUNCH_GUI_TRIGGER)==true &&
                event.getDataChunk() instanceof Device){
            doLaunch((Device) event.getDataChunk());
        }
    }

    /**
     * Called from checkArgs for -?, before any window content exists; the caller exits right
     * after.
     */
    public void usage()
    {
        HpOptionPane.showMessageDialog( frame, rb.getStr("USEAGE_INFO"), rb.getStr("LAUNCHER_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
    }
}
