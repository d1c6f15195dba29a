package com.hp.Array2001Mgr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.HpPanDev.Array2001Obj.CArrayHostPortBehavior;
import com.hp.HpPanDev.Array2001Obj.InMemoryArray;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The host port behaviour and Secure Manager files, and the file checks of both. */
public class TableFilesTest {
	/**
	 * W2 is in upper case, and the expected outputs show each WWN written as it was read.
	 */
	static final String W1 = "50060b00001d2a30", W2 = "50060B00001D2A31";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private InMemoryArray array() {
		// The array has LUNs 5, 0, 1, 2 and 3 and behaviour codes 1, 2, 5 and 8; it has no LUN 9.
		return new InMemoryArray(new int[] {5, 0, 1, 2, 3}, new int[] {1, 2, 5, 8}, new int[0]);
	}

	private File file(String... lines) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	private String dir() {
		return tmp.getRoot().getPath() + File.separator;
	}

	private Statuses read(CCommonFileIO io, File f) {
		Statuses s = new Statuses();
		io.addChangeListener(s);
		boolean read = io.readFile(f.getPath(), "", true);
		assertEquals(!s.failed, read);  // waiting, it returns whether the read succeeded
		return s;
	}

	private List<String> write(CCommonFileIO io, String name) throws Exception {
		io.addChangeListener(new Statuses());  // kept only when io has no listener yet
		assertTrue(io.writeFile(name, dir(), true));
		return Files.readAllLines(new File(tmp.getRoot(), name).toPath());
	}

	@Test
	public void behaviourFileSetsTheTableAndIsWrittenBack() throws Exception {
		InMemoryArray array = array();
		HpbFileReaderWriter io = new HpbFileReaderWriter(array);
		// Comments, blank lines and tabs are accepted, "hpuxfcdriver" matches whatever its letter
		// case, and a later line for W1 replaces its earlier one.
		File in = file("# hosts", "", W1 + " hpuxfcdriver", W2 + "\tWindows/LinuxFCDriver   # trailing comment", W1 + " Linux");
		Statuses s = new Statuses();
		io.addChangeListener(s);
		io.readFile(in.getName(), dir(), true);
		// Reading adds two status lines and ends at 100 percent. The writing status below goes to
		// this same listener, because write's own listener is not kept.
		assertEquals(Arrays.asList("Reading input file ...", "Done reading the file : " + in.getName()), s.lines);
		assertEquals(100, s.percent);
		assertFalse(s.failed);

		List<String> out = write(io, "hpb.txt");
		// Names are written in their listed spelling, one space after the WWN.
		assertEquals(Arrays.asList(W1 + " Linux", W2 + " Windows/LinuxFCDriver"), out);
		assertEquals("Host Port Behavior data has been read\nand written to the file : hpb.txt", s.last());
	}

	@Test
	public void behaviourNamesWrittenReadBackAsTheirCodes() throws Exception {
		int[] codes = new int[16];
		for (int i = 0; i < 16; i++)
			codes[i] = i + 1;
		InMemoryArray written = new InMemoryArray(new int[0], codes, new int[0]);
		for (int code : codes)
			written.setHostPortBehavior(new CArrayHostPortBehavior(String.format("%016x", code), code));
		write(new HpbFileReaderWriter(written), "all.txt");

		InMemoryArray back = new InMemoryArray(new int[0], codes, new int[0]);
		assertFalse(read(new HpbFileReaderWriter(back), new File(tmp.getRoot(), "all.txt")).failed);
		for (int i = 0; i < 16; i++)  // 3 is written with the name of 2, which matches 2 first
			assertEquals(codes[i] == 3 ? 2 : codes[i], back.getHostPortBehavior(i).getBehaviorCode());
	}

	@Test
	public void badBehaviourLinesFailWithTheirMessages() throws Exception {
		String[][] cases = {
			{"0123456789abcdeg HPUX", "Invalid WWN at line 2 in file "},
			{W1 + " OS/2", "Invalid Behavior \"OS/2\" at line 2 in file {}\nValid Behavior Codes are as follows:\n"
				+ "HpuxFCDriver, Windows/LinuxFCDriver, HPUX, Linux"},
			{W1 + " HPUX Linux", "Illegal number of fields at line 2 in file "}};
		for (String[] c : cases) {
			InMemoryArray array = array();
			File in = file(W2 + " HPUX", c[0]);
			Statuses s = read(new HpbFileReaderWriter(array), in);
			String path = in.getAbsolutePath();
			assertTrue(s.failed);
			// {} marks where the path goes when the message continues after it; otherwise the path
			// ends the message.
			assertEquals(c[1].contains("{}") ? c[1].replace("{}", path) : c[1] + path, s.last());
			assertEquals(1, array.getHostPortBehaviorCount());  // the lines before stay set
		}
	}

