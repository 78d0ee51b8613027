/*
 * Sends a login verification request built from MasterLoginChannel, and lets
 * JsonParseUtil.parseLoginResponse read the reply and drive the given callback. A progress dialog
 * covers the request, and its dismiss listener cancels the task. doCancel reaches only the task
 * from the latest doRequest call.
 */
package com.game.master.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.game.master.callback.MasterCallBack;
import com.game.master.callback.MasterHttpCallBack;
import com.game.master.contacts.MasterError;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.entity.user.MasterLoginChannel;
import com.game.master.utils.DialogUtil;
import com.game.master.utils.JsonParseUtil;
import com.game.master.utils.LogUtil;
import com.game.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取用户session
 *
 */
public class MasterGotUserTask {

    /**
     * 日志标记
     */
    private static final String TAG = "task";

    /**
     * 上下文
     */
    private final Context context;

    /**
     * 提示进度条
     */
    private ProgressDialog progressDialog;

    /**
     * 异步任务对象
     */
    private MasterAsyTask task;

    /**
     * @param context  上下文
     */
    private MasterGotUserTask(Context context) {
        this.context = context;
    }

    /**
     * @param context  上下文
     * @return 对象
     */
    public static MasterGotUserTask newInstance(Context context) {
        return new MasterGotUserTask(context);
    }

    /**
     * @param gotUserChannel 在线渠道
     * @param callBack  登陆回调对象
     */
    public void doRequest(MasterLoginChannel gotUserChannel ,final MasterCallBack<MasterGotUserInfo> callBack) {
        // Parameters are built before the network check, so build() runs even when offline.
        Map<String, Object> parameter = gotUserChannel.build();
        task = MasterAsyTask.newInstance();
        // When offline, only a toast is shown and the method returns without calling the callback.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog = DialogUtil.showProgress(context,"正在获取用户信息..", new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                doCancel();
            }
        });

        task.doPost(MasterHttp.getUrlLoginVerify(), parameter, new MasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                // The dialog is dismissed before parsing, so it closes whether parsing succeeds or
                // fails.
                DialogUtil.dismiss(progressDialog);
                Log.e("tag","认证返回："+result);
                try {
                    // callBack must be non-null, because a JSONException thrown by the parser is
                    // turned into onFailed with the JSON parse error code right here.
                    JsonParseUtil.parseLoginResponse(result,callBack);
                } catch (JSONException e) {
                    LogUtil.i(e.toString());
                    callBack.onFailed(new MasterErrorInfo(MasterError.CODE_JSON_PARES_ERROR, MasterError.MSG_JSON_PARSE_ERROR));
                }
            }

            @Override
            public void onCancel() {
                // Cancellation only closes the dialog; the callback hears nothing.
                DialogUtil.dismiss(progressDialog);
            }
        });
    }

    /**
     * 终止任务
     * @return true 终止成功
     */
    public boolean doCancel() {
        // Returns false when doRequest was never called. Otherwise it cancels with interruption
        // allowed.
        if (task != null) {
            return task.cancel(true);
        }
        return false;
    }

}
