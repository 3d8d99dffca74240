/*
 * Static helpers that convert phone number strings between a formatted display form, a local form
 * with a leading 0, and a bare digit form with the stored country code.
 */
package com.draritor.ownNgobrol2.module.newtoko.utils;

import android.telephony.PhoneNumberUtils;

import com.draritor.ownNgobrol2.App;

import java.util.regex.Pattern;

public abstract class PhoneUtils {

	public static String phone(String phone) {
		return "+" + PhoneNumberUtils.formatNumber(phone);
	}

	public static String startWithZero(String phone) {
		// For example, "628123" becomes "08123". Any other input is returned unchanged.
		if (phone.startsWith("62")) {
			phone = "0" + phone.substring(2);
		}
		return phone;
	}

	public static String formatPhoneNumber(String phone) {
    String charToDel = "() -[]+";
    // The quoted characters are wrapped in brackets, so each one of them is removed on its own.
    String pat = "[" + Pattern.quote(charToDel) + "]";
    String s = phone.replaceAll(pat, "");

		if(s.startsWith("0")){
			// For example, "(0812) 345" is stripped to "0812345". Its first "0", which is the
			// leading one, is then replaced by the stored phone code.
			s = s.replaceFirst("0", App.getContext().pref.getPhoneCode());
		}

		return s;
	}
}
