/*
 * Runs Information against the shipped info.data command list and checks what it produces. With a
 * file name, each command's output goes into its own entry of a zip in InitialDir, with status.txt
 * at the end; without a file name, the output lines go to the listener as status lines. Before
 * each test, INFO_SLEEP is set to 0 and InitialDir is pointed at a fresh temporary folder. main
 * repeats the run in a separate JVM whose working folder has its own ../config/info.data, to check
 * commands that print nothing, flood stderr or cannot start.
 */
package com.hp.Array2001Mgr.common;

import static com.hp.HpPanDev.Array2001Obj.InMemoryArray.fru;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.HpPanDev.Array2001Obj.InMemoryArray;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The commands of the shipped ../config/info.data (the tests run in target/). */
public class InformationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void settings() {
		System.setProperty("INFO_SLEEP", "0");
		// Information writes its zip here, and JUnit deletes the folder after the test.
		System.setProperty("InitialDir", tmp.getRoot().getPath());
	}

	/** The date offset <2d> as info.data's commands get it: MMDD0000YYYY of two days ago. */
	private static String twoDaysAgo() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -2);
		// Month and day padded to two digits, then four zeros, then the year. Calendar.add rolls
		// the month and year over when needed.
		return String.format("%02d%02d0000%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), c.get(Calendar.YEAR));
	}

	@Test
	public void outputOfEachCommandGoesIntoTheZipWithTheStatus() throws Exception {
		// The FRUs are given out of order; the disk output below must list M/D1 before M/D2, and
		// the controller gets no disk line.
		InMemoryArray array = new InMemoryArray(new int[0], new int[0], new int[0],
			fru(22, "M/D2"), fru(1, "M/C1"), fru(22, "M/D1"));
		Statuses s = new Statuses();
		// 0 means success. The part before the colon, myhost, is the host that appears in the
		// array line.
		assertEquals(0, new Information("myhost:SER1", "info", s, array).doInformation());

		List<String> names = new ArrayList<>();
		String system, arrayTxt, disks, empty, status;
		try (ZipFile zip = new ZipFile(new File(tmp.getRoot(), "info.zip"))) {
			zip.stream().forEach(e -> names.add(e.getName()));
			system = text(zip, "system.txt");
			arrayTxt = text(zip, "array.txt");
			disks = text(zip, "armlog_d.txt");
			empty = text(zip, "empty.txt");
			status = text(zip, "status.txt");
		}
		// Entries follow info.data's command order, with status.txt last, and sync has no entry of
		// its own.
		assertEquals(Arrays.asList("system.txt", "array.txt", "armlog_d.txt", "empty.txt", "status.txt"), names);
		// Each command's output is headed by **** and the command, lines end in CRLF, and the host
		// running the tests is expected to be Linux.
		assertTrue(system, system.contains("**** uname -a\r\nLinux "));
		assertTrue(arrayTxt, arrayTxt.contains("\r\narray myhost:SER1 on host myhost since " + twoDaysAgo() + "\r\n"));
		assertTrue(disks, disks.indexOf("\r\ndisk M/D1\r\n") > 0 && disks.indexOf("\r\ndisk M/D1\r\n") < disks.indexOf("\r\ndisk M/D2\r\n"));
		// A command with no output still gets a single-space line and its exit code.
		assertTrue(empty, empty.contains("**** cat /dev/null\r\n \r\n**** cat /dev/null: Exit code: 0\r\n"));
		assertEquals(s.lines, Arrays.asList(status.split("\r\n")));
		assertEquals(Arrays.asList("Running: uname -a", "Running: echo array myhost:SER1 on host myhost since " + twoDaysAgo(),
			"Running: echo disk M/D1", "Running: echo disk M/D2", "Running: cat /dev/null", "Running: sync"), s.lines.subList(1, 7));
		assertTrue(s.lines.get(0).startsWith("Array information started: "));
		assertTrue(s.last().startsWith("Array information ended: "));
	}

	private static String text(ZipFile zip, String name) throws Exception {
		return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes());
	}

	@Test
	public void withoutAFileNameTheOutputGoesToTheListener() {
		Statuses s = new Statuses();
		InMemoryArray array = new InMemoryArray(new int[0], new int[0], new int[0]);
		// A null file name means no zip, so each output line reaches the listener instead.
		assertEquals(0, new Information("SER2", null, s, array).doInformation());
		// Nine lines: the start line, each Running line followed by its output (none for disks,
		// since this array has no FRUs), and the end line.
		assertEquals(9, s.lines.size());
		assertEquals("Running: uname -a", s.lines.get(1));
		assertTrue(s.lines.get(2), s.lines.get(2).startsWith("Linux "));
		// With no colon in "SER2" the host is empty, so the Running line shows two spaces, while
		// echo's output joins its arguments with one.
		assertEquals(Arrays.asList("Running: echo array SER2 on host  since " + twoDaysAgo(), "array SER2 on host since " + twoDaysAgo(),
			"Running: cat /dev/null", " ", "Running: sync"), s.lines.subList(3, 8));
		assertTrue(s.last().startsWith("Array information ended: "));
	}

	/** The run of runAlone: the status lines, then what doInformation returned. */
	public static void main(String[] args) {
		Statuses s = new Statuses();
		InMemoryArray array = new InMemoryArray(new int[0], new int[0], new int[0]);
		int status = new Information("SER3", args.length > 0 ? args[0] : null, s, array).doInformation();
		// Prints the status lines with the return code last, which runAlone's callers read as the
		// final line.
		s.lines.forEach(System.out::println);
		System.out.println(status);
	}

	/** Runs main in a JVM of its own from tmp/run, so that ../config/info.data holds the given lines. */
	private List<String> runAlone(String infoData, String... zip) throws Exception {
		// The folder name carries the number of zip arguments, so the two runs in one test get
		// separate folders.
		File run = new File(tmp.getRoot(), "run" + zip.length), config = new File(run, "config"), out = new File(run, "out.txt");
		// The child starts in run/run, so its ../config/info.data is run/config/info.data.
		Files.createDirectories(new File(run, "run").toPath());
		Files.createDirectories(config.toPath());
		Files.write(new File(config, "info.data").toPath(), infoData.getBytes());
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), "-DINFO_SLEEP=0", "-DInitialDir=" + run, getClass().getName()));
		command.addAll(Arrays.asList(zip));
		// stderr is discarded and stdout goes to a file, so neither pipe can fill up and block the
		// child while this JVM waits.
		Process p = new ProcessBuilder(command).directory(new File(run, "run")).redirectError(ProcessBuilder.Redirect.DISCARD).redirectOutput(out).start();
		// If the child has not ended within 60 seconds, it is killed and the test fails with
		// whatever it printed.
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("the information run hung: " + Files.readAllLines(out.toPath()));
		}
		return Files.readAllLines(out.toPath());
	}

	@Test
	public void commandsWithoutOutputMuchErrorOutputOrNoStartDoNotHang() throws Exception {
		File noisy = tmp.newFile("noisy.sh");
		Files.write(noisy.toPath(), Arrays.asList("echo out", "sleep 1", "seq 20000 >&2", "echo end"));
		List<String> lines = runAlone("quiet.txt true\nnoisy.txt sh " + noisy + "\n");
		assertEquals(Arrays.asList("Running: true", "Running: sh " + noisy, "out", "1"), lines.subList(1, 5));
		assertEquals(Arrays.asList("20000", "end"), lines.subList(20003, 20005));
		assertEquals("0", lines.get(lines.size() - 1));

		lines = runAlone("quiet.txt true\nmissing.txt no-such-command-c4\nlater.txt echo later\n", "info");
		// With the zip name "info", a command that cannot start is reported and the run returns 9.
		assertEquals(Arrays.asList("Running: true", "Running: no-such-command-c4", "Unable to start the command"), lines.subList(1, 4));
		assertEquals("9", lines.get(lines.size() - 1));
	}
}
