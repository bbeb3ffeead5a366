package com.welrono.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welrono.ErrorCodes;
import com.welrono.MCALibTools;
import com.welrono.MCASmart;
import com.welrono.PrinterInfo;

/**
 * Issues cards through the stand-in in stubs/, installed from the packaged jar, and reads what the
 * printer did from the native log.
 */
public class CardIssuerIT implements ErrorCodes {

	private static final File LOG = new File("target/issue.log");

	private MCASmart printer;

	@BeforeClass
	public static void install() throws IOException {
		MCALibTools.checkInstall("target/MCASmart.jar", "target");
	}

	@After
	public void release() {
		if (printer != null)
			assertEquals(SM_SUCCESS, printer.ReleaseInstance());
	}

	/**
	 * Reads the whole file as UTF-8, so lines from earlier calls and tests are included.
	 */
	private static String log() throws IOException {
		return new String(Files.readAllBytes(LOG.toPath()), "UTF-8");
	}

	@Test
	public void logPath() throws IOException {
		// setLogPath returns false when the folder does not exist.
		assertFalse(CardIssuer.setLogPath("target/no/such/folder/issue.log"));
		assertTrue(CardIssuer.setLogPath(LOG.getPath()));
		MCASmart.getDeviceList();
		// Each log line reads "call -> result = code".
		assertTrue(log().contains("getDeviceList() -> SMART-51,SMART-70 = 0\n"));
	}

	@Test
	public void issueCard() throws IOException {
		printer = MCASmart.getInstance("SMART-51");
		assertTrue(CardIssuer.setLogPath(LOG.getPath()));
		// Flags are logged as 1 or 0, so bold and underline show as 1.
		CardFormat name = new CardFormat("ALICE", "name", 10, 20, 5, "Arial", (short) 12, 300, 40, true, false, true, false, 0);
		// A byte item is logged by its length, and a null font is logged as null.
		CardFormat photo = new CardFormat(new byte[] { 1, 2, 3 }, "photo", 400, 20, 0, null, (short) 0, 120, 150, false, false, false, false, 1);
		assertEquals(SM_SUCCESS, CardIssuer.printCard(null, "1234", null, Arrays.asList(name, photo)));
		String log = log();
		assertTrue(log.contains("printAcard(track1=null, track2=1234, track3=null)"));
		assertTrue(log.contains("item 0: text=\"ALICE\" label=name x=10 y=20 labelx=5 font=Arial size=12 width=300 height=40 bold=1 italic=0 underline=1 rtl=0 side=0"));
		assertTrue(log.contains("item 1: data=3 bytes label=photo x=400 y=20 labelx=0 font=null size=0 width=120 height=150 bold=0 italic=0 underline=0 rtl=0 side=1"));

		// the items of the card before are gone: the line ends with item 0
		assertEquals(SM_SUCCESS, CardIssuer.printCard("T1", null, null, Arrays.asList(name), true, (short) 1));
		// The two extra arguments are logged as isHico and colored, and (?s) lets .* span lines.
		assertTrue(log().matches("(?s).*printAcard\\(track1=T1, track2=null, track3=null, isHico=1, colored=1\\) item 0: text=\"ALICE\"[^\n]* side=0 = 0\n.*"));
		// printCard prints on the open instance, and each of its cards adds one image.
		assertEquals(2, printer.GetDeviceInfo(PrinterInfo.IMAGE_COUNT)[0]);

		// An Integer item is neither text nor image data, so the whole card is refused.
		CardFormat neither = new CardFormat(42, "n", 0, 0, 0, "Arial", (short) 9, 1, 1, false, false, false, false, 0);
		assertEquals(SM_F_INVALIDPARAM, CardIssuer.printCard(null, null, null, Arrays.asList(name, neither)));
		// An empty item list gives SM_F_NOPRINTDATA.
		assertEquals(SM_F_NOPRINTDATA, CardIssuer.printCard(null, null, null, Collections.<CardFormat> emptyList()));

		assertEquals(SM_SUCCESS, printer.CardIn());
		// printCard inserts its own card, so it fails when one is already inside.
		assertEquals(SM_F_CARDISINSIDE, CardIssuer.printCard("T1", null, null, Arrays.asList(name)));
	}
}
