/*
 * Minimal channel implementation: fixed version "1.0", config keys app_id and app_key, channel
 * name "demo", the user name stored in AppPreference, and no platform quit UI.
 */
package com.game.demo;

import com.game.master.api.MasterBaseSDK;
import com.game.master.utils.AppPreference;

/**
 * 示例渠道：渠道方继承 MasterBaseSDK，这里只实现必需的方法
 */
public class DemoSDK extends MasterBaseSDK {

    @Override
    public String getPlatformVersion() {
        return "1.0";
    }

    @Override
    public String[] getConfigKeys() {
        return new String[]{"app_id", "app_key"};
    }

    @Override
    public String getChannelName() {
        return "demo";
    }

    @Override
    public String getUsername() {
        return AppPreference.instance().getUserName();
    }

    @Override
    public boolean hadPlatformQuitUI() {
        return false;
    }
}
