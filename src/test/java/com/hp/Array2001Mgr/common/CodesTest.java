/*
 * Checks the common library's lookup and parsing helpers against an in-memory array.
 * DownloadableFruList sorts the array's FRUs by type into disk, controller, LCC and battery lists,
 * each in fruCompare order. Utilities turns codes into display text and parses command-line words
 * back into codes. SecurityCommon filters LUN lists and checks WWNs, ArmdiagUtil checks passwords
 * and parses hex, and ScaledLayout places a component by fractions of its container. The default
 * locale is fixed once before all tests, because capacity strings use the locale's grouping and
 * decimal marks.
 */
package com.hp.Array2001Mgr.common;

import static com.hp.HpPanDev.Array2001Obj.InMemoryArray.fru;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;
import com.hp.HpPanDev.Array2001Obj.InMemoryArray;
import com.hp.PanUtils.InvalidDataException;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.BeforeClass;
import org.junit.Test;

/** FRU lists, the text of codes, the checks of WWNs and LUN lists, and the small helpers. */
public class CodesTest {
	/**
	 * Locale.setDefault is JVM-wide, so any test running later in the same JVM also sees US
	 * formatting.
	 */
	@BeforeClass
	public static void usEnglish() {
		Locale.setDefault(Locale.US);  // capacities are formatted for the default locale
	}

	/**
	 * Keeps the FRUs' array order, so a list's sort order can be compared as plain strings.
	 */
	private static List<String> locations(ArrayDownloadableFru[] frus) {
		List<String> l = new ArrayList<>();
		for (ArrayDownloadableFru f : frus)
			l.add(f.getFruLocation().getString());
		return l;
	}

	@Test
	public void frusAreSortedIntoListsInLocationOrder() throws Exception {
		// Ten FRUs in scrambled order. Codes 22, 1, 21 and 10 land in the disk, controller, LCC
		// and battery lists checked below, and the code 99 FRU at M/X1 appears in none of them.
		InMemoryArray array = new InMemoryArray(new int[0], new int[0], new int[0],
			fru(22, "M/D10"), fru(1, "M/C2"), fru(22, "JA1/D1"), fru(21, "JA1/LCC2"), fru(22, "M/D9"),
			fru(10, "M/C2.B1"), fru(99, "M/X1"), fru(1, "M/C1"), fru(21, "M/LCC1"), fru(10, "M/C1.B1"));
		DownloadableFruList lists = new DownloadableFruList();
		lists.updateLists(array);
		// M/D9 comes before M/D10 because numbered parts compare as numbers, and M locations come
		// before JA1 ones.
		assertEquals(Arrays.asList("M/D9", "M/D10", "JA1/D1"), locations(lists.getDiskList()));
		assertEquals(Arrays.asList("M/C1", "M/C2"), locations(lists.getControllerList()));
		assertEquals(Arrays.asList("M/LCC1", "JA1/LCC2"), locations(lists.getLCClist()));
		assertEquals(Arrays.asList("M/C1.B1", "M/C2.B1"), locations(lists.getBatteryList()));
	}

	@Test
	public void fruLocationsOrderMFirstThenByNamePartsAsNumbers() {
		List<String> l = new ArrayList<>(Arrays.asList("D1/2.10", "M0", "A10/1", "D1/2", "M/D1", "D1/2.9", "D1", "A2/1", "M"));
		l.sort(DownloadableFruList::fruCompare);
		// Traced: M-prefixed names come first (M, then M/D1, then M0). A2/1 precedes A10/1 because
		// 2 < 10 as numbers. D1, D1/2, D1/2.9 and D1/2.10 follow, since a shorter prefix sorts
		// first and 9 sorts before 10, where text order would put 10 first.
		assertEquals(Arrays.asList("M", "M/D1", "M0", "A2/1", "A10/1", "D1", "D1/2", "D1/2.9", "D1/2.10"), l);
	}

