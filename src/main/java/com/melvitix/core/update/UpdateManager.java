package com.melvitix.core.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.entity.UpDateInfo;

/**
 * The client (APK) update. ClientUpdate "0" means a newer client is offered (as ZipUpdate "0" does
 * for a zip); ForceUpdate "1" means the old client may not go on. The update opens
 * ClientVersionURL, where the new APK is downloaded.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void checkUpdate(final UpDateInfo info, final UpdateCallBack callBack) {
        // Any value other than "0", null included, lets start-up go on without a dialog.
        if (!"0".equals(info.getIsUpdate())) {
            callBack.updatePass();
            return;
        }
        // Only "1" forces the update; any other mode, null included, leaves it optional.
        final boolean force = "1".equals(info.getUpdateMode());
        LogUtil.d(TAG, "客户端有新版本：" + info.getUpdateVersionName() + "，强制更新：" + force);
        // Not cancelable, so the user must pick a button, and each click fires exactly one
        // callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("版本更新 " + info.getUpdateVersionName())
                .setMessage(info.getUpdateHint())
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // NEW_TASK is required when context is not an activity.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUpdateUrl()))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Exception e) {
                            // If no app can open the URL, or the URL is null, the update counts as
                            // failed.
                            LogUtil.e(TAG, "无法打开下载地址：" + e);
                            callBack.UpdateFailure();
                            return;
                        }
                        // A forced update reports failure even after the download page opens, so
                        // the old client does not go on.
                        if (force) {
                            callBack.UpdateFailure();
                        } else {
                            callBack.updatePass();
                        }
                    }
                });
        if (force) {
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaving a forced update is a failure.
                    callBack.UpdateFailure();
                }
            });
        } else {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Postponing lets the current client go on.
                    callBack.updatePass();
                }
            });
        }
        builder.show();
    }

    /**
     * updatePass goes on with the current client; UpdateFailure stops it.
     */
    public interface UpdateCallBack {
        void updatePass();

        void UpdateFailure();
    }
}
