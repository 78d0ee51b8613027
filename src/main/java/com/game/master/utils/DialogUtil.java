/*
 * Shows progress and network-error dialogs. showProgress records the Activity it showed on in a
 * weak static reference, and dismiss only acts while that Activity is still alive and not
 * finishing.
 */
package com.game.master.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class DialogUtil {
    /**
     * Weak, so a finished Activity is not held in memory; it is set only when showProgress
     * actually shows a dialog.
     */
    private static WeakReference<Activity> activity;

    /**
     * 显示进度条
     *
     * @param  msg
     * 提示语
     */
    public static ProgressDialog showProgress(Context context, String msg, DialogInterface.OnDismissListener dismissListener) {
        ProgressDialog progressDlg = new ProgressDialog(context);
        progressDlg.setMessage(msg);
        progressDlg.setOnDismissListener(dismissListener);
        progressDlg.setCancelable(false);
        // A non-Activity or finishing context gets a dialog built but not shown, and the stored
        // Activity is left unchanged.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            activity = new WeakReference<>((Activity) context);
            progressDlg.show();
        }
        return progressDlg;
    }

    public static void dismiss(Dialog dialog) {
        // Before any shown progress dialog, or after the recorded Activity is collected or
        // finishing, this returns without dismissing anything, whichever dialog is passed.
        Activity owner = activity == null ? null : activity.get();
        if (owner == null || owner.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

    }
    /**
     * Shown at once with no Activity check; the positive button runs okListener.
     */
    public static Dialog showNetErrorDialog(Context context, DialogInterface.OnClickListener okListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("网络连接失败,请检查连接后重试");
        builder.setPositiveButton("确定", okListener);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
