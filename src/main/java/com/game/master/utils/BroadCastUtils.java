/*
 * Holds at most one MasterBroadcastCallBack in a static field and calls it directly with an empty
 * Intent; no system broadcast is sent.
 */
package com.game.master.utils;

import android.app.Activity;
import android.content.Intent;

import com.game.master.callback.MasterBroadcastCallBack;

public class BroadCastUtils {
    private static MasterBroadcastCallBack broadcastCallBack;

    public static void sendBroadCast(Activity activity) {
        if(broadcastCallBack != null){
            LogUtil.i("libMaster","sendBroadCast");
            broadcastCallBack.onReceiver(activity, new Intent());
        }
    }

    public static void destoryBroadcast(Activity context) {
        if (context != null && broadcastCallBack != null) {
            broadcastCallBack = null;
        }

    }

    public static void setBroadcastReceiverBack(MasterBroadcastCallBack receiver) {
        // The first registered callback wins; later ones are ignored until destoryBroadcast clears
        // the field.
        if(broadcastCallBack == null){
            broadcastCallBack = receiver;
        }
    }

}
