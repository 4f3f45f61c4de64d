/*
 * Wraps the platform DatePicker so callers pass a 1-based month and get each user change back as a
 * Calendar through one DateWatcher. Changes are reported only after initDate has attached the
 * change listener.
 */
package com.garrovia.sdmail.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker that takes 1-based months and reports each change as a Calendar.
 */
public class ZDatePicker extends DatePicker {

	private DateWatcher dateWatcher;

	public ZDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the date; month runs 1 to 12.
	 */
	public void initDate(int year, int month, int day) {
		// One is subtracted because DatePicker months run 0 to 11, so initDate(y, 3, 15) shows the
		// third month. The listener reads dateWatcher at each change, so a watcher set later still
		// gets events.
		init(year, month - 1, day, new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int y, int m, int d) {
				if (dateWatcher != null) {
					Calendar c = Calendar.getInstance();
					// The picker's m is already 0-based, as Calendar.set expects, so no conversion
					// is needed here. Hour, minute and second keep the current time from
					// getInstance.
					c.set(y, m, d);
					dateWatcher.onDateChanged(c);
				}
			}
		});
	}

	public void setDateChangedListener(DateWatcher dateWatcher) {
		this.dateWatcher = dateWatcher;
	}

	public interface DateWatcher {
		void onDateChanged(Calendar c);
	}
}
