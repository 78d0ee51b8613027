/*
 * Static helpers for display sizes, density and orientation. Width and height are read either from
 * the context's resource metrics or from the default display through WindowManager. dp2px converts
 * density-independent units to pixels with rounding.
 */
package com.game.master.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与密度工具
 */
public class DesityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for non-negative input: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }

    /** 当前资源的宽度（像素） */
    public static int getWidthMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 当前资源的高度（像素） */
    public static int getHeightMetrics(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return getScreenMetrics(context).widthPixels;
    }

    /** 屏幕高度（像素） */
    public static int getScreenHeight(Context context) {
        return getScreenMetrics(context).heightPixels;
    }

    /** 屏幕方向：Configuration.ORIENTATION_PORTRAIT 或 ORIENTATION_LANDSCAPE */
    public static int getScreenDirection(Context context) {
        // The value reflects the current resource configuration, not the physical sensor.
        return context.getResources().getConfiguration().orientation;
    }

    private static DisplayMetrics getScreenMetrics(Context context) {
        // These values come from the window manager's default display rather than from resources,
        // so they can differ from getWidthMetrics and getHeightMetrics.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
