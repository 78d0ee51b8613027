package com.game.master.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Activity base that implements the splash hooks of MasterSplashApi.
 */
public abstract class MasterActivity extends Activity implements MasterSplashApi {
    public abstract void onSplashBefore(Context context, Bundle saveInstanceState);

    public abstract void onSplashFinish();
}
