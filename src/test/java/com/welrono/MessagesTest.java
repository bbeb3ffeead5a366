/*
 * Checks that GetErrorMessage gives English text for known codes with or without a locale, even
 * when the locale is German. An unlisted number gets the fixed form "Unknown error code: N".
 */
package com.welrono;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void errorTextWithAndWithoutLocale() {
		assertEquals("The card hopper is empty.", MCASmart.GetErrorMessage(ErrorCodes.SM_F_HOPPEREMPTY));
		assertEquals("The card hopper is empty.", MCASmart.GetErrorMessage(ErrorCodes.SM_F_HOPPEREMPTY, Locale.GERMAN));
		assertEquals("Unknown error code: 12345", MCASmart.GetErrorMessage(12345));
		assertEquals("Unknown error code: 12345", MCASmart.GetErrorMessage(12345, Locale.GERMAN));
	}

	@Test
	public void mendedCodesGiveTheirOwnText() {
		assertEquals("Less data was sent than expected.", MCASmart.GetErrorMessage(ErrorCodes.SM_F_LESSSENDED));
		assertEquals("The printer does not exist.", MCASmart.GetErrorMessage(ErrorCodes.SM_F_NOTEXISTDEV));
		assertEquals("The print thread is missing.", MCASmart.GetErrorMessage(ErrorCodes.SM_F_NOPRINTHREAD));
		assertEquals("The printer could not be unlocked.", MCASmart.GetErrorMessage(ErrorCodes.SM_F_UNLOCK));
	}
}
