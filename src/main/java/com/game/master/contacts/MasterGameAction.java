package com.game.master.contacts;

/**
 * 游戏行为类型（用于上传统计数据）
 */
public enum MasterGameAction {
	/** 进入游戏 */
	ENTER_SERVER,
	/** 角色升级 */
	LEVEL_UP,
	/** 创建角色 */
	CREATE_ROLE,
	/** 登陆时调用 */
	LOGIN,
	/** 游戏注销,弹出登陆界面时调用 */
	ROLE_LOGOUT;
}
