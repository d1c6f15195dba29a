package com.hp.Array2001Mgr.launcher;

import com.hp.PanUtils.GTrace;
import com.hp.commandview.common.util.EventContainer;
import com.hp.commandview.common.util.EventQ;
import com.hp.commandview.common.util.EventQListener;
import com.hp.commandview.common.util.HpStrResource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class implements a JTree structure to display a hierarchical
 * listing of hosts and their connected devices.
 *
 */

class DeviceTree extends JTree implements EventQListener, TreeSelectionListener
{
    /* Resource bundle */
    private HpStrResource rb;

    /* Instance variables */
    private DeviceList devList;

    /** Vector containing the device list data. **/
    private Vector currentInfo;
    
    /** Root node of JTree. **/
    private DefaultMutableTreeNode root;
    
    /** Hashtable containing hosts and coresponding DefaultMutableTreeNode **/
    private Hashtable hashtable;
    
    /** Static variable to hold this instance of DeviceTree. **/
    private static DeviceTree deviceTree;
    
    /** used for expanding tree on the first time through. **/
    private boolean firstTime = true;

    /** Model for the tree */
    private DefaultTreeModel model;

    /** Popup menu for tree right-click */
    private JPopupMenu popup;

    /** Menu item on the popup */
    private JMenuItem menuItem;

    /** Menu item listener */
    private JMenuItemAL listener;

    /** Class object used for synched on the static variables **/
    static Class deviceTreeClass;

    /**
     * Constructor - Creates the tree. The tree is populated in the
     * setDeviceList() method.
     */
    DeviceTree(DeviceList deviceList, DefaultMutableTreeNode node)
    { 
        super(node);
        
        /* Get a reference to the resource bundle */
        try
        { rb = new HpStrResource("com.hp.Array2001Mgr.launcher.launchertext"); }
        catch (Exception e)
        { rb = null; }
        
        // The root node is a bare holder for host nodes, so it is hidden and each host gets its
        // own expand handle instead.
        setRootVisible(false);
        setShowsRootHandles(true);
        
        // Single selection keeps getSelectionPath() meaningful for valueChanged and the popup
        // listener, which act on one device.
        getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
                
        /* Set style of lines */
        putClientProperty("JTree.lineStyle", "Angled");
        
        /* Listen for when the selection changes */
        addTreeSelectionListener(this);
        
        popup = new JPopupMenu();
        
        // rb is null when the resource bundle failed to load, so this line throws in that case;
        // the catch above only defers the failure.
        menuItem = new JMenuItem(rb.getStr("LAUNCH_DEVICE_POPUP"));
        listener = new JMenuItemAL();
        menuItem.addActionListener(listener);
        popup.add(menuItem);

        addMouseListener(new MyMouseListener(this, popup));

        root = node;
        hashtable = new Hashtable();
        
        devList = deviceList;

        // A fresh model is built on the same root so that insertNodeInto calls below fire the
        // node-inserted events the view needs.
        model = new DefaultTreeModel(root);
        this.setModel(model);

        /* Catch the device refresh even so that we can update accordingly */
        EventQ.getInstance().requestEvents(LauncherConstants.SELECTION_INFO_CHANGE_EVENT,
            this);
        // Both events are requested here, but eventSent only acts on DEVICE_REFRESH_EVENT;
        // selection events arrive and are ignored.
        EventQ.getInstance().requestEvents(LauncherConstants.DEVICE_REFRESH_EVENT,
            this);

        /* Static reference to this instance */
        deviceTree = this;
        
    }


    /**
     * Static getter for the current instance.
     */
    static DeviceTree getInstance()
    {
        // Returns the most recently constructed tree, or null before any DeviceTree exists;
        // JMenuItemAL relies on this.
        return deviceTree;
    }
    
    
    /**
     * Return the device list
     */
    DeviceList getDeviceList()
    { return devList; }

    
    /**
     * Add a Device node to the JTree - it's added beneath parent
     *
     * @param parent The node that the Device will be added to
     * @param d Device info
     */
    private TreeNode addDevice(TreeNode parent, Device d)
    {
        // Create the node
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(d);
       
        // insert node into tree
        if (parent instanceof DefaultMutableTreeNode)
            model.insertNodeInto
                (node, (MutableTreeNode)parent, parent.getChildCount());
        else
            { GTrace.trace(this, 805306369,
                rb.getStr("NODE_ADD_ERROR", parent));}

        // The node is returned even when it was not inserted because the parent was not a
        // DefaultMutableTreeNode.
        return node;
        
    } //end addDevice()



    /**
     * Add a host to the JTree
     *
     * @param myHost MyHost object
     */

