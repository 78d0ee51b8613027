package com.game.master.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Activity base that declares the same splash hooks as MasterSplashApi without implementing it.
 */
public abstract class MasterActivity extends Activity {
    public abstract void onSplashBefore(Context context, Bundle saveInstanceState);

    public abstract void onSplashFinish();
}
