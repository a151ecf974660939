// Stand-in for the wheel date picker's WheelMain (com.gghl.view.wheelview), written from its caller
// XyPersonalProfileActivity: drives the android.widget.DatePicker of the given view (layout
// timepicker) instead of drawing wheels.
package com.gghl.view.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Locale;

public class WheelMain {
	/** Screen height; set by the caller (Android's picker sizes itself). */
	public int screenheight;
	private final DatePicker datePicker;

	public WheelMain(View view) {
		datePicker = find(view);
	}

	/** month counts from 0, as in Calendar. */
	public void initDateTimePicker(int year, int month, int day) {
		datePicker.updateDate(year, month, day);
	}

	/** The picked date as yyyy-MM-dd. */
	public String getTime() {
		return String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
				datePicker.getMonth() + 1, datePicker.getDayOfMonth());
	}

	private static DatePicker find(View view) {
		if (view instanceof DatePicker) {
			return (DatePicker) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				DatePicker found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
