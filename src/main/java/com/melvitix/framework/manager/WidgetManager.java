/*
 * Shows framework dialogs: alerts, a date picker and an action-sheet list. Before showing an alert
 * on an activity, it checks that the activity is not finishing and, on API 17 and later, not
 * destroyed, since a dialog on such a window would throw. The date picker and list dialogs are
 * built straight from the arguments and pass the user's choice to the caller's listener.
 */
package com.melvitix.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.callback.onAlertClickListener;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.view.CSIIActionSheetDialog;
import com.melvitix.framework.view.CSIIAlertDialog;
import com.melvitix.framework.widget.datepicker.DatePickerDialog;

public class WidgetManager {

    private static final String TAG = "WidgetManager";
    private static WidgetManager csiiWidget;

    public static WidgetManager getInstance() {
        if (csiiWidget == null) {
            csiiWidget = new WidgetManager();
        }
        return csiiWidget;
    }

    /**
     * A context that is not an activity shows the alert with no lifecycle check. Any exception
     * from creating or showing the dialog is logged and swallowed, so the caller gets no error and
     * no dialog.
     */
    public void showAlertDialog(Context context, String title, String message, String positive, String negativ, Boolean isCancelable, onAlertClickListener callBack) {
        WebLog.d(TAG, "showAlertDialog");
        try {
            if (context instanceof Activity) {

                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions can
                // check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                        return;
                    }

                    CSIIAlertDialog.createAlertDialog(
                            context,
                            title,
                            message,
                            positive,
                            negativ,
                            isCancelable,
                            callBack).show();
                } else {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }

                    CSIIAlertDialog.createAlertDialog(
                            context,
                            title,
                            message,
                            positive,
                            negativ,
                            isCancelable,
                            callBack).show();
                }


            } else {

                CSIIAlertDialog.createAlertDialog(
                        context,
                        title,
                        message,
                        positive,
                        negativ,
                        isCancelable,
                        callBack).show();
            }


        } catch (Exception e) {
            WebLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 日期控件
     */
    public void showDatePicker(Context context, String defDate, final CallBackString callback) {
        // The dialog is built with defDate as its starting value, and the picked date string goes
        // to callback.onResult unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context);
        datePickerDialog.builder(defDate, new DatePickerDialog.DateCallBack() {
            @Override
            public void onDate(String date) {
                callback.onResult(date);
            }
        });
    }

    /**
     * 列表框
     */
    public void showListDialog(Context context, String[] list, CSIIActionSheetDialog.ItemsClickListener listener) {
        // Items are added in array order and the sheet is shown at once; listener is handed in
        // with the items to receive the user's pick.
        CSIIActionSheetDialog actionSheetDialog = new CSIIActionSheetDialog(context);
        actionSheetDialog.addSheetItems(list, listener).show();
    }

}