	@Test
	public void codesInputAndHelpersAsACallerUsesThem() throws Exception {
		InMemoryArray array = new InMemoryArray(new int[] {4, 2}, new int[0], new int[] {1, 8, 3});
		// The main enclosure's type code goes through the same text lookup a caller would use.
		assertEquals("Cronus", Utilities.getEnclosureTypeString(Utilities.getMainEnclosure(array).getEnclosureType()));
		assertEquals("Ready", Utilities.getArraySubsysStateString(0));
		assertEquals(2, Utilities.getArraySubsysStateIconIndex(3));
		// Each parse-then-format pair is a round trip: the parser takes the command-line word and
		// the getter returns the display text, so "FABRIC" and "2gb" show that those two parsers
		// accept other letter cases.
		assertEquals("Windows/Linux FC driver", Utilities.getHostPortBehaviorString(Utilities.parseHostPortBehaviorInput("WindowsFCDriver")));
		assertEquals("Fabric", Utilities.getHostPortTopologyString(Utilities.parseHostPortTopologyInput("FABRIC")));
		assertEquals("2 Gbit/s", Utilities.getPortDataRateString(Utilities.parsePortDataRateInput("2gb")));
		// 1536 / 1024 = 1.5, and the value is shown with no trailing zeros.
		assertEquals("1.5 KB", Utilities.longToCapacityUnitString(1536));
		// Returns the string "false", not a boolean.
		assertEquals("false", Utilities.getOnOffToTrueFalse("OFF"));

		// The array's LUNs {4, 2} come back as {2, 4}.
		assertArrayEquals(new int[] {2, 4}, SecurityCommon.getArrayLUNList(array));

		ArmdiagUtil diag = new ArmdiagUtil();
		// "AUTORAID" gives 0, null gives 1 and "autoraid" gives 2, so the check tells case apart
		// and reports a missing password separately from a wrong one.
		assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(diag.checkPassword("AUTORAID"), diag.checkPassword(null), diag.checkPassword("autoraid")));
		System.setProperty("ARMDIAG_PASSWORD", "diag-7");
		try {
			// With the property set, its value gives 0 and the built-in word gives 2. The finally
			// clears the property so later checks see the default again.
			assertEquals(Arrays.asList(0, 2), Arrays.asList(diag.checkPassword("diag-7"), diag.checkPassword("AUTORAID")));
		} finally {
			System.clearProperty("ARMDIAG_PASSWORD");
		}
		// Two hex digits per byte, in either case: "12ff0A" gives 0x12, 0xFF, 0x0A.
		assertArrayEquals(new byte[] {0x12, (byte) 0xFF, 0x0A}, diag.stringToByteArray("12ff0A"));

