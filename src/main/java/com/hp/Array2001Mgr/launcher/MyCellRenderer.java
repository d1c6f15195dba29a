/*
 * Draws device-tree nodes with status icons. Device nodes get the icon for the device's status;
 * host nodes get the icon for the host's status plus the host name as their label; all other nodes
 * keep the default look. Nodes are inspected while holding the lock of the DeviceTree class
 * object, which is looked up by name on first use and then kept in a static field.
 */
package com.hp.Array2001Mgr.launcher;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**<p>overrides DefaultTreeCellRenderer to show status icons for devices and hosts.
 */

class MyCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Filled on the first render. Any later lookup returns the same Class object, so every render
     * locks the same monitor.
     */
    static Class deviceTreeClass = null;
	public Component getTreeCellRendererComponent( JTree tree, Object value,
		boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus ) {

		// Sets the default text, icon and selection colours first; the code below then overrides
		// the icon, and the text for hosts.
		super.getTreeCellRendererComponent( tree, value, sel,
							expanded, leaf, row, hasFocus );
                                                        
                Class treeClass;
                /**
                 * Rendering is synchronized on the DeviceTree class.
                 */
                if (deviceTreeClass == null)
                {
                    treeClass = classForName("com.hp.Array2001Mgr.launcher.DeviceTree");
                    deviceTreeClass = treeClass;
                }
                else
                {
                    treeClass = deviceTreeClass;
                }
                synchronized (treeClass)
                {
                    DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode)value;
                    if( node.getUserObject() instanceof Device ) {
                        Device d = (Device)node.getUserObject();
                        setIcon( Device.getStatusIcon( d.getStatus() ) );
                    }
                    else if( node.getUserObject() instanceof MyHost ) {
                        MyHost myHost = (MyHost)node.getUserObject();
                        setIcon( Device.getStatusIcon( myHost.getStatus() ) );
                        setText( myHost.getHostName() );
                    }
                }
		return this;
	}

    /**
     * Turns the checked ClassNotFoundException into an Error, so the rendering method does not
     * need to declare it.
     */
    static Class classForName(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
