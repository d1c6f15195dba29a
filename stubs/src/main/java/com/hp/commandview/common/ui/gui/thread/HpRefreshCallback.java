// Stand-in for the maker's GUI framework: what the refresh timer calls.
package com.hp.commandview.common.ui.gui.thread;

public interface HpRefreshCallback {
	void refreshData();
}
