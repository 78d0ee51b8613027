/*
 * Sends a one-time activation request and records success in AppPreference. The needActivation
 * flag gates each call, so once a request succeeds later calls do nothing, while a missing network
 * or a failed request leaves the flag set for a retry.
 */
package com.game.master.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.game.master.callback.MasterCallBack;
import com.game.master.entity.MasterActivationInfo;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.http.MasterActivationTask;

public class DataAnalysis {

    /**
     * 激活游戏
     * @param context
     */
    public static void initActivation(final Context context, String channelId, boolean isLogin) {
        // getInstance(context) also rebinds the shared preferences handle to this context before
        // reading the flag.
        if (AppPreference.getInstance(context).isNeedActivation()) {

            MasterActivationInfo activationInfo = new MasterActivationInfo(context,channelId);

            //检查是否有网
            if (!NetworkUtil.isNetworkConnected(context)) {
                Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
                // Returning here leaves needActivation true, so the next call tries again.
                return;
            }
            MasterActivationTask activationTask = MasterActivationTask.newInstance();
            // isLogin is passed through to the task unchanged; the callback runs whenever the task
            // reports back.
            activationTask.doRequest(activationInfo, isLogin, new MasterCallBack<MasterActivationInfo>() {
                @Override
                public void onSuccess(MasterActivationInfo info) {
                    Log.e("tag", "激活游戏成功");
                    AppPreference.getInstance(context).setNeedActivation(false);
                }

                @Override
                public void onFailed(MasterErrorInfo errorInfo) {
                    Log.e("tag", "激活游戏失败");
                }
            });
        }
    }
}
