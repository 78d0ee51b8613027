/*
 * Sends one activity report: doRequest builds the request map from the given channel object and
 * posts it to the enter-data URL through a new async task, and the callback only logs the response
 * or the cancel.
 */
package com.game.master.entity.collect;

import android.util.Log;

import com.game.master.callback.MasterHttpCallBack;
import com.game.master.http.MasterAsyTask;
import com.game.master.http.MasterHttp;

public class MasterEnterDataTask {

    /**
     * Replaced on each doRequest call, so it holds only the latest request's task.
     */
    private MasterAsyTask task;

    public static MasterEnterDataTask newInstance() {
        return new MasterEnterDataTask();
    }

    public void doRequest(final MasterEnterDataChannel masterEnterDataChannel) {
        task = MasterAsyTask.newInstance();
        task.doPost(MasterHttp.URL_ENTER_DATA, masterEnterDataChannel.build(), new MasterHttpCallBack() {
            @Override
            public void onResponse(String data) {
                Log.e("tag", "统计数据成功：" + data);
            }

            @Override
            public void onCancel() {
                Log.e("tag", "统计数据失败");
            }
        });
    }

}
