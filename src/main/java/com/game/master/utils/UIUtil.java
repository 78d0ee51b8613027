/*
 * Builds and shows a quit confirmation dialog whose two buttons forward to the quit and cancel
 * methods of the given callback.
 */
package com.game.master.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.game.master.callback.MasterQuitCallBack;

/**
 * 通用界面
 */
public class UIUtil {

    /**
     * 默认的退出游戏确认框
     */
    public static void showDefaultQuit(Context context, final MasterQuitCallBack quitCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要退出游戏吗？");
        // The back key and outside taps cannot dismiss it, so the player has to answer through one
        // of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback is captured by both listeners and must be non-null when a button is
                // pressed.
                quitCallBack.quit();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitCallBack.cancel();
            }
        });
        builder.show();
    }
}
