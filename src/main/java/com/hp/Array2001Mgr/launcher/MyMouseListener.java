package com.hp.Array2001Mgr.launcher;

import com.hp.commandview.common.util.EventContainer;
import com.hp.commandview.common.util.EventQ;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**<p>Used to capture events on the GUI. This is set to listen to the JTree
 */

class MyMouseListener extends MouseAdapter {
	private JPopupMenu myPopup;
	private DeviceTree myTree;

	MyMouseListener( DeviceTree tree, JPopupMenu popup ) {
		myTree = tree;
		myPopup = popup;
	}

	/**
	 * Description :
	 *		Convenience method to retrieve the selected device instance
	 */
	private Device getDeviceInstance(MouseEvent e) {
		Device device = null;
		TreePath pathFound = myTree.getSelectionPath();
		if (pathFound != null) {
			Object obj = pathFound.getLastPathComponent();				
			if ( obj instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)obj;
				if ( selectedNode.getUserObject() instanceof Device) {
					device = (Device)selectedNode.getUserObject();
				}
			}		
		}		
		return device;		
	}

	/**
	 *<p>launches the selected device on a double click
	 *@param e the mouse event
	 */
	public void mouseClicked( MouseEvent e ) {		
		// Only a double click on a device node sends a launch request; the controller does the
		// rest.
		if( e.getClickCount() == 2 ) {
			Device device = getDeviceInstance(e);
			if ( device != null )
				EventQ.getInstance().sendEvent( new EventContainer(LauncherConstants.LAUNCH_GUI_TRIGGER, device) );
		}
	}
	
	/**
	 *<p>Shows the popup menu for the selected device
	 *@param e the mouse event
	 */
	public void mouseReleased(MouseEvent e) {
		Device device = getDeviceInstance(e);
		if (device != null) {
			int input_modifiers = e.getModifiers();
			// Popup triggers differ by platform (press or release), so both handlers check for it.
			// A middle or right button also opens the menu, but in that case myPopup is not
			// checked for null.
			if (e.isPopupTrigger() && null != myPopup && myPopup.getComponentCount() > 0 )
				myPopup.show( e.getComponent(), e.getX(), e.getY() );
			else if ( ((input_modifiers & InputEvent.BUTTON3_MASK) != 0) ||
							(input_modifiers & InputEvent.BUTTON2_MASK) != 0 )
				myPopup.show( e.getComponent(), e.getX(), e.getY() );   
		}
	}

	/**
	 *<p>Selects the node under the mouse and shows the popup menu
	 *@param e the mouse event
	 */
	public void mousePressed( MouseEvent e ) {
		// Moves the selection to the row under the mouse first, so the popup acts on the
		// clicked device rather than on the previous selection.
		setup( e );
		Device device = getDeviceInstance(e);
		if (device != null) {
			int input_modifiers = e.getModifiers();
			if (e.isPopupTrigger() && null != myPopup && myPopup.getComponentCount() > 0 )
				myPopup.show( e.getComponent(), e.getX(), e.getY() );
			else if ( ((input_modifiers & InputEvent.BUTTON3_MASK) != 0) ||
							(input_modifiers & InputEvent.BUTTON2_MASK) != 0 )
				myPopup.show( e.getComponent(), e.getX(), e.getY() );   
		}
	}

	/**
	 *<p>Not used
	 */	
	public void mouseEntered( MouseEvent e ) {
	}

	/**
	 *<p>Not used
	 */
	public void mouseExited( MouseEvent e ) {
	}

	private void setup(MouseEvent e){
		if ( e.getSource() instanceof JTree ){
			Point p = e.getPoint();
			// Selection goes through the DeviceTree singleton, not myTree, so the two are expected
			// to be the same tree.
			TreePath path = DeviceTree.getInstance().getClosestPathForLocation( p.x, p.y );
			if ( null == path )
				return;
			DeviceTree.getInstance().setSelectionPath( path );
			}
		}
	}
