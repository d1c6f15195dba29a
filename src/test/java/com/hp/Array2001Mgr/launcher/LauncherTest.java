/*
 * Drives one launcher, started once for the whole class on localhost. It covers the tree, the info
 * panel, periodic refresh, mouse actions, help and the security login. The frame and the database
 * file are static and shared by every test. Refresh tests therefore rewrite that file in place,
 * and each test selects the nodes it needs itself. Selections go through onEdt, and waitFor polls
 * for values that refresh changes.
 */
package com.hp.Array2001Mgr.launcher;

import static com.hp.Array2001Mgr.Dialogs.find;
import static com.hp.Array2001Mgr.Dialogs.window;
import static com.hp.Array2001Mgr.launcher.LauncherFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.Array2001Mgr.Dialogs;
import com.hp.Array2001Mgr.gui.GuiHelpFrame;
import com.hp.Array2001Mgr.launcher.security.SecurityValidationFrame;
import com.hp.commandview.common.ui.gui.HpAppletFrame;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.help.JHelp;
import javax.swing.JLabel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** The launcher on localhost, started once as `Launcher`. */
public class LauncherTest {
	/**
	 * The database copy the running launcher reads; the refresh tests rewrite it in place.
	 */
	static File db;
	static HpAppletFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		db = database();
		// The users file for the security login that the Tools menu opens.
		System.setProperty("SECURITY_USERS", "../stubs/users.txt");
		frame = LauncherFixture.start();
	}

	/**
	 * Finds a device node by serial under the first host. The tree is read anew on each call, and
	 * AssertionError carries the serial when nothing matches.
	 */
	static DefaultMutableTreeNode node(String serial) {
		DefaultMutableTreeNode host = hosts().get(0);
		for (int i = 0; i < host.getChildCount(); i++) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) host.getChildAt(i);
			if (((Device) n.getUserObject()).getSerialNumber().equals(serial))
				return n;
		}
		throw new AssertionError(serial);
	}

	static void select(DefaultMutableTreeNode n) throws Exception {
		onEdt(() -> DeviceTree.getInstance().setSelectionPath(new TreePath(n.getPath())));
	}

	/**
	 * The first InfoPanel found in the frame; the tests assume there is one.
	 */
	static InfoPanel info() {
		return find(frame.getContentPane(), InfoPanel.class).get(0);
	}

	@Test
	public void showsTheHostsDevicesOfKnownTypes() {
		assertEquals("Array Device Launcher", frame.getTitle());
		List<String> lines = new ArrayList<>();
		for (JLabel l : find(frame.getContentPane(), JLabel.class))
			lines.add(l.getText());
		// The host appears as a label of the form "name : address".
		assertTrue(lines.toString(), lines.contains("localhost : 127.0.0.1"));
		assertEquals(1, hosts().size());
		assertEquals("localhost", hostName(hosts().get(0)));
		List<String> serials = new ArrayList<>();
		for (Device d : devices(hosts().get(0)))
			serials.add(d.getSerialNumber());
		// the ACME tape library is of no type in devices.properties
		assertEquals(List.of("00USP1001234", "00USP1005678", "P5A1B2C3D4"), serials);
		// Status values as the launcher holds them after reading the database copy at start.
		assertEquals(1, ((Device) node("00USP1001234").getUserObject()).getStatus());
		assertEquals(2, ((Device) node("00USP1005678").getUserObject()).getStatus());
	}

	@Test
	public void selectingADeviceFillsTheInfoPanelAndAHostLeavesIt() throws Exception {
		select(node("00USP1005678"));
		InfoPanel info = info();
		assertEquals("localhost", info.hostValue.getText());
		assertEquals("A6188A", info.prodidValue.getText());
		assertEquals("/dev/rdsk/c5t0d0", info.devFileValue.getText());
		assertEquals("Disk Array", info.devTypeValue.getText());
		assertEquals("50060B000009A2D8", info.nodeWWNValue.getText());
		assertEquals("00USP1005678", info.serialValue.getText());
		// Selecting the host node leaves the device's values in the panel rather than clearing
		// them.
		select(hosts().get(0));
		assertEquals("00USP1005678", info.serialValue.getText());
	}

	@Test
	public void refreshReadsEachStatusAgain() throws Exception {
		select(node("P5A1B2C3D4"));
		// Two status lines in the shared file are rewritten. The waits then expect the launcher to
		// report status 3 for the device and for its host, and "Critical" in the panel for the
		// selected device, after some later refresh.
		String text = new String(Files.readAllBytes(db.toPath()), "ISO-8859-1");
		Files.write(db.toPath(), text.replace("localhost.hsv1.status=4", "localhost.hsv1.status=5")
				.replace("localhost.va2.status=2", "localhost.va2.status=1").getBytes("ISO-8859-1"));
		Device hsv = (Device) node("P5A1B2C3D4").getUserObject();
		waitFor("device status", () -> hsv.getStatus() == 3);
		waitFor("host status", () -> ((MyHost) hosts().get(0).getUserObject()).getStatus() == 3);
		waitFor("info panel", () -> "Critical".equals(info().statusValue.getText()));
		List<String> lines = new ArrayList<>();
		for (JLabel l : find(frame.getContentPane(), JLabel.class))
			lines.add(l.getText());
		assertTrue(lines.toString(), lines.contains("Critical"));
		// The alias from the database is unchanged by the refresh.
		assertEquals("EVA One", hsv.getAlias());
	}

	@Test
	public void refreshRedrawsADeviceWhoseNameGrew() throws Exception {
		DefaultMutableTreeNode n = node("00USP1001234");
		select(n);
		DeviceTree tree = DeviceTree.getInstance();
		TreePath path = new TreePath(n.getPath());
		// The row width before the caption grows. It can only get wider once the tree has measured
		// the node again after a refresh.
		int width = tree.getPathBounds(path).width;
		String text = new String(Files.readAllBytes(db.toPath()), "ISO-8859-1");
		Files.write(db.toPath(), text.replace("caption=VA7400 Lab", "caption=VA7400 Lab, second floor")
				.getBytes("ISO-8859-1"));
		waitFor("wider node", () -> tree.getPathBounds(path).width > width);
	}

	@Test
	public void rightPressOnADeviceSelectsItAndShowsThePopup() throws Exception {
		// Selecting the device and then the host means the right press itself must move the
		// selection back to the device.
		DefaultMutableTreeNode n = node("00USP1005678");
		select(n);
		select(hosts().get(0));
		DeviceTree tree = DeviceTree.getInstance();
		Rectangle r = tree.getPathBounds(new TreePath(n.getPath()));
		// A synthetic button-3 press with popupTrigger true, 5 pixels inside the device row,
		// dispatched on the event thread.
		onEdt(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3)));
		assertEquals(n, tree.getLastSelectedPathComponent());
		// The menu path is read before clearing it, and clearing closes the popup so it is not
		// left open for other tests. A length of 1 means only the popup is on the path, with no
		// item armed.
		MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
		onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		assertEquals(1, shown.length);
	}

	/**
	 * The click is queued with invokeLater rather than invokeAndWait. A launch can show a modal
	 * message, which would block the test thread; the second case below relies on this.
	 */
	static void doubleClick(DefaultMutableTreeNode n) throws Exception {
		select(n);
		DeviceTree tree = DeviceTree.getInstance();
		Rectangle r = tree.getPathBounds(new TreePath(n.getPath()));
		SwingUtilities.invokeLater(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void doubleClickStartsTheManagerWithHostAndSerial() throws Exception {
		// The environment variable names the log the manager writes to. Deleting it first makes a
		// non-zero length a sign of this start.
		File log = new File(System.getenv("DEVICE_MGR_LOG"));
		log.delete();
		doubleClick(node("00USP1001234"));
		// The cursor is the wait cursor while the start is in progress and returns to default
		// afterwards.
		waitFor("wait cursor", () -> frame.getCursor().getType() == Cursor.WAIT_CURSOR);
		waitFor("manager started", () -> log.length() > 0);
		assertEquals(List.of("localhost 00USP1001234"), Files.readAllLines(log.toPath()));
		waitFor("cursor restored", () -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR);

		Dialogs d = Dialogs.closeNext();
		// P5A1B2C3D4's type has no manager configured, so a message is shown instead of a start.
		doubleClick(node("P5A1B2C3D4"));
		assertEquals("No manager is configured for this device type.", d.text());
	}

	@Test
	public void helpOpensAtIntro() throws Exception {
		onEdt(() -> menuItem(frame, "Launcher Help").doClick());
		GuiHelpFrame help = window(GuiHelpFrame.class);
		JHelp browser = find(help.getContentPane(), JHelp.class).get(0);
		assertEquals("Intro", browser.getModel().getCurrentID().id);
		// Disposed so the help window does not stay open into other tests.
		help.dispose();
	}

	@Test
	public void toolsMenuOpensTheSecurityLogin() throws Exception {
		onEdt(() -> menuItem(frame, "Configure Security...").doClick());
		SecurityValidationFrame login = window(SecurityValidationFrame.class);
		assertEquals("Security Login", login.getTitle());
		login.dispose();
	}
}
