package app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A spinner shown while a request runs. */
public class LoadingDialog {
    private final Activity activity;
    private final Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Not cancelable, so back cannot close it while the request runs.
        dialog.setCancelable(false);
    }

    public void show() {
        // A finishing activity cannot host a new window, so showing is skipped then.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
