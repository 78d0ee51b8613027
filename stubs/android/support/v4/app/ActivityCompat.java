/*
 * 替代实现（stand-in）：Android 支持库 support-v4 的 ActivityCompat 中 JSPermissionUtil 调用的方法。
 * 这里没有提供该支持库的仓库，故直接调用框架自身的权限接口；只参与编译和测试，不打进库的 jar。
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
