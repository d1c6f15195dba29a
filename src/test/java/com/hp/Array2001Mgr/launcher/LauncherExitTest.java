/*
 * Checks the three ways the launcher ends, each with the status it ends with and the message it
 * shows first. Before each test a NoExit manager is installed, so System.exit throws a
 * SecurityException instead of ending the JVM. assertEnds runs an action and compares that
 * exception's message with the expected status. After each test the manager is removed again.
 */
package com.hp.Array2001Mgr.launcher;

import static com.hp.Array2001Mgr.Dialogs.find;
import static com.hp.Array2001Mgr.launcher.LauncherFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.Array2001Mgr.Dialogs;
import com.hp.commandview.common.ui.gui.HpAppletFrame;

import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The ways the launcher ends: usage, an unknown host, File > Exit and closing the window. */
public class LauncherExitTest {

	@Before
	public void trapExit() throws Exception {
		// database() sets DEVICE_DB, APP and REFRESH_SECONDS, so every test here starts from a
		// fresh copy and application mode.
		database();
		System.setSecurityManager(new NoExit());
	}

	@After
	public void allowExit() {
		System.setSecurityManager(null);
	}

	/**
	 * fail throws an AssertionError, which is not a SecurityException, so an action that returns
	 * without exiting escapes the catch and fails the test.
	 */
	static void assertEnds(int status, Runnable r) {
		try {
			r.run();
			fail("did not end");
		} catch (SecurityException e) {
			assertEquals("exit " + status, e.getMessage());
		}
	}

	@Test
	public void usageIsShownAndEnds() throws Exception {
		Dialogs d = Dialogs.closeNext();
		// "-?" shows the usage text and ends with status 0, not as an error.
		assertEnds(0, () -> LauncherFixture.start("-?"));
		assertTrue(d.text(), d.text().startsWith("Usage: Launcher [HOST] [-all] | -?"));
	}

	@Test
	public void unknownHostIsShownAndEnds() throws Exception {
		Dialogs d = Dialogs.closeNext();
		assertEnds(1, () -> LauncherFixture.start("no-such-host.invalid"));
		assertEquals("Host no-such-host.invalid is unknown.", d.text());
	}

	@Test
	public void aboutShowsTheAboutTextAndExitEnds() throws Exception {
		HpAppletFrame frame = LauncherFixture.start();
		Dialogs d = Dialogs.closeNext();
		SwingUtilities.invokeLater(() -> menuItem(frame, "About").doClick());
		JTextArea about = find((JPanel) d.message(), JTextArea.class).get(0);
		assertTrue(about.getText(), about.getText().startsWith("Array Device Launcher\n"));

		// Each exit only threw, so the same frame is still there to receive the window-closing
		// event next; both routes must end with status 0.
		assertEnds(0, () -> menuItem(frame, "Exit").doClick());
		assertEnds(0, () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	}
}
