/*
 * Opens a DatePickerDialog preset from a year-month-day string, falling back to today, and writes
 * the picked date back into the given EditText.
 */
package com.zenlaro.ktv.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * 日期选择对话框，日期文本格式为 yyyy-M-d（如 2016-7-11）
 */
public class DatePickDialogUtil {
	private Activity activity;
	private String initDate;

	public DatePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	public DatePickerDialog datePicKDialog(final EditText inputDate) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		try {
			// A null text, fewer than three parts or a non-number throws and is caught here;
			// fields parsed before the failure keep their parsed values.
			String[] parts = initDate.trim().split("-");
			year = Integer.parseInt(parts[0].trim());
			// A text month of 7 becomes Calendar index 6.
			month = Integer.parseInt(parts[1].trim()) - 1;
			day = Integer.parseInt(parts[2].trim());
		} catch (RuntimeException e) {
			// 格式不对时使用今天
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Index 6 is written back as 7, with no zero padding.
				inputDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, year, month, day);
		dialog.show();
		return dialog;
	}
}
