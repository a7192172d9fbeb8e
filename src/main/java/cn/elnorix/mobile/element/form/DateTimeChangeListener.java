/*
 * Writes the hour and minute picked in a TimePicker into the owning DateField's calendar, keeping
 * the calendar's year, month and day.
 */
package cn.elnorix.mobile.element.form;

import android.widget.TimePicker;

import java.util.Calendar;

final class DateTimeChangeListener implements TimePicker.OnTimeChangedListener {
	final DateField owner;

	DateTimeChangeListener(DateField owner) {
		this.owner = owner;
	}

	@Override
	public final void onTimeChanged(TimePicker v, int hour, int minute) {
		int year =owner.calendar.get(Calendar.YEAR);
		int month = owner.calendar.get(Calendar.MONTH);
		int day = owner.calendar.get(Calendar.DAY_OF_MONTH);
		
		// This Calendar overload sets the hour of day, so picking 14:05 stores hour 14 and minute
		// 5, while seconds and milliseconds keep their old values.
		owner.calendar.set(year, month, day, hour, minute);
	}
}
