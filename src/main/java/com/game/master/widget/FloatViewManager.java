/*
 * A process-wide singleton decides whether to show a floating icon for the current user, and then
 * shows it. The caller first stores the user with setCSMasterGotUserInfo. The first showFloatView
 * call with no view yet sends a filter request. If the reply passes the switch, version,
 * register-age, amount and pay-count checks, the icon bitmap comes from the local cache or is
 * downloaded, and one FloatView is built with it. hideFloatView, destroyFloatView and uploadFile
 * all act on that one view and do nothing while none exists.
 */
package com.game.master.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.game.master.callback.MasterCallBack;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.entity.MasterGotFloatMsg;
import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.http.MasterGotFloatMsgTask;
import com.game.master.utils.ConfigUtil;
import com.game.master.utils.ImageDowload;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class FloatViewManager {
    /**
     * The only floating view. It stays null until an icon has been shown, and becomes null again
     * after destroyFloatView, so the next showFloatView sends a new request.
     */
    private FloatView mfloatview;
    /**
     * This user info must be set before showFloatView; while it is null, showFloatView can only
     * re-show a view that already exists.
     */
    private MasterGotUserInfo csMasterGotUserInfo;
    private FloatViewManager(){}

    private static FloatViewManager mFloatMenuManager = null;
    /**
     * The lazy instance is created under a class lock, checked a second time inside it so two
     * threads cannot each build one.
     */
    public static FloatViewManager getInstance() {
        if (mFloatMenuManager == null) {
            synchronized (FloatViewManager.class) {
                if (mFloatMenuManager == null) {
                    mFloatMenuManager = new FloatViewManager();
                }
            }
        }
        return mFloatMenuManager;
    }
    public void setCSMasterGotUserInfo(MasterGotUserInfo csMasterGotUserInfo){
        this.csMasterGotUserInfo=csMasterGotUserInfo;
    }
    public void showFloatView(Activity activity){
        // showFloatIfAllowed works asynchronously, so the check below still sees null on a first
        // call; the new view is made visible later, in the download callbacks.
        if(mfloatview==null&&csMasterGotUserInfo!=null){
         showFloatIfAllowed(csMasterGotUserInfo,activity);
        }
        if (mfloatview != null) {
            mfloatview.setVisibility(View.VISIBLE);
            mfloatview.updateLayout();
        }
    }
    public void hideFloatView() {
        if (mfloatview != null) {
            mfloatview.setVisibility(View.GONE);
        }
    }
    public void destroyFloatView(final Context context) {
        // hideFloatView is called on the view to take it off screen, and the reference is then
        // dropped so a later showFloatView starts over.
        if (mfloatview != null) {
            mfloatview.hideFloatView();
            mfloatview = null;
        }
    }

    /**
     * Passes an activity result through to the view; it is dropped when no view exists.
     */
    public void uploadFile(int requestCode , int resultCode , Intent intent ){
        if (mfloatview != null) {
            mfloatview.uploadFile(requestCode,resultCode,intent);
        }
    }

    /**
     * Nothing is shown if the request fails or any check fails; mfloatview stays null, so a later
     * showFloatView call asks again.
     */
    private void showFloatIfAllowed(final MasterGotUserInfo csMasterGotUserInfo, final Activity activity) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("do","filter_data");
        params.put("postfix","sdk_icon");
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached in
            // practice.
            params.put("name", URLEncoder.encode("sdk分游戏浮标","UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("map[url]",ConfigUtil.getAppgameAppId(activity));
        final MasterGotFloatMsgTask csMasterGotFloatMsgTask=MasterGotFloatMsgTask.newInstance(activity);
        csMasterGotFloatMsgTask.doRequest(params, new MasterCallBack<MasterGotFloatMsg>() {
            @Override
            public void onSuccess(MasterGotFloatMsg csMasterGotFloatMsg) {
                // The server's switch must be exactly the string 1; any other value shows nothing.
                if(csMasterGotFloatMsg.getOpen().equals("1")){//开关开了
                    // An empty version passes. Otherwise the server's number must be at least the
                    // app's versionCode: server 12 with app 10 shows, server 9 does not.
                    boolean conditionGame = TextUtils.isEmpty(csMasterGotFloatMsg.getVersion())|| Integer.valueOf(csMasterGotFloatMsg.getVersion()) >= ConfigUtil.getVersionCode(activity);//条件游戏 是  是否大于该游戏的versionCode
                    if(conditionGame){
                        boolean timeRegister=false;//注册时间
                        // Without a register time, timeRegister stays false and the icon is never
                        // shown. The value is taken as seconds, matching the millisecond clock
                        // divided by 1000.
                        if (!TextUtils.isEmpty(csMasterGotUserInfo.getRegister_time())) {
                            long userTime = Long.valueOf(csMasterGotUserInfo.getRegister_time());
                            long currentTime = System.currentTimeMillis() / 1000;
                            Log.e("tag", (currentTime - userTime) + "");
                            // Example: registered at 1000, now 1600 and limitRegister 500 gives an
                            // age of 600 >= 500, so the check passes.
                            timeRegister = (currentTime - userTime) >= Long.valueOf(csMasterGotFloatMsg.getLimitRegister());
                        }
                        // All three must hold. With limitMount 100 and payTime 1, a user with 150
                        // money and 2 payments passes; 50 money fails.
                        if((Integer.valueOf(csMasterGotFloatMsg.getLimitMount())<= csMasterGotUserInfo.getMonney())&&
                                timeRegister&&
                                ((csMasterGotUserInfo.getPay_times()>= Integer.valueOf(csMasterGotFloatMsg.getPayTime())))){
                            showFloatWithIcon(activity,csMasterGotFloatMsg.getIconUrl(),csMasterGotUserInfo);
                        }
                    }
                }
            }
            @Override
            public void onFailed(MasterErrorInfo masterErrorInfo) {

            }
        });
    }


    /**
     * Creation is guarded by the null check in both branches, so repeated calls reuse one view and
     * only make it visible again.
     */
    private void showFloatWithIcon(final Activity activity, String loadBitmapUrl, final MasterGotUserInfo csMasterGotUserInfo) {
       String iconName=loadBitmapUrl;
         // The cache key is the text after the last slash; a URL ending in /img/a.png gives a.png,
         // and a string with no slash is used whole.
         int index=loadBitmapUrl.lastIndexOf("/");
        if(index!=-1){
             iconName=loadBitmapUrl.substring(index+1);
        }
        // Only a cache miss triggers a download; a failed download leaves no view.
        Bitmap floatBitmap= ImageDowload.getBitmap(activity,iconName);
        if( floatBitmap==null){
            ImageDowload.loadBitmap(activity, loadBitmapUrl, new MasterCallBack<Bitmap>() {
                // This runs once the download finishes, by which time another path may already
                // have built the view; the null check keeps it to one.
                @Override
                public void onSuccess(Bitmap floatBitmap) {
                    //显示浮标
                    //重复调用 showFloatView 时只添加一个浮标
                    if (mfloatview == null) mfloatview = new FloatView(activity, floatBitmap,csMasterGotUserInfo);
                    if (mfloatview != null) {
                        mfloatview.setVisibility(View.VISIBLE);
                        mfloatview.updateLayout();
                    }
                }

                @Override
                public void onFailed(MasterErrorInfo masterErrorInfo) {

                }
            });
        }else{
            //显示浮标
            if (mfloatview == null) mfloatview = new FloatView(activity, floatBitmap,csMasterGotUserInfo);
            if (mfloatview != null) {
                mfloatview.setVisibility(View.VISIBLE);
                mfloatview.updateLayout();
            }
        }


}
}
