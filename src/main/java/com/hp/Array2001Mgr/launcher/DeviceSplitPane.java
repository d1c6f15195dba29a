package com.hp.Array2001Mgr.launcher;

import com.hp.commandview.common.ui.gui.HpSplitPane;
import com.hp.commandview.common.ui.gui.thread.HpRefreshListener;

import javax.swing.JPanel;

public class DeviceSplitPane extends HpSplitPane implements HpRefreshListener {

	DeviceTreePanel treePane;

	JPanel infoPane;

	/** creates a new, empty tree for all identified devices */

	public DeviceSplitPane(DeviceList list) {
		// The first argument selects the split orientation as passed to HpSplitPane.
		super(1, false);

		this.treePane = new DeviceTreePanel(list);
		this.infoPane = new JPanel();
		init();
	}

	/** puts together all of the GUI lookmajig */
	public void init() {
		this.setLeftComponent(treePane);
		this.setRightComponent(infoPane);
	}

	public void dataRefreshed() {
		// Every refresh rebuilds the tree from the device list.
		treePane.initTree();
	}
}
