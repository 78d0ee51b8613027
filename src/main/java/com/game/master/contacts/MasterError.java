/*
 * Pairs negative integer error codes with Chinese user-facing messages, grouped by area: generic
 * failures, login and logout, payment, and avatar download or data parsing. The codes are plain
 * int constants, and several later ones repeat earlier values, so the number alone does not always
 * identify a single case.
 */
package com.game.master.contacts;

/**
 * 返回错误Code和错误信息
 */
public class MasterError {

	/** 未知错误 */
	public static final int CODE_UNKNOW = -99999;
	/** json解析异常 */
	public static final int CODE_JSON_PARES_ERROR = -100000;
	/**
	 * Although this is paired with the JSON parse code, the message tells the user to check the
	 * network connection.
	 */
	public static final String MSG_JSON_PARSE_ERROR = "网络异常，请检查网络连接";

	/** 登陆相关错误码 */
	/** 尚未登录 */
	public static final int CODE_WITHOUT_LOGIN = -100100;
	public static final String MSG_WITHOUT_LOGIN = "尚未登陆";
	/** 登陆取消 */
	public static final int CODE_LOGIN_CANCEL = -100101;
	public static final String MSG_LOGIN_CANCEL = "登陆取消";
	/** 正在登录 */
	public static final int CODE_LOGIN_LOADING = -100102;
	public static final String MSG_LOGIN_LOADING = "正在登录";
	/** 登录失败 */
	public static final int CODE_LOGIN_FAILED = -100103;
	public static final String MSG_LOGIN_FAILED = "登录失败";
	/** 注销失败 */
	public static final int CODE_LOGOUT_FAILED = -100104;
	public static final String MSG_LOGOUT_FAILED = "注销失败";
	/** 注销取消 */
	public static final int CODE_LOGOUT_CANCLE = -100105;
	public static final String MSG_LOGOUT_FCANCLE = "注销取消";
	/** 注销成功 */
	public static final int CODE_LOGOUT_SUCCESS = -100106;
	public static final String MSG_LOGOUT_SUCCESS = "注销成功";
	/** 退出失败 */
	public static final int CODE_QUIT_FAILED = -100107;
	public static final String MSG_QUIT_FAILED = "退出失败";
	/** 退出取消 */
	public static final int CODE_QUIT_CANCLE = -100108;
	public static final String MSG_QUIT_CANCLE = "退出取消";
	/** 退出成功 */
	public static final int CODE_QUIT_SUCCESS = -100109;
	public static final String MSG_QUIT_SUCCESS = "退出成功";

	/** 暂无用户信息 */
	public static final int CODE_USER_INFO_ERROR = -100102;
	/**
	 * CODE_USER_INFO_ERROR uses -100102, the same value as CODE_LOGIN_LOADING, so the two cannot
	 * both appear as case labels in one switch.
	 */
	public static final String MSG_LOGIN_USER_INFO_ERROR = "没有用户信息";

	/** 用户失效 */
	public static final int CODE_USER_INVALID = -1000103;
	/**
	 * CODE_USER_INVALID has seven digits, -1000103, so it falls outside the six-digit -1001xx
	 * login range despite its similar ending.
	 */
	public static final String MSG_USER_INVALID = "用户失效";

	/** 需要重新登陆 */
	public static final int CODE_NEED_LOGIN_AGAIN = -100103;
	/**
	 * CODE_NEED_LOGIN_AGAIN equals CODE_LOGIN_FAILED (-100103), and CODE_WECHAR_NOT_INSTALL below
	 * equals CODE_LOGOUT_FAILED (-100104).
	 */
	public static final String MSG_NEED_LOGIN_AGAIN = "请重新登陆";
	/** 登录微信出错 */
	public static final int CODE_WECHAR_NOT_INSTALL = -100104;
	public static final String MSG_WECHAR_NOT_INSTALL = "微信未安装";

	/** 支付相关错误码 */
	/** 支付取消 */
	public static final int CODE_PAY_CANCEL = -100200;
	/**
	 * Payment codes run consecutively from -100200 to -100204.
	 */
	public static final String MSG_PAY_CANCEL = "支付取消";
	/** 支付失败 */
	public static final int CODE_PAY_FAILED = -100201;
	public static final String MSG_PAY_FAILED = "支付失败";
	/** 正在支付 */
	public static final int CODE_IN_PAYMENT = -100202;
	public static final String MSG_IN_PAYMENT = "正在支付";
	/** 余额不足 */
	public static final int CODE_BALANCE_NOT_ENOUGH = -100203;
	public static final String MSG_BALANCE_NOT_ENOUGH = "余额不足";
	/** 订单生成失败 */
	public static final int CODE_GET_ORDER_FAILED = -100204;
	public static final String MSG_GET_ORDER_FAILED = "生成订单失败";

	/** 头像下载相关 */
	/** 下载出错 */
	public static final int CODE_GET_BITMAP_FAILED = -1003001;
	/**
	 * Download and data-parsing codes use the seven-digit -1003xxx range.
	 */
	public static final String MSG_GET_BITMAP_FAILED = "下载出错";
	/** 数据出错相关 */
	public static final int CODE_DATA_PARSE_FAILED = -1003002;
	public static final String MSG_DATA_PARSE_FAILED = "json解释出错";

}
