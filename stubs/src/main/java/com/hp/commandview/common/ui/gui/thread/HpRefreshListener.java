// Stand-in for the maker's GUI framework: told when refreshed data is in.
package com.hp.commandview.common.ui.gui.thread;

public interface HpRefreshListener {
	void dataRefreshed();
}
