/*
 * Shared helpers for the launcher tests. They write a database copy and set system properties,
 * start the launcher through Launcher.main, and look up its frame, menu items and tree nodes.
 * Every test calls database before start, so the properties are in place when main runs. The tree
 * helpers go through DeviceTree.getInstance() on each call. They therefore read whatever tree the
 * launcher shows at that moment, not a saved copy.
 */
package com.hp.Array2001Mgr.launcher;

import static com.hp.Array2001Mgr.Dialogs.find;
import static org.junit.Assert.assertTrue;

import com.hp.commandview.common.ui.gui.HpAppletFrame;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/** Starts the launcher as its users do, on a copy of the stand-in device database. */
class LauncherFixture {

	/** Copies stubs/devicedb.properties with each "from", "to" pair replaced and makes it DEVICE_DB. */
	static File database(String... fromTo) throws Exception {
		// The path is relative to the working directory. ISO-8859-1 on both the read and the write
		// keeps every byte unchanged apart from the replacements.
		String text = new String(Files.readAllBytes(Paths.get("../stubs/devicedb.properties")), "ISO-8859-1");
		// Pairs are applied in order, and each replace changes every occurrence. fromTo must have
		// an even length, or fromTo[i + 1] is out of bounds.
		for (int i = 0; i < fromTo.length; i += 2)
			text = text.replace(fromTo[i], fromTo[i + 1]);
		File db = File.createTempFile("devicedb", ".properties");
		db.deleteOnExit();
		Files.write(db.toPath(), text.getBytes("ISO-8859-1"));
		System.setProperty("DEVICE_DB", db.getPath());
		// APP is reset to application mode each time, because a test may have changed it.
		System.setProperty("APP", "APPLICATION");
		// A one-second refresh lets changes to the file show up well within waitFor's 15-second
		// limit.
		System.setProperty("REFRESH_SECONDS", "1");
		return db;
	}

	/** Runs Launcher.main and returns the frame it showed. */
	static HpAppletFrame start(String... args) {
		// The frames that exist before the call are recorded, so a frame from an earlier start in
		// the same JVM is not taken for the new one.
		List<Frame> before = List.of(Frame.getFrames());
		// The frame must already exist when main returns; otherwise the loop finds nothing new and
		// the AssertionError follows.
		Launcher.main(args);
		for (Frame f : Frame.getFrames())
			if (f instanceof HpAppletFrame && !before.contains(f))
				return (HpAppletFrame) f;
		throw new AssertionError("no launcher frame");
	}

	static JMenuItem menuItem(HpAppletFrame frame, String text) {
		for (JMenuItem item : find(frame.getJMenuBar(), JMenuItem.class))
			if (text.equals(item.getText()))
				return item;
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * Polls every 50 ms for up to 15 s. The condition is checked once more at the end, so one that
	 * turns true at the deadline still passes and a failure names what was awaited.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(what, condition.getAsBoolean());
	}

	/**
	 * invokeAndWait blocks until r has run on the event thread, so later assertions see its
	 * effects; it must not be called from the event thread itself.
	 */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The host nodes of the newest device tree. */
	static List<DefaultMutableTreeNode> hosts() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) DeviceTree.getInstance().getModel().getRoot();
		List<DefaultMutableTreeNode> hosts = new ArrayList<>();
		for (int i = 0; i < root.getChildCount(); i++)
			hosts.add((DefaultMutableTreeNode) root.getChildAt(i));
		return hosts;
	}

	static String hostName(DefaultMutableTreeNode node) {
		return ((MyHost) node.getUserObject()).getHostName();
	}

	/**
	 * Every child's user object is cast to Device, in tree order.
	 */
	static List<Device> devices(DefaultMutableTreeNode host) {
		List<Device> devices = new ArrayList<>();
		for (int i = 0; i < host.getChildCount(); i++)
			devices.add((Device) ((DefaultMutableTreeNode) host.getChildAt(i)).getUserObject());
		return devices;
	}

	/** Exits become a SecurityException carrying the status, so a test can see the program end. */
	static class NoExit extends SecurityManager {
		public void checkPermission(java.security.Permission p) {
		}

		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}
}
