// Stand-in for the maker's GUI framework: its tabbed pane.
package com.hp.commandview.common.ui.gui.widgets;

import javax.swing.JTabbedPane;

public class HpTabs extends JTabbedPane {
}
