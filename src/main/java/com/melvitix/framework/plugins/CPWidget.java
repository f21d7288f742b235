/*
 * Builds a DatePickerDialog on the entity's activity and, when the dialog reports a date, returns
 * that string to the JavaScript callback.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;
import com.melvitix.framework.widget.datepicker.DatePickerDialog;

/**
 * <p>Title: CPWidget.java</p>
 * <p>Description: 控件类方法</p>
 */
public class CPWidget extends CSIIPlugin {

    public static String TAG = "WebBridge-CPWidget";

    public void DatePicker(final PluginEntity entity ){


        DatePickerDialog dateDialog = new DatePickerDialog(entity.getActivity());
        // The params' string form is handed to the dialog builder as it stands; the plugin itself
        // does not parse it.
        dateDialog.builder(entity.getParams().toString(), new DatePickerDialog.DateCallBack() {
            @Override
            public void onDate(final String date) {

                // The callback is made inside runOnUiThread, so it runs on the UI thread whatever
                // thread delivered onDate; a null callback is skipped.
                entity.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity.getCallback() != null) {
                            entity.getCallback().callback(date);
                        }
                    }
                });

            }
        });
    }


    public void ListPicker(PluginEntity entity){


    }

    public void TimePicker(PluginEntity entity){


    }
}
