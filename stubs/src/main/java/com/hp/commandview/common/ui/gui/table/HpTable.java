// Stand-in for the maker's GUI framework: its table.
package com.hp.commandview.common.ui.gui.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class HpTable extends JTable {
	public HpTable(TableModel model) {
		super(model);
	}
}
