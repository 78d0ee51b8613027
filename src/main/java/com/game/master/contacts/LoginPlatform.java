package com.game.master.contacts;

/**
 * 登录方式枚举类
 */
public enum LoginPlatform {

	/** QQ登录 */
	QQ,
	/** 微信登录 */
	WX

}
