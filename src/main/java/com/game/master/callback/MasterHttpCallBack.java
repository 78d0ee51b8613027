package com.game.master.callback;

/**
 * 请求回调类
 */
public interface MasterHttpCallBack {

	/**
	 * 网络正常，有返回值
	 * 
	 * @param response
	 *            返回值
	 */
	public void onResponse(String response);
	
	/**
	 * 网络异常导致请求中断时回调
	 */
	public void onCancel();
}
