/*
 * A date field keeps its value in three places: the stored string, the button text and a Calendar.
 * setPattern picks the format and must come before setValue, since setValue parses with the
 * current format. A tap builds the pickers from the Calendar, and the dialog's OK or clear button
 * writes a new value back and, for REFRESH fields, tells the form.
 */
package cn.elnorix.mobile.element.form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.resource.Res;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * DATEFIELD: a button showing the value; a tap opens a date picker (and a time picker when PATTEN
 * has hours), OK writes the date formatted with the pattern, clear empties the value.
 */
public final class DateField extends BaseElement implements View.OnClickListener,
		DialogInterface.OnClickListener {

	Calendar calendar = Calendar.getInstance();

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	private Button button;

	private DatePicker datePicker;

	public DateField(Context context) {
		super(context);
		button = new Button(context);
		button.setOnClickListener(this);
		addView(button);
	}

	/**
	 * PATTEN: YMD (date) or a pattern with hours (date and time).
	 */
	public void setPattern(String pattern) {
		// Any uppercase 'H' adds the time; a null pattern or one without it keeps the date-only
		// format.
		if (pattern != null && pattern.indexOf('H') != -1) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		button.setText(value);
		try {
			// An empty, null or unparseable value throws here and is ignored, so the calendar
			// keeps its previous date.
			calendar.setTime(format.parse(value));
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		LinearLayout pickers = new LinearLayout(getContext());
		pickers.setOrientation(VERTICAL);
		datePicker = new DatePicker(getContext());
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		pickers.addView(datePicker);
		if (format.toPattern().indexOf('H') != -1) {
			TimePicker timePicker = new TimePicker(getContext());
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			timePicker.setOnTimeChangedListener(new DateTimeChangeListener(this));
			pickers.addView(timePicker);
		}
		new AlertDialog.Builder(getContext()).setView(pickers)
				.setPositiveButton(Res.translate("label.ok"), this)
				.setNeutralButton(Res.translate("label.clear"), this)
				.setNegativeButton(Res.translate("label.cancel"), null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Only year, month and day are set, so a date-time value keeps the hour and minute
			// already in the calendar.
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			setValue(format.format(calendar.getTime()));
		} else {
			setValue("");
		}
		if (isRefreshOnChanged()) {
			((MbFormWindow) getContext()).onControlChanged(this);
		}
	}
}
