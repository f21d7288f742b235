package com.melvitix.framework.widget.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.melvitix.core.util.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框，日期格式 yyyy-MM-dd
 */
public class DatePickerDialog {

	public interface DateCallBack {
		void onDate(String date);
	}

	private final Context context;
	/**
	 * Locale.US keeps the digits ASCII whatever the device locale is. One format per dialog, used
	 * from the UI thread only.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public DatePickerDialog(Context context) {
		this.context = context;
	}

	/**
	 * 以 defDate（为空或格式不符时取今天）为初值显示对话框，确定时回调所选日期
	 */
	public AlertDialog builder(String defDate, final DateCallBack callBack) {
		Calendar calendar = Calendar.getInstance();
		try {
			// Parsing is lenient, so a day 30 in month 02 rolls over into March instead of
			// failing.
			calendar.setTime(format.parse(defDate));
		} catch (ParseException | NullPointerException e) {
			// keep today
		}
		final DatePicker picker = new DatePicker(context);
		Calendar bound = Calendar.getInstance();
		// clear() zeroes the time of day, so the bounds fall at midnight.
		bound.clear();
		bound.set(Constant.CPWidget_DatePicker_StartYear, Calendar.JANUARY, 1);
		picker.setMinDate(bound.getTimeInMillis());
		bound.set(Constant.CPWidget_DatePicker_EndYear, Calendar.DECEMBER, 31);
		picker.setMaxDate(bound.getTimeInMillis());
		// Months are 0-based in both Calendar and DatePicker.
		picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		AlertDialog dialog = new AlertDialog.Builder(context).setView(picker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// clearFocus commits a value still being typed into the picker before it
						// is read.
						picker.clearFocus();
						Calendar picked = Calendar.getInstance();
						picked.clear();
						picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
						if (callBack != null) {
							callBack.onDate(format.format(picked.getTime()));
						}
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
		return dialog;
	}
}
