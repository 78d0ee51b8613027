package com.game.master.callback;

import com.game.master.entity.MasterErrorInfo;

/**
 * 回调接口
 */
public interface MasterCallBack<T> {

	/**
	 * 请求成功回调
	 * @param t
	 */
	public void onSuccess(T t);

	/**
	 * 请求失败回调
	 * @param errorInfo 错误信息
	 */
	public void onFailed(MasterErrorInfo errorInfo);

}
