/*
 * Covers -all, which adds the database's other hosts beside the named one, and the two messages
 * shown when the database is unusable. Each test writes its own database copy. The error cases do
 * this by replacing the localhost version line.
 */
package com.hp.Array2001Mgr.launcher;

import static com.hp.Array2001Mgr.launcher.LauncherFixture.*;
import static org.junit.Assert.assertEquals;

import com.hp.Array2001Mgr.Dialogs;

import org.junit.Test;

/** Discovery of every host, and the database errors. */
public class LauncherHostsTest {

	@Test
	public void allAddsEveryReportedHostOfTheRightVersion() throws Exception {
		database();
		LauncherFixture.start("localhost", "-all");
		// The second host's devices are read further down, so the wait also covers them, not only
		// the host count.
		waitFor("both hosts and their devices", () -> hosts().size() == 2 && hosts().get(1).getChildCount() > 0);
		assertEquals("localhost", hostName(hosts().get(0)));
		assertEquals("array-host2", hostName(hosts().get(1)));
		assertEquals("00USP2009999", devices(hosts().get(1)).get(0).getSerialNumber());
	}

	@Test
	public void databaseErrorsAreShown() throws Exception {
		// An empty version line gives the "could not be reached" message.
		database("localhost.version=<011112.1138>", "");
		Dialogs d = Dialogs.closeNext();
		LauncherFixture.start();
		assertEquals("The device database on host localhost could not be reached.", d.text());

		// A line with a different version gives the version message, which names the expected
		// version.
		database("localhost.version=<011112.1138>", "localhost.version=<010101.0000>");
		d = Dialogs.closeNext();
		LauncherFixture.start();
		assertEquals("The device database is not of version <011112.1138>.", d.text());
	}
}
