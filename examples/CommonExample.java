// One run of the common library, started from examples/ so that ../config/info.data is the
// shipped file (after `mvn compile` in the top folder):
//   cd examples && java -cp ../target/classes -DINFO_SLEEP=0 CommonExample.java ../stubs/sample-hpb.txt ../stubs/sample-security.txt
// It makes a stand-in array, reads a host port behaviour file and a Secure Manager file into it,
// writes both tables back out and collects the array information into a zip, all into a new
// temporary folder, printing each status line.
import static com.hp.HpPanDev.Array2001Obj.InMemoryArray.fru;

import com.hp.Array2001Mgr.common.CCommonFileIO;
import com.hp.Array2001Mgr.common.HpbFileReaderWriter;
import com.hp.Array2001Mgr.common.Information;
import com.hp.Array2001Mgr.common.SecurityFileReaderWriter;
import com.hp.HpPanDev.Array2001Obj.InMemoryArray;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.swing.event.ChangeListener;

public class CommonExample {
	public static void main(String[] args) throws Exception {
		// LUNs 0-5, behaviour codes of HpuxFCDriver, Windows/LinuxFCDriver, HPUX, Linux, Solaris,
		// one enclosure, two disks and a controller.
		InMemoryArray array = new InMemoryArray(new int[] {0, 1, 2, 3, 4, 5}, new int[] {1, 2, 5, 8, 9},
				new int[] {3}, fru(22, "M/D2"), fru(22, "M/D1"), fru(1, "M/C1"));
		File out = Files.createTempDirectory("common-example").toFile();
		// Information reads this property when it runs, so it is set before the Information below
		// is created.
		System.setProperty("InitialDir", out.getPath()); // where Information writes its zip
		System.out.println("Writing into " + out);
		ChangeListener print = e -> {
			CCommonFileIO.ProgressInfo p = (CCommonFileIO.ProgressInfo) e.getSource();
			// The listener is also called when only the percent changes, so text is printed only
			// when the status itself changed.
			if (p.isStatusChanged())
				System.out.println((p.isFailed() ? "FAILED: " : "") + p.getStatus());
		};

		CCommonFileIO[] tables = {new HpbFileReaderWriter(array), new SecurityFileReaderWriter(array)};
		String[] written = {"hpb-out.txt", "security-out.txt"};
		for (int i = 0; i < tables.length; i++) {
			tables[i].addChangeListener(print);
			// The full path is in args[i] and the folder is empty; with true the call waits until
			// the read ends.
			tables[i].readFile(args[i], "", true);
			// The folder is given with a trailing separator because the file name is appended to
			// it.
			tables[i].writeFile(written[i], out.getPath() + File.separator, true);
			File file = new File(out, written[i]);
			// A failed write may leave no file, so its contents are printed only when the file
			// exists.
			if (file.exists())
				System.out.print(Files.readString(file.toPath()));
		}

		// The zip is named after the second argument, so this run makes array-info.zip in the
		// InitialDir folder.
		Information info = new Information("localhost:EXAMPLE01", "array-info", print, array);
		System.out.println("doInformation returned " + info.doInformation());
		try (ZipFile zip = new ZipFile(new File(out, "array-info.zip"))) {
			zip.stream().forEach(entry -> System.out.println("  " + entry.getName() + ", " + entry.getSize() + " bytes"));
		}
	}
}
