/*
 * Handles the tree's popup menu item: it reads the selected node of the DeviceTree instance and,
 * when that node holds a Device, sends LAUNCH_GUI_TRIGGER with the device on the event queue.
 */
package com.hp.Array2001Mgr.launcher;

import com.hp.commandview.common.util.EventContainer;
import com.hp.commandview.common.util.EventQ;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * JMenuItemAL is the ActionListener for JMenuItems
 * in the popup menu
 *
 */
class JMenuItemAL implements ActionListener
{
    Device device;
    
    private Device getDeviceInstance(ActionEvent e)
    {
        // Takes the tree from the static getter, which returns the DeviceTree whose constructor
        // ran last.
        DeviceTree tree = DeviceTree.getInstance();
        Device device = null;
        TreePath path = tree.getSelectionPath();
        // No selection, a path ending in something other than a DefaultMutableTreeNode, or a host
        // node each leave the result null, and then no event is sent.
        if (path != null)
        {
            Object c = path.getLastPathComponent();
            if (c instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)c;
                if (node.getUserObject() instanceof Device)
                {
                    device = (Device)node.getUserObject();
                }
            }
        }
        
        return device;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Device device = getDeviceInstance(e);
        if (device != null)
        {
            EventQ.getInstance().sendEvent(new EventContainer(
                LauncherConstants.LAUNCH_GUI_TRIGGER, device));
        }
    }
}
