/*
 * Demo activity that, after calling super, forwards permission and activity results to one static
 * DemoSDK.
 */
package com.game.demo;

import android.app.Activity;
import android.content.Intent;

/**
 * 示例游戏界面：把权限和页面结果交给 SDK
 */
public class DemoGameActivity extends Activity {

    /**
     * Static, so the test and every instance of this activity share the same SDK object.
     */
    public static final DemoSDK SDK = new DemoSDK();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDK.onActivityResult(this, requestCode, resultCode, data);
    }
}
