// Stand-in for the maker's GUI framework: its option pane, whose static dialogs are JOptionPane's.
package com.hp.commandview.common.ui.gui.widgets;

import javax.swing.JOptionPane;

public class HpOptionPane extends JOptionPane {
}
