package com.hp.Array2001Mgr.launcher;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This panel is a wrapper panel for the DeviceTree object.
 *
 */

public class DeviceTreePanel extends JScrollPane
{
    /**
     * Kept so initTree can pass the same list to the tree.
     */
    DeviceList deviceList;
    DeviceTree tree;
    
    public DeviceTreePanel(DeviceList deviceList)
    {
        this.deviceList = deviceList;
        
        // The tree must exist before it is set as the viewport view.
        initTree();
        setViewportView(tree);
    }

    /**
     * Create DefaultMutableTreeNode and DeviceTree objects
     */
    void initTree()
    {
        /* Device tree */
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();

        // The root starts empty; hosts and devices are added later by setDeviceList.
        tree = new DeviceTree(deviceList, root);        
    }

}
