package com.hp.Array2001Mgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Waits on another thread for the next message dialog, keeps its text and closes it. */
public class Dialogs {
	private final CompletableFuture<Object> message = new CompletableFuture<>();

	public static Dialogs closeNext() {
		Dialogs d = new Dialogs();
		Thread t = new Thread(d::watch, "dialog closer");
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
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = find((JDialog) w);
					if (pane != null) {
						message.complete(pane.getMessage());
						w.dispose();
						return;
					}
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static JOptionPane find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane p = find((Container) child);
				if (p != null)
					return p;
			}
		}
		return null;
	}
}
