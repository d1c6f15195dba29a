package com.hp.Array2001Mgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

/** Waits on another thread for the next message dialog, keeps its text and closes it; finds windows and components. */
public class Dialogs {
	private final CompletableFuture<Object> message = new CompletableFuture<>();

	/**
	 * Call this before the action that shows the dialog; the watcher takes the first showing
	 * dialog that holds an option pane.
	 */
	public static Dialogs closeNext() {
		Dialogs d = new Dialogs();
		Thread t = new Thread(d::watch, "dialog closer");
		// The thread is a daemon, so a watcher that is still polling does not keep the JVM up.
		t.setDaemon(true);
		t.start();
		return d;
	}

	/** The message of the dialog that was closed, as text; fails when none showed within 20 seconds. */
	public String text() throws Exception {
		return String.valueOf(message());
	}

	public Object message() throws Exception {
		return message.get(20, TimeUnit.SECONDS);
	}

	private void watch() {
		// After 20 seconds the watcher gives up, and message() then times out after its own 20
		// seconds.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					List<JOptionPane> panes = find((JDialog) w, JOptionPane.class);
					if (!panes.isEmpty()) {
						// The message is stored before the dialog is disposed, so text() never
						// sees a closed dialog without a message.
						message.complete(panes.get(0).getMessage());
						w.dispose();
						return;
					}
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the watch and leaves the future incomplete.
				return;
			}
		}
	}

	/** Every component of the type inside c, menus' items included. */
	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		// A menu's items sit in its popup menu, not among its components, so the popup is searched
		// separately.
		if (c instanceof JMenu)
			found.addAll(find(((JMenu) c).getPopupMenu(), type));
		return found;
	}

	/** A showing window of the type, or null. */
	public static <T extends Window> T window(Class<T> type) {
		// The first match in Window.getWindows() order is returned.
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}
}
