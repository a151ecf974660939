// Stand-in for the wheel date picker's JudgeDate (com.gghl.view.wheelview), written from its caller
// XyPersonalProfileActivity: tells whether a text is a date in a given pattern.
package com.gghl.view.wheelview;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/** True when the whole of text is a valid date in pattern (SimpleDateFormat, not lenient). */
	public static boolean isDate(String text, String pattern) {
		if (text == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		return format.parse(text, pos) != null && pos.getIndex() == text.length();
	}
}
