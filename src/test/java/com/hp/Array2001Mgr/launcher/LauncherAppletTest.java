package com.hp.Array2001Mgr.launcher;

import static com.hp.Array2001Mgr.launcher.LauncherFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.Array2001Mgr.Dialogs;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Applet mode: settings through the frame, host from the code base, pages instead of programs. */
public class LauncherAppletTest {

	@Test
	public void appletTakesHostFromCodeBaseAndOpensThePage() throws Exception {
		database();
		// APP is set to APPLET before start so main takes the applet path; in that path the
		// unresolvable host argument is never looked up, so the run does not end.
		System.setProperty("APP", "APPLET");
		System.setProperty("ARGUMENTS", "<none>");
		System.setProperty("CODEBASE", "http://localhost/cv/");
		System.setProperty("DOCUMENTBASE", "http://localhost/cv/launcher.html");
		// the command line is not read in an applet
		LauncherFixture.start("no-such-host.invalid");
		// in a browser APP is a page parameter, not a system property
		System.clearProperty("APP");
		assertEquals("localhost", hostName(hosts().get(0)));
		DefaultMutableTreeNode va = (DefaultMutableTreeNode) hosts().get(0).getChildAt(0);
		onEdt(() -> DeviceTree.getInstance().setSelectionPath(new TreePath(va.getPath())));
		// no browser here, so the page shows in the message that it could not be opened
		Dialogs d = Dialogs.closeNext();
		// invokeLater, not onEdt: waiting on the EDT would block this thread until the modal
		// message closed, before d.text() is reached.
		SwingUtilities.invokeLater(() -> new JMenuItemAL().actionPerformed(null));
		String text = d.text();
		// The page is the code base plus armmgr.html, with host and serial as query parameters.
		// The newline shows the URL ends a line of the message.
		assertTrue(text, text.contains("http://localhost/cv/armmgr.html?host=localhost&serial=00USP1001234\n"));
	}
}
