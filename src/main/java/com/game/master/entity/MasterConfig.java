/*
 * Holds display orientation and an accreditation flag per instance, while the debug flag is
 * delegated to the static MasterHttp.isDebug.
 */
package com.game.master.entity;

import android.util.Log;

import com.game.master.http.MasterHttp;

import java.io.Serializable;

/**
 * SDK 配置信息类，用于保存sdk其他相关配置
 */
public class MasterConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isLandscape;
    private boolean isDebug;
    private boolean openAccredit = true;

	public boolean isOpenAccredit() {
		return openAccredit;
	}

	public void setOpenAccredit(boolean openAccredit) {
		this.openAccredit = openAccredit;
	}

    /**
     * 获取显示模式 true表示横屏 false表示竖屏
     * @return isLandscape
     */
    public boolean isLandscape() {
        return isLandscape;
    }

    /**
     * 设置显示模式 true表示横屏 false表示竖屏
     * @param isLandscape
     */
    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }
    /**
     * 获取当前是否是debug模式
     * @return isDebug
     */
    public boolean isDebug() {
        // Reads and writes go to the static MasterHttp.isDebug, so the value is shared by every
        // instance and by the HTTP layer, and it is not stored when this object is serialized.
        Log.e("tag", "返回debug:" + MasterHttp.isDebug);
        return MasterHttp.isDebug;
    }

    /**
     * 设置当前是否是debug模式
     * @param isDebug
     */
    public void setDebug(boolean isDebug) {
        // Changes debug mode globally, not just for this config.
        MasterHttp.isDebug = isDebug;
    }

    @Override
    public String toString() {
        // Reports only the orientation; the other flags are left out.
        return "显示模式:" + (isLandscape ? "横屏" : "竖屏");
    }

}
