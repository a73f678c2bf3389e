/*
 * Shows an AlertDialog holding a DatePicker and a 24-hour TimePicker preset from the given text.
 * On the set button it writes the chosen moment back into the EditText in PATTERN. The same
 * SimpleDateFormat parses the starting value and formats the result, so both use one pattern.
 */
package com.zenlaro.ktv.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框，文本格式为 yyyy年MM月dd日 HH:mm
 */
public class DateTimePickDialogUtil {
	private static final String PATTERN = "yyyy年MM月dd日 HH:mm";
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		final SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
		Calendar calendar = Calendar.getInstance();
		try {
			// A null or non-matching text is caught here and leaves the calendar at the current
			// moment.
			calendar.setTime(sdf.parse(initDateTime));
		} catch (Exception e) {
			// 无法解析时使用当前时间
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		// The title shows the text as given, even when it could not be parsed.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(initDateTime)
				.setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar chosen = Calendar.getInstance();
						// Seconds are zeroed. Milliseconds are left as they are, but PATTERN drops
						// them. Month index 0 formats as 01.
						chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						inputDate.setText(sdf.format(chosen.getTime()));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
		// The dialog is already visible when it is returned, because the builder chain ends in
		// show().
		return dialog;
	}
}
