// Stand-in for the maker's GUI framework: its split pane.
package com.hp.commandview.common.ui.gui;

import javax.swing.JSplitPane;

public class HpSplitPane extends JSplitPane {
	public HpSplitPane() {
		super();
	}

	public HpSplitPane(int orientation, boolean continuousLayout) {
		super(orientation, continuousLayout);
	}
}
