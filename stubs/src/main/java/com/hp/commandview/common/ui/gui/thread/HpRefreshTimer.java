// Stand-in for the maker's GUI framework: calls its callback's refreshData every N seconds on a
// background thread, N being the system property REFRESH_SECONDS (30 when unset).
package com.hp.commandview.common.ui.gui.thread;

import java.util.Timer;
import java.util.TimerTask;

public class HpRefreshTimer {
	private static HpRefreshTimer instance;
	private HpRefreshCallback callback;
	private Timer timer;

	public HpRefreshTimer() {
	}

	public static synchronized HpRefreshTimer getInstance() {
		if (instance == null)
			instance = new HpRefreshTimer();
		return instance;
	}

	public synchronized void setRefreshCallback(HpRefreshCallback cb) {
		callback = cb;
	}

	public synchronized void schedule() {
		if (timer != null)
			return;
		long period = 1000L * Integer.getInteger("REFRESH_SECONDS", 30);
		timer = new Timer("HpRefreshTimer", true);
		timer.schedule(new TimerTask() {
			public void run() {
				HpRefreshCallback cb;
				synchronized (HpRefreshTimer.this) {
					cb = callback;
				}
				if (cb != null)
					cb.refreshData();
			}
		}, period, period);
	}
}
