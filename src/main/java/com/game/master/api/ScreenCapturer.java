/*
 * Supplies a Bitmap of the current screen; MasterBaseSDK keeps it in capturerCallback.
 */
package com.game.master.api;

import android.graphics.Bitmap;

/**
 * 截取当前屏幕图片
 */
public interface ScreenCapturer {
    public Bitmap caputureImage();
}
