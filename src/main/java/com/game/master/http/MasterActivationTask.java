/*
 * Sends a device activation report built from MasterActivationInfo by POST, and tells the caller
 * through MasterCallBack, passing null in both outcomes.
 */
package com.game.master.http;

import com.game.master.callback.MasterCallBack;
import com.game.master.callback.MasterHttpCallBack;
import com.game.master.entity.MasterActivationInfo;

/**
 * @类描述：激活任务
 */
public class MasterActivationTask {


	/**
	 * 异步任务对象
	 */
	private MasterAsyTask task;

	public static MasterActivationTask newInstance() {
		return new MasterActivationTask();
	}

	/**
	 * @param channel 在线渠道
	 * @param callBack 回调
	 */
	public void doRequest(MasterActivationInfo channel, final boolean isLogin, final MasterCallBack<MasterActivationInfo> callBack) {
		task = MasterAsyTask.newInstance();
		task.doPost(MasterHttp.URL_ACTIVE_GAME, channel.buildParams(isLogin), new MasterHttpCallBack() {

			@Override
			public void onResponse(String result) {
				// The response body is never read, so any reply counts as success with a null
				// result.
				callBack.onSuccess(null);
			}

			@Override
			public void onCancel() {
				callBack.onFailed(null);
			}
		});
	}

}
