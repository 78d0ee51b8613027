/*
 * 替代实现（stand-in）：Android 支持库 support-v4 的 ContextCompat 中 JSPermissionUtil 调用的方法。
 * 这里没有提供该支持库的仓库，故直接调用框架自身的权限接口；只参与编译和测试，不打进库的 jar。
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
