package com.game.master.utils;

import android.Manifest;

/**
 * 启动时申请的权限组
 */
public class JSPermissionGroup {

    /** 存储 */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** 设备信息 */
    public static final String[] PHONE = {
            Manifest.permission.READ_PHONE_STATE
    };
}