		JPanel panel = new JPanel(new ScaledLayout());
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		JLabel label = new JLabel("x");
		panel.add(label, new ScaledConstraints(0.25f, 0.5f, 0.5f, 0.25f));
		panel.setSize(420, 220);
		// doLayout lays the panel out directly, so no window has to be shown.
		panel.doLayout();
		// Worked layout: the border leaves 400 by 200 inside the 420 by 220 panel, so x = 10 +
		// 0.25*400 = 110, y = 10 + 0.5*200 = 110, width = 0.5*400 = 200 and height = 0.25*200 =
		// 50.
		assertEquals(new Rectangle(110, 110, 200, 50), label.getBounds());
	}

	@Test
	public void codeLookupsKeepTheirOwnNumberingAndFallbacks() {
		// Controller and enclosure types use separate tables, so code 7 names different things in
		// each.
		assertEquals("Cronus", Utilities.getControllerTypeString(7));
		assertEquals("Sundance", Utilities.getEnclosureTypeString(7));
		assertEquals("Phantom", Utilities.getEnclosureTypeString(6));
		assertEquals("Unknown state", Utilities.getArraySubsysStateString(9));
		// Each of these codes lies outside its table and gets the shared fallback text.
		for (String s : new String[] {Utilities.getArrayComponentStatusString(5), Utilities.getArrayDiskMechStatusString(17),
				Utilities.getArrayDiskMechInitStateString(7), Utilities.getControllerTypeString(10), Utilities.getEnclosureTypeString(11),
				Utilities.getHostPortBehaviorString(3), Utilities.getScrubStateString(9), Utilities.getHostPortTopologyString(5),
				Utilities.getPortDataRateString(0)})
			assertEquals("Unknown value", s);
		// Resiliency level and link state fall back to "Unknown" rather than "Unknown value".
		assertEquals("Unknown", Utilities.getResiliencyLevelString(0));
		assertEquals("Unknown", Utilities.getLinkStateString(4));
		assertEquals("Previously used map disk", Utilities.getArrayDiskMechStatusString(22));
		assertEquals(1, Utilities.getArraySubsysStateIconIndex(10));
		assertEquals(2, Utilities.getArraySubsysStateIconIndex(15));

		// Words outside each parser's list must throw InvalidDataException; "hpux" is rejected by
		// the behaviour parser, although the behaviour file accepts HPUX.
		for (Callable<?> bad : Arrays.<Callable<?>>asList(() -> Utilities.parseHostPortBehaviorInput("hpux"),
				() -> Utilities.parseHostPortTopologyInput("loop"), () -> Utilities.parsePortDataRateInput("4Gb"))) {
			try {
				bad.call();
				// fail() throws AssertionError, which is an Error rather than an Exception, so the
				// catch below cannot swallow it.
				fail();
			} catch (Exception e) {
				assertTrue(e instanceof InvalidDataException);
			}
		}
		try {
			Utilities.getOnOffToTrueFalse("maybe");
			fail();
		} catch (InvalidDataException e) {
			assertEquals("Invalid value \"maybe\": use on, off, true or false.", e.getMessage());
		}
	}

	@Test
	public void capacitiesTruncateWithinTheirUnit() {
		// Values are truncated within the unit, not rounded. For example, 1073741823 bytes is
		// 1023.99999904 MB, which rounding would show as 1,024 MB, but it prints 1,023.999 MB.
		// Negative values stay in bytes, and 1 takes the singular "byte".
		long[] bytes = {-1, 0, 1, 2, 1023, 1024, 1048575, 1048576, 1073741823, 1073741824, 1099511627775L, 1099511627776L, 1649267441664L};
		String[] text = {"-1 bytes", "0 bytes", "1 byte", "2 bytes", "1023 bytes", "1 KB", "1,023.999 KB", "1 MB", "1,023.999 MB",
			"1 GB", "1,023.999 GB", "1 TB", "1.5 TB"};
		for (int i = 0; i < bytes.length; i++)
			assertEquals(text[i], Utilities.longToCapacityUnitString(bytes[i]));
	}

	@Test
	public void lunListsKeepOnlyTheArraysLunsAndWwnsAreSixteenHexDigits() {
		Vector<Integer> asked = new Vector<>(Arrays.asList(7, 1, 3, 1, 9, 0));
		// Keeps the requested LUNs that the array has, in request order and with duplicates: 7, 9
		// and 0 are dropped and 1, 3, 1 are kept. The requested Vector itself is left unchanged.
		assertEquals(Arrays.asList(1, 3, 1), SecurityCommon.validateLunList(asked, new int[] {1, 3, 5}));
		assertEquals(Arrays.asList(7, 1, 3, 1, 9, 0), asked);
		// A WWN needs exactly sixteen hex digits in either case, so fifteen digits fail, and so
		// does a g.
		assertFalse(SecurityCommon.isValidWWNString("50060b00001d2a3"));
		assertFalse(SecurityCommon.isValidWWNString("50060b00001d2a3g"));
		assertTrue(SecurityCommon.isValidWWNString("0123456789abcDEF"));
	}
}
