package com.eldero.android.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/** A title, a message and two buttons. */
public class JmDialog {

    public interface OnClickListener {
        /**
         * Buttons built by this class always pass null for bundle.
         */
        void onClick(DialogInterface dialog, int which, Bundle bundle);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            // The listener is called without a null check, so a null listener throws when the
            // button is pressed.
            builder.setNegativeButton(text, (d, which) -> listener.onClick(d, which, null));
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            builder.setPositiveButton(text, (d, which) -> listener.onClick(d, which, null));
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
