/*
 * Looks up resource IDs at runtime by name and type in the app's own package, for layouts, view
 * IDs, styles and drawables.
 */
package com.game.master.utils;

import android.content.Context;

/**
 * 按名称获取应用包内的资源ID
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists, so
        // callers should check for 0 before using the ID.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
