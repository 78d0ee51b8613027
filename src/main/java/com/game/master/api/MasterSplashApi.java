package com.game.master.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Splash hooks; MasterActivity declares identical methods but does not implement this.
 */
public interface MasterSplashApi {
    public void onSplashBefore(Context context, Bundle saveIntanceState);

    public void onSplashFinish();
}
