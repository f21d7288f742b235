package cn.lansatec.libproject.dialog;

import android.app.Dialog;

public interface OnDialogClickListener {

    /**
     * Receives the dialog that was clicked and the id of the clicked view.
     */
    void onDialogClick(Dialog dialog, int viewId);
}
