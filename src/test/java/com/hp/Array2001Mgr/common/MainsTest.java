package com.hp.Array2001Mgr.common;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/** C7, C8: the library's small programs, their output captured. */
public class MainsTest {
	private static String out(String mainClass, String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) args);
		} finally {
			System.setOut(old);
		}
		return bytes.toString().replace(System.lineSeparator(), "\n");
	}

	@Test
	public void c7UtilitiesPrintsItsSampleCapacities() throws Exception {
		java.util.Locale.setDefault(java.util.Locale.US);
		assertEquals(Arrays.asList("1 KB", "-655360 bytes", "1011 bytes", "1 MB", "1 GB", "1 TB", "1.5 TB", "2.645 TB", "5.844 GB",
			"3 bytes", "2 bytes", "1 byte", "0 bytes"), Arrays.asList(out("com.hp.Array2001Mgr.common.Utilities").split("\n")));
	}

	@Test
	public void c8WriteVersionAndVersionPrintTheirBanners() throws Exception {
		String banner = "Copyright (c) 2000-2005 Example Storage Vendor, Inc.\nCommand View VA  Date: 060113\n"
			+ "Version 1.09.02 - 0191  \nBuild Info: cvsdm1.09.02 CVSDM_1.09.02_RC1\n\n\n";
		assertEquals(banner, out("WriteVersion"));
		assertEquals(banner + "Main Build Started: ${main_start}\nComponent: Launcher\n"
			+ "Component Build Started: Fri January 13 16:51:40 GMT+05:30 2006\nHost Info: Windows 2003 x86 5.2 cvsdm\n\n\n",
			out("WriteVersion", "-v"));
		assertEquals(" [ Build version A.01.01.0010 -- Acme Storage ]\n", out("com.hp.Array2001Mgr.common.Version"));
	}
}
