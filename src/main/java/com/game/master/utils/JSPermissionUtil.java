/*
 * Asks for runtime permissions at app start and then starts activation data through
 * DataAnalysis.initActivation, except for channel "4366". initPermission walks the registered
 * permission groups and requests any that are not yet granted with code 1001, leaving activation
 * to onRequestPermissionsResult, to which the host activity must pass its results. When nothing is
 * missing, the switch is off or the SDK is below 23, activation runs at once. All state is static:
 * the saved Activity and channel, the group list, and a cursor over that list that persists
 * between calls.
 */
package com.game.master.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

public class JSPermissionUtil {


    /**
     * When false, initPermission requests nothing and onRequestPermissionsResult ignores results.
     */
    public static boolean isOpenAccredit = true;
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    private static String mChannel;
    private static Activity mActivity;


    /**
     * Permission groups in request order, filled by the static block and extended by
     * addPermissionGroup.
     */
    private static final ArrayList<String[]> arrayList = new ArrayList<String[]>();
    private static boolean inited = false;

    /**
     * index is the next group and seconds the next position within it; both persist across
     * initPermission calls.
     */
    private static int index = 0;
    private static int seconds = 0;


    static {
        if (!inited) {
            arrayList.add(JSPermissionGroup.STORAGE);
            arrayList.add(JSPermissionGroup.PHONE);
            inited = true;
        }
    }

    /**
     * app启动的时候先申请权限，再初始化激活数据
     */
    public static void initPermission(Activity activity, final String channel) {

        if (!isOpenAccredit) {
            Log.i("libMaster", "请求初始化激活数据 not open accredit");
            if (!"4366".equals(channel)) {
                DataAnalysis.initActivation(activity, channel, false);
            }
            return;
        }

        mChannel = channel;
        mActivity = activity;
        //判断版本号，小于6.0直接初始化激活数据
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i("libMaster", "请求初始化激活数据 < 23");
            if (!"4366".equals(channel)) {
                DataAnalysis.initActivation(activity, mChannel, false);
            }
            return;
        }

        //  请求权限
        ArrayList<String> array = new ArrayList<String>();
        // Resumes at the saved cursor, and each visited permission advances it. With groups of 2
        // and 1 permissions, the first call visits all three and leaves index 2 and seconds 0. A
        // later call then collects nothing and goes straight to the else branch, while a group
        // added in between is visited by that later call.
        for (int i = index; i < arrayList.size(); i++) {
            String[] arrayGroup = arrayList.get(i);

            for (int j = seconds; j < arrayGroup.length; j++) {
                seconds++;
                if (seconds >= arrayGroup.length) {
                    index++;
                    seconds = 0;
                }

                if (!checkPermission(activity, arrayGroup[j])) {
                    array.add(arrayGroup[j]);
                }
            }

        }
        String[] p = array.toArray(new String[array.size()]);

        if (p.length > 0) {
            requestPermission(activity, p);
        } else {
            // Reached when every visited permission is granted or the cursor is already past the
            // end.
            AppPreference.getInstance(activity).putBoolean("brearcatinited", true);
            Log.i("libMaster", "请求初始化激活数据 > 23");
            if (!"4366".equals(channel)) {
                DataAnalysis.initActivation(activity, mChannel, false);
            }

        }
    }


    /**
     * Below API 23 the group is dropped, matching initPermission, which never requests there.
     */
    public static void addPermissionGroup(String[] groupPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            arrayList.add(groupPermission);
        }
    }


    public static boolean checkPermission(Activity activity, String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity,
                permission);
        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * 请求权限的操作
     */
    public static void requestPermission(Activity activity, String[] permission) {
        // 1001 is the only code onRequestPermissionsResult acts on.
        ActivityCompat.requestPermissions(activity, permission, 1001);
    }


    /**
     * 请求权限回调
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {

        if (!isOpenAccredit) {
            return;
        }

        switch (requestCode) {
            case 1001: {
                // Only the first result is checked, and only for the log; activation runs whether
                // or not access was granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("libMaster", "同意授权");
                }
                //不同意授权
                else {
                    Log.i("libMaster", "不同意授权");
                }
                Log.i("libMaster", "请求授权完激活数据");
                // Uses the channel stored by the last initPermission call that got past its early
                // returns.
                if (!"4366".equals(mChannel)) {
                    DataAnalysis.initActivation(activity, mChannel, false);
                }
            }
            break;
        }


    }

    private static void openAppDetails() {

        Log.i("libMaster", "openAppDetails");
        // Uses the Activity saved by initPermission, so that method must have run first.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String appName = new DevicesUtil().getAppName(mActivity, mActivity.getPackageName());
        builder.setMessage(appName + "需要访问 \"设备信息\" 和 \"外部存储器\",请到 \"应用信息 -> 权限\" 中授予！");
        builder.setPositiveButton("手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mActivity.startActivity(intent);
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Built once and reused, so the dialog keeps the Activity and message of the first call.
        // show() is skipped while it is already visible.
        if (null == openAppDetDialog) {
            openAppDetDialog = builder.create();
        }
        if (null != openAppDetDialog && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }


    private static AlertDialog openAppDetDialog = null;// 提示开启权限对话框

    /**
     * @return 是否是小米设备
     */
    private static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        Log.i("libMaster", "isMIUI" + manufacturer);
        // Only this one manufacturer value is checked further; any other returns false without
        // reading files.
        if (manufacturer.equals("Xiaomi")) {
            Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("libMaster", e.toString());
                return false;
            }
            // Any one of the three keys being present is enough.
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } else {
            return false;
        }
    }


    private static boolean initMiuiPermission() {
        Log.i("libMaster", "initMiuiPermission");
        int readPhoneState = 0;
        int readExternalStorage = 0;
        int writeExternalStorage = 0;
        try {
            AppOpsManager ops = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
            // Below API 19 the op values stay 0, which equals AppOpsManager.MODE_ALLOWED, so every
            // check passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                readPhoneState = ops.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, Binder.getCallingUid(),
                        mActivity.getPackageName());
            }
            //禁止
            if (readPhoneState == AppOpsManager.MODE_IGNORED) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                readExternalStorage = ops.checkOp(AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE, Binder.getCallingUid(),
                        mActivity.getPackageName());
            }
            //禁止
            if (readExternalStorage == AppOpsManager.MODE_IGNORED) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                writeExternalStorage = ops.checkOp(AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE, Binder.getCallingUid(),
                        mActivity.getPackageName());
            }
            //禁止
            if (writeExternalStorage == AppOpsManager.MODE_IGNORED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

}
