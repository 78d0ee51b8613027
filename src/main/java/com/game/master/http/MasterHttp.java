/*
 * Holds the server endpoints and a debug flag as static fields that the request tasks share. Most
 * URLs are built by joining BASE_URL with a path when the class is initialised.
 */
package com.game.master.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求链接
 *  
 */
public class MasterHttp {

	/**
	 * 是否开启日志
	 */
	public static Boolean isDebug = true;

	/**
	 * Accepts null, and a caller that unboxes getIsDebug would then throw NullPointerException.
	 */
	public static void setIsDebug(Boolean isDebug) {
		MasterHttp.isDebug = isDebug;
	}

	public static Boolean getIsDebug() {
		return isDebug;
	}

    /**
     * BASE_URL is not final, so the URLs below are computed once during class initialisation;
     * assigning BASE_URL later does not change them.
     */
    public static String BASE_URL  = "https://api-pt.gameportal.example/";
	/**
	 * 地址常量
	 */
	// 测试接口
	public static final String URL_TEST_LOGIN = BASE_URL+"user/login";


	public static final String URL_PAY = BASE_URL+"pay/combineOrder";

	/*************************** 对接 ******************************/
	
	/**
	 * 登录url
	 */
	public static String URL_LOGIN_VERIFY	= BASE_URL+"user/combineLogin";
	/**
	 * 获取设备唯一id url
	 */
	public  static String URL_DEVICEID	= BASE_URL+"sdk/makeDeviceUniqueId";
	/**
	 * 激活游戏
	 */
	public static String URL_ACTIVE_GAME = BASE_URL+"report/deviceActive";
	/**
	 * 进出游戏数据上传
	 */
	public static String URL_ENTER_DATA = BASE_URL+"report/enterGame";
	
	/**
	 * YSDK 支付回调
	 */
	public static String URL_YSDK_PAY = BASE_URL+"CombinePayNotify/yyb";
	/**
	 * 游戏更新提示接口
	 */
	public static String URL_UPDATE_GAME = BASE_URL+"CustomApi/getItem?api_code=forceUpdate";

	public static String URL_COMMIT_LOG = "https://bugs.gamelog.example/sdk/bugs";

	public static String URL_HUAWEI_PAY = "https://pay.gamepay.example/CombinePayNotify/huawei";

	public static String NEW_URL = "NEW_URL";

	public static Map<String,String> urlMap = new HashMap<String ,String >();
	// 支付切换
	public static String URL_SWITCH_PAY = BASE_URL +"api/sdk.php?";
	// 官方支付
	public static String URL_OFFICIAL = BASE_URL +"pay.php?";
	// 公告 浮窗
	public static String FLOAT_URL = BASE_URL +"api/sdk.php?";
	// h5 导航
	public static String URL_FLOAT = BASE_URL+"h5/nav.php?";

	/**
	 * @return 登陆url
	 */
	public static String getUrlLoginVerify() {
		// Returns the field's current value, so reassigning URL_LOGIN_VERIFY redirects later
		// logins.
		return URL_LOGIN_VERIFY;
	}


	/**
	 * @return 支付生成订单
	 */
	public static String getUrlPay() {
		// URL_PAY is final, so this always returns the value fixed at class initialisation.
		return URL_PAY;
	}


}
