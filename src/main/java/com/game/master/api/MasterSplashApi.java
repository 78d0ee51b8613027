/*
 * Declares two splash hooks: one that runs before the splash with the saved state, and one that
 * runs when the splash finishes.
 */
package com.game.master.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Splash hooks; MasterActivity implements this.
 */
public interface MasterSplashApi {
    public void onSplashBefore(Context context, Bundle saveInstanceState);

    public void onSplashFinish();
}
