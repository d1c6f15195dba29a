// Stand-in for the maker's GUI framework: what a frame's controller offers.
package com.hp.commandview.common.ui.gui;

public interface HpController {
	void setup(HpAppletFrame frame);

	void shutdown();
}
