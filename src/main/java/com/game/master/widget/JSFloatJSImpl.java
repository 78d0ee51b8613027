package com.game.master.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.game.master.utils.LogUtil;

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
    public void getGitCode(String url){
        if(!TextUtils.isEmpty(url)){
            GitCodeDialog gitCodeDialog=new GitCodeDialog(mActivity);
            gitCodeDialog.show();
            //显示激活码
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
