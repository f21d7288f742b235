package com.eldero.android.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A list of choices; the listener gets the chosen position. */
public class JmBottomSheetDialog {

    public interface OnItemClickListener {
        void onItemClick(DialogInterface dialog, int position);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Starts empty, so create() without addItems shows a list with no entries.
         */
        private String[] items = new String[0];
        private OnItemClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Replaces any earlier items rather than adding to them.
         */
        public Builder addItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog.Builder(activity)
                    .setItems(items, (d, which) -> {
                        // The dialog is dismissed before the listener runs, so the listener gets a
                        // dialog that is already closed.
                        d.dismiss();
                        if (listener != null) {
                            listener.onItemClick(d, which);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
