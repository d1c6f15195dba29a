/*
 * Runs the library's command-line mains by reflection, with System.out swapped for a buffer, and
 * compares what they printed. out restores the old stream in a finally, so a failing main still
 * leaves output working, and it turns platform line separators into \n so the expected lines split
 * the same way on any platform.
 */
package com.hp.Array2001Mgr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/** The library's small programs, their output captured. */
public class MainsTest {
	private static String out(String mainClass, String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			// Casting to Object passes args as the single String[] parameter instead of spreading
			// it as varargs.
			Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) args);
		} finally {
			System.setOut(old);
		}
		return bytes.toString().replace(System.lineSeparator(), "\n");
	}

	@Test
	public void utilitiesPrintsItsSampleCapacities() throws Exception {
		// Capacities print with the locale's grouping and decimal marks, so the locale is fixed
		// first.
		java.util.Locale.setDefault(java.util.Locale.US);
		assertEquals(Arrays.asList("1 KB", "-655360 bytes", "1011 bytes", "1 MB", "1 GB", "1 TB", "1.5 TB", "2.645 TB", "5.844 GB",
			"3 bytes", "2 bytes", "1 byte", "0 bytes"), Arrays.asList(out("com.hp.Array2001Mgr.common.Utilities").split("\n")));
	}

	@Test
	public void writeVersionAndVersionPrintTheirBanners() throws Exception {
		String banner = Class.forName("WriteVersion").getField("stdMsg").get(null) + "\n";
		assertEquals(banner, out("WriteVersion"));
		String verbose = out("WriteVersion", "-v");
		assertTrue(verbose, verbose.startsWith(banner + "Main Build Started: ${main_start}\nComponent: Launcher\n"));
		assertEquals(" [ Build version A.01.01.0010 -- Acme Storage ]\n", out("com.hp.Array2001Mgr.common.Version"));
	}
}
