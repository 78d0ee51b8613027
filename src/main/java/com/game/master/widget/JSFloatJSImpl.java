package com.game.master.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.game.master.callback.MasterHttpCallBack;
import com.game.master.http.MasterAsyTask;
import com.game.master.http.MasterHttp;
import com.game.master.utils.ConfigUtil;
import com.game.master.utils.LogUtil;

import java.util.HashMap;

public class JSFloatJSImpl {
    private final Activity mActivity;
    public  boolean isShowFloat=true;
    private final PopupDialog popupDialog;

    public JSFloatJSImpl(Activity activity, PopupDialog popupDialog){
        this.mActivity=activity;
        this.popupDialog=popupDialog;
    }

    @JavascriptInterface
    public void autoLogin(boolean is){
        //自动登录
    }
    @JavascriptInterface
    public void switchAccount(){
        //切换小号
    }
    @JavascriptInterface
    public void modifyPws(String oldpws,String newPws){
        //修改大号密码
    }
    @JavascriptInterface
    public void closeFloat(){
        //关闭浮标
        popupDialog.dismiss();
    }
    @JavascriptInterface
    public void clientCopy(String dsd){
        if(!TextUtils.isEmpty(dsd)){
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(dsd);
            Toast.makeText(mActivity,"复制成功",Toast.LENGTH_LONG).show();
        }
    }
    @JavascriptInterface
    public void openBrowser(String url){
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mActivity.startActivity(intent);
        }
    }
    @JavascriptInterface
    public void toastShow(String url){
        if(!TextUtils.isEmpty(url)){
            Toast.makeText(mActivity,url,Toast.LENGTH_LONG).show();
        }
    }
    @JavascriptInterface
    public void getGitCode(final String url){
        if(!TextUtils.isEmpty(url)){
            //礼包标题和说明与浮标信息同一接口获取
            HashMap<String,Object> params=new HashMap<>();
            params.put("do","filter_data");
            params.put("postfix","sdk_gift");
            params.put("map[url]", ConfigUtil.getAppgameAppId(mActivity));
            MasterAsyTask.newInstance().doPost(MasterHttp.FLOAT_URL, params, new MasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    GitCodeDialog gitCodeDialog=new GitCodeDialog(mActivity);
                    gitCodeDialog.addContent(response, url);
                    gitCodeDialog.show();
                    //显示激活码
                }

                @Override
                public void onCancel() {
                    Toast.makeText(mActivity,"网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    @JavascriptInterface
    public void hideFloat(String url){
        LogUtil.e("libMaster","hideFloatsds"+url);
        //关闭浮标
        if(url.equals("0")) isShowFloat=false;
        if(url.equals("1")) isShowFloat=true;

    }

}