    private TreeNode addHost(MyHost myHost)
    {
        // Create the node
        DefaultMutableTreeNode node =
            new DefaultMutableTreeNode(myHost);
       
        // insert node into root -- since this is a host add, it's child
        // of the root
        model.insertNodeInto(node, root, root.getChildCount());

        // add to the hashtable for quick node access by host name
        hashtable.put(myHost.getHostName(), node);

        // The hashtable key is the host name, so a later host with the same name replaces the
        // earlier entry while the first tree node stays.
        return node;
        
    } //end addHost()


    /**
     * Implementation of EventQListener interface.
     */
    public void eventSent(EventContainer event)
    {

        if (event.is(LauncherConstants.DEVICE_REFRESH_EVENT))
        {
	        // The lock is the DeviceTree class object, lazily resolved, so this update and
	        // setDeviceList never run at the same time across instances.
	        synchronized ((deviceTreeClass==null)
		        ?(deviceTreeClass =
		        classForName("com.hp.Array2001Mgr.launcher.DeviceTree")):deviceTreeClass)
            {
                /* Get current device list */
                Vector hostList = devList.getHostCopy();
                // Copies are taken so the list can change elsewhere while these loops walk them.
                Vector deviceList = devList.getDevicesCopy();

                /* Iterate through the host list and look for updated host entries */
                for (int i = 0; i < hostList.size(); i++)
                {
                    /* Get the current host and see if that host's status has changed */
                    MyHost myNewHostInfo = (MyHost)hostList.elementAt(i);

                    /* Find the host in the tree that matches the current host */
                    for (int j = 0; j < root.getChildCount(); j++)
                    {
                        /* Tree node for the host data */
                        DefaultMutableTreeNode parent =
                            (DefaultMutableTreeNode) root.getChildAt(j);

                        /* Get the host data */
                        MyHost myOldHostInfo = (MyHost) parent.getUserObject();

                        /* Compare the host names. If they're the same, update the
                         * status info. */
                        if (myOldHostInfo.getHostName().equals(myNewHostInfo.getHostName()))
                        {
                            // Device data is refreshed only when the host status changed; a
                            // refresh with the same host status leaves device nodes untouched.
                            if (myOldHostInfo.getStatus() !=  myNewHostInfo.getStatus())
                            {
                                /* Save the new host data to the tree root */
                                parent.setUserObject(myNewHostInfo);

                                /* Now search the list of devices */
                                for (int k = 0; k < deviceList.size(); k++)
                                {
                                    /* Pull out the device data */
                                    Device myNewDeviceInfo = (Device)deviceList.elementAt(k);

                                    /* Search through the tree looking for a matching device */
                                    for (int l = 0; l < parent.getChildCount(); l++)
                                    {
                                        /* Tree node for the device data */
                                        DefaultMutableTreeNode child =
                                            (DefaultMutableTreeNode)parent.getChildAt(l);

                                        /* Get the device data */
                                        Device myOldDeviceInfo = (Device)child.getUserObject();

                                        /* If the devices match update the device info */
                                        if (myOldDeviceInfo.sameDeviceAs(myNewDeviceInfo))
                                        {
                                            // Only the first matching child is replaced; break
                                            // moves on to the next new device.
                                            child.setUserObject(myNewDeviceInfo);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
            // The nodes share their user objects with the device list, so the refreshed statuses
            // and aliases are already in them; the model tells the tree, on the event thread, to
            // measure and draw each node again.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); )
                        model.nodeChanged((TreeNode)e.nextElement());
                }
            });
        }
    }



    /**
     * Compare the current device list with the previously known device
     * info. Unchanged devices are skipped; devices that are not yet in
     * the JTree are added beneath the given host, and existing device
     * nodes get the new device data.
     */
    void setDeviceList(MyHost myHost)
    {
	    // Same class lock as eventSent, so a refresh cannot rewrite user objects while nodes are
	    // being compared or added.
	    synchronized ((deviceTreeClass==null)
		    ?(deviceTreeClass=classForName("com.hp.Array2001Mgr.launcher.DeviceTree")):deviceTreeClass)
        {
            Vector newInfo = devList.getDevicesCopy();
            int newListSize = newInfo.size();
            Vector delete = new Vector();
            boolean deviceAdded = false;
            
            /* Search current info for an alias's match. */
            if (currentInfo != null)
            {
                for (int i=0; i < currentInfo.size(); i++)
                {
                    for (int j=0; j < newInfo.size(); j++)
                    {
                        // A non-matching pair adds the current device to delete once per new
                        // device it differs from, so delete can hold duplicates and is never read.
                        if (((Device)currentInfo.elementAt(i)).sameDeviceAs(
                            (Device)newInfo.elementAt(j)))
                        {
                            /* Check other values for possible modification
                             */
                            // only one match is possible, break to iterate

                            if (currentInfo.elementAt(i).
                                equals(newInfo.elementAt(j)))
                            {
                                // Removing an identical device shifts later elements down; the
                                // break avoids skipping the next one with the stale index j.
                                newInfo.removeElementAt(j);
                                break;
                            }
                        }
                        else // device no longer exists
                            delete.add(currentInfo.get(i));
                    }
                }
            }

            /* Now go through newInfo and find all new devices for addition
             * to the JTree.
             */
            
            newListSize = newInfo.size();
            
            // Every remaining device is placed under myHost, whatever host the device itself
            // reports.
            for (int i=0; i < newListSize; i++)
            {
                Device device = (Device)newInfo.elementAt(i);

                /* Search through hashtable and find if host already is a part of tree.
                 * If not, add it.
                 */
                TreeNode parent = null;

                // The host node is created only when there is at least one new or changed device,
                // so a host with no devices never appears.
                if (!hashtable.containsKey(myHost.getHostName()))
                {
                    /* If the	host has any devices, create a cell renderer, for this
		             * is the first time a host has been added.
                     */
                    if (firstTime)
                        setCellRenderer(new MyCellRenderer());
                    
                    parent = addHost(myHost);
                }
                else
                    parent = (TreeNode)hashtable.get(myHost.getHostName());

                /* Now search all children of parent to find device. */
                int count = parent.getChildCount(); 
                
                // j is declared outside the loop so the test below can tell whether the loop ended
                // on a match or ran out.
                int j;
                // 0 children returns 0; end returns count; one match breaks
                for (j=0; j < count; j++) 
                {
                    DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode) parent.getChildAt(j);
                    
                    Device oldDevice = (Device)node.getUserObject();

                    if (oldDevice.sameDeviceAs(device))
                    {
                        /* Set user object to new device data */
                        node.setUserObject(device);
                        model.nodeChanged(node);
                        break;
                    }
                }
                // j equals count only when no child matched, including the case of a host with no
                // children, where count is 0.
                if (j == count)
                {
                    /* Since no match was found, append it to the host node */
                    deviceAdded = true;
                    addDevice(parent, device);
                }
            }

            // A fresh copy is stored because newInfo has had unchanged devices removed and no
            // longer reflects the full list.
            currentInfo = devList.getDevicesCopy();


            if (deviceAdded)
            {
                // Expansion of the root happens once, on the first call that actually adds a
                // device.
                if (firstTime)
                    /* Root expansion only happens during the first add */
                    setExpandedState(new TreePath(root), true);

                firstTime = false;
            }
            // Re-sends the current selection so the info panel shows the updated user object of
            // the selected node.
            valueChanged(null); // manually select a device

        }
        // Outside the class lock: validate takes the AWT tree lock, which painting holds while the
        // cell renderer waits for the class lock.
        validate();

    }
    
    
    /**
     * Implementation of TreeSelectionListener interface. This method
     * is called when any tree node is selected, i.e. when selection
     * changes. This method fires off an event event whose data chunk
     * is the Device Info object associated with the host/alias user
     * object. The InfoPanel picks up the event and updates itself.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        /* Get the path from the tree response to get list */
        TreePath path = getSelectionPath();        
        // No selection means nothing to report; the info panel keeps what it shows.
        if ( path == null) {
            return;
        }
        Object o = path.getLastPathComponent();
        // Any non-DefaultMutableTreeNode path end clears the info panel by sending a null data
        // chunk.
        if (o == null || !(o instanceof DefaultMutableTreeNode))
        {
            /* If you have multiple host nodes, and then the one you
             * have selected is deleted out from under you, you need
             * to clear the display in the InfoPanel
             */
             
            EventQ.getInstance().sendEvent(new EventContainer(
                LauncherConstants.SELECTION_INFO_CHANGE_EVENT, null));
            
            return;
        }
        

        DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
        
        // Host nodes hold MyHost objects, so selecting a host sends no event and leaves the panel
        // as it was.
        if (node.getUserObject() instanceof Device)
        {
            Device device = (Device)node.getUserObject();
            
            EventQ.getInstance().sendEvent(new EventContainer(
                LauncherConstants.SELECTION_INFO_CHANGE_EVENT, device));
            
            // The list is told which device is on display after the event has been sent.
            devList.setDisplayedDevice(device);
            
        } //end if node object is a device
        
    } //end valueChanged()


    /**
     * Turns the checked ClassNotFoundException into an error so it can be used inside the
     * synchronized lock expression.
     */
    static Class classForName(String className)
	{
		try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
} //end class DeviceTree
