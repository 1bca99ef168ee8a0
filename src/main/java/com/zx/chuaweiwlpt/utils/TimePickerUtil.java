package com.zx.chuaweiwlpt.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 发货时间选择: a date dialog then a time dialog, starting at the given time
 * ("yyyy年MM月dd日 HH:mm"); the choice is written into the TextView in the same pattern. The date
 * dialog's "现在" button writes "现在" (ship now).
 */
public class TimePickerUtil {

	public static final String PATTERN = "yyyy年MM月dd日 HH:mm";

	private Activity activity;
	private Calendar calendar = Calendar.getInstance();

	public TimePickerUtil(Activity activity, String currentTime) {
		this.activity = activity;
		try {
			Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(currentTime);
			calendar.setTime(date);
		} catch (Exception e) {
			// keeps the present time
		}
	}

	public void show(final TextView textView) {
		DatePickerDialog dateDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						textView.setText(new SimpleDateFormat(PATTERN, Locale.CHINA).format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "现在", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText("现在");
			}
		});
		dateDialog.show();
	}
}
