/*
 * Receives broadcast results, either as the raw Intent or as an action name plus result code.
 */
package com.game.master.callback;

import android.content.Context;
import android.content.Intent;

public interface MasterBroadcastCallBack {
    public void onReceiver(Context context, Intent intent);
    public void onReceiver(Context context, String action, int resultCode);
}
