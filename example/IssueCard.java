/*
 * Installs the native library, lists the printers and stops if none is found, then opens the first
 * one and points the issuing log at the first argument. It handles one card by hand: insert, print
 * the image file, write the three tracks, read them back, eject. It then issues a second card
 * through CardIssuer.printCard with one text item. Finally it prints two counters and releases the
 * instance. Each call goes through check, which reports a failure and carries on, so later steps
 * still run after an error.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.welrono.ErrorCodes;
import com.welrono.MCALibTools;
import com.welrono.MCASmart;
import com.welrono.PrinterInfo;
import com.welrono.issue.CardFormat;
import com.welrono.issue.CardIssuer;

/**
 * Issues two cards on the first printer: one step by step with MCASmart, one with CardIssuer.
 * Usage: java -cp target/MCASmart.jar example/IssueCard.java LOGFILE IMAGEFILE NAME TRACK1 TRACK2 TRACK3
 */
public class IssueCard {

	// Prints the text of every result that isn't SM_SUCCESS.
	static void check(String call, int rc) {
		// Only a failure is printed; the run is never stopped, so a failed CardIn still leads to
		// PrintImage and the rest.
		if (rc != ErrorCodes.SM_SUCCESS)
			System.out.println(call + ": " + MCASmart.GetErrorMessage(rc));
	}

	public static void main(String[] args) throws Exception {
		MCALibTools.checkInstall("target/MCASmart.jar", "target");
		ArrayList<String> names = new ArrayList<String>();
		check("GetDeviceList", MCASmart.GetDeviceList(names));
		// Without this return, names.get(0) below would throw on an empty list.
		if (names.isEmpty())
			return;
		System.out.println("Printers: " + names);
		MCASmart printer = MCASmart.getInstance(names.get(0));
		// A log that can't be opened is only reported; issuing goes on without it.
		if (!CardIssuer.setLogPath(args[0]))
			System.out.println("The log " + args[0] + " can't be opened");

		check("CardIn", printer.CardIn());
		check("PrintImage", printer.PrintImage(new File(args[1]), null, null, null));
		check("WriteMS", printer.WriteMS(args[3], args[4], args[5]));
		// ReadMS fills this array, one slot per track, so it needs exactly three entries.
		String[] tracks = new String[3];
		check("ReadMS", printer.ReadMS(tracks));
		System.out.println("Stripe read: " + Arrays.toString(tracks));
		check("CardOut", printer.CardOut());

		// Prints args[2] labelled "name" at x 50, y 300, label x 0, in bold Arial 14 within a 500
		// by 60 area on side 0.
		CardFormat name = new CardFormat(args[2], "name", 50, 300, 0, "Arial", (short) 14, 500, 60, true, false, false, false, 0);
		check("printCard", CardIssuer.printCard(args[3], args[4], args[5], Arrays.asList(name)));

		// Values come back in the order the kinds are asked for: [0] is the image count and [1]
		// the stripe count.
		int[] counters = printer.GetDeviceInfo(PrinterInfo.IMAGE_COUNT, PrinterInfo.MAGNET_COUNT);
		System.out.println("Printed sides: " + counters[0] + ", stripe reads: " + counters[1]);
		check("ReleaseInstance", printer.ReleaseInstance());
	}
}
