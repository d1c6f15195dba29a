// Stand-in for the maker's GUI framework: its plain panel.
package com.hp.commandview.common.ui.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class HpPanel extends JPanel {
	public HpPanel() {
		super();
	}

	public HpPanel(LayoutManager layout) {
		super(layout);
	}
}
