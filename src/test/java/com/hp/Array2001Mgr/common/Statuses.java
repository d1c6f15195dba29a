package com.hp.Array2001Mgr.common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A change listener that keeps the status lines, the last percent and the failed flag. */
class Statuses implements ChangeListener {
	final List<String> lines = new ArrayList<>();
	int percent;
	boolean failed;

	public void stateChanged(ChangeEvent e) {
		CCommonFileIO.ProgressInfo p = (CCommonFileIO.ProgressInfo) e.getSource();
		// Only a changed status adds a line; percent and failed always hold the latest event's
		// values.
		if (p.isStatusChanged())
			lines.add(p.getStatus());
		percent = p.getPercent();
		failed = p.isFailed();
	}

	String last() {
		// This throws when no status line was received.
		return lines.get(lines.size() - 1);
	}
}