	@Test
	public void secureManagerFileSetsTheTableAndIsWrittenBack() throws Exception {
		SecurityFileReaderWriter io = new SecurityFileReaderWriter(array());
		Statuses s = read(io, file(
			"# Secure Manager",
			"NODEWWN " + W1 + " 0,2-3,9 WC   # the array has no LUN 9",
			"nodewwn " + W2 + " 1 c",
			"NODEWWN " + W2 + " 5 cw",
			"NODEWWN " + W2 + " 3 W",
			"DEFAULT 5 0",
			"DEFAULT " + W1 + " 0-1 C0",
			"DELETE " + W1 + " 2",
			"NODEWWN " + W1 + " 0 w"));
		assertFalse(s.failed);
		String none = "                ";
		// Traced: W1's 0,2-3,9 WC gives LUNs 0, 2 and 3 (there is no LUN 9), DELETE drops W1's 2,
		// and the last line changes W1's 0 to W in place. W2's LUNs keep file order, cw comes out
		// as WC, DEFAULT's WWN field is written as sixteen spaces, and C0 comes out as C.
		List<String> expected = Arrays.asList(
			"NODEWWN " + W1 + "    0 W", "NODEWWN " + W1 + "    3 WC",
			"NODEWWN " + W2 + "    1 C", "NODEWWN " + W2 + "    5 WC", "NODEWWN " + W2 + "    3 W",
			"DEFAULT " + none + "    5 0", "DEFAULT " + none + "    0 C", "DEFAULT " + none + "    1 C");
		assertEquals(expected, write(io, "sec.txt"));

		SecurityFileReaderWriter again = new SecurityFileReaderWriter(array());
		// A fresh array reads the written file back and writes the same lines again.
		assertFalse(read(again, new File(tmp.getRoot(), "sec.txt")).failed);
		assertEquals(expected, write(again, "sec2.txt"));

		File stale = file("NODEWWN " + W1 + " 7-8 W");
		// A line naming only missing LUNs adds a status that does not fail. That status shows the
		// absolute path, while the done line shows the path as given.
		assertEquals(Arrays.asList("Reading input file ...", "No existing LUN IDs were found in file : " + stale.getAbsolutePath(),
			"Done reading the file : " + stale.getPath()), read(new SecurityFileReaderWriter(array()), stale).lines);
	}

	@Test
	public void badSecureManagerLinesFailWithTheirMessages() throws Exception {
		// Each bad line follows a valid DEFAULT line. The cases cover an unknown principal, a
		// short or non-hex WWN, a descending range, an empty list item, an open range, unknown or
		// repeated permission letters, and wrong field counts for each principal.
		String[][] cases = {
			{"OWNER " + W1 + " 1 W", "Invalid Principal Type"},
			{"NODEWWN 50060b00001d2a3 1 W", "Invalid WWN"},
			{"DELETE 50060b00001d2a3x 1", "Invalid WWN"},
			{"NODEWWN " + W1 + " 3-1 W", "Invalid LUN ID"},
			{"DEFAULT 1,,2 W", "Invalid LUN ID"},
			{"DELETE " + W1 + " 2-", "Invalid LUN ID"},
			{"NODEWWN " + W1 + " 1 X", "Invalid Permission"},
			{"NODEWWN " + W1 + " 1 CX", "Invalid Permission"},
			{"DEFAULT 1 WW", "Invalid Permission"},
			{"NODEWWN", "Illegal number of fields"},
			{"NODEWWN " + W1 + " 1", "Illegal number of fields"},
			{"DEFAULT " + W1 + " 1 W C", "Illegal number of fields"},
			{"DELETE " + W1 + " 1 W", "Illegal number of fields"}};
		for (String[] c : cases) {
			File in = file("DEFAULT 1 W", c[0]);
			Statuses s = read(new SecurityFileReaderWriter(array()), in);
			assertTrue(c[0], s.failed);
			assertEquals(c[0], c[1] + " at line 2 in file " + in.getAbsolutePath(), s.last());
		}
	}

	@Test
	public void fileChecksFailWithTheirMessages() throws Exception {
		// A folder named sub makes writing a file with that name fail.
		tmp.newFolder("sub");
		Statuses s = new Statuses();
		HpbFileReaderWriter hpb = new HpbFileReaderWriter(array());
		hpb.addChangeListener(s);
		assertFalse(hpb.readFile("missing.txt", dir(), true));
		assertTrue(s.failed);
		// The message uses the name as given, not the full path.
		assertEquals("Cannot find file : missing.txt", s.last());

		SecurityFileReaderWriter sec = new SecurityFileReaderWriter(array());
		s = new Statuses();
		sec.addChangeListener(s);
		String[][] writes = {
			{"", "A file name was not specified : "},
			{"nodir" + File.separator + "x.txt", "Directory does not exist : " + dir() + "nodir"},
			{"sub", "Unable to write because file exists as a directory : " + dir() + "sub"}};
		for (String[] w : writes) {
			// Without this reset, failed would still be true from the previous case, so the assert
			// below would not prove that this write failed.
			s.failed = false;
			assertFalse(sec.writeFile(w[0], dir(), true));
			assertTrue(s.failed);
			// Even a refused write ends at 100 percent.
			assertEquals(100, s.percent);
			assertEquals(w[1], s.last());
		}
	}
}
