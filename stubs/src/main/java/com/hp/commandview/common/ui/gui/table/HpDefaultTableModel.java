// Stand-in for the maker's GUI framework: a table model that keeps the data vector it is given, so
// the caller's changes to that vector are the model's.
package com.hp.commandview.common.ui.gui.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class HpDefaultTableModel extends DefaultTableModel {
	public HpDefaultTableModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}
}
