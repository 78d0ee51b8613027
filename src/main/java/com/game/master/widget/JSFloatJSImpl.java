/*
 * Bridge methods that a WebView page can call through @JavascriptInterface. They act on the host
 * activity and on the popup dialog holding the page. The page can copy text to the clipboard, open
 * a URL in an outside app, show a toast, close the popup, or toggle a show/hide flag. getGitCode
 * asks the server for the gift title and description, then opens a GitCodeDialog with the reply
 * and the code the page passed in. Any method given empty text does nothing.
 */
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
    /**
     * Flag that hideFloat changes and other code can read; it starts as true.
     */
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
    /**
     * Copies the text to the system clipboard and confirms with a long toast.
     */
    @JavascriptInterface
    public void clientCopy(String text){
        if(!TextUtils.isEmpty(text)){
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
            Toast.makeText(mActivity,"复制成功",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; the URL must parse to a URI that
     * some app can open.
     */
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
    public void toastShow(String msg){
        if(!TextUtils.isEmpty(msg)){
            Toast.makeText(mActivity,msg,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The code comes from the page. The title and description are fetched separately, using the
     * same filter request as the float icon with the sdk_gift postfix.
     */
    @JavascriptInterface
    public void getGitCode(final String code){
        if(!TextUtils.isEmpty(code)){
            //礼包标题和说明与浮标信息同一接口获取
            HashMap<String,Object> params=new HashMap<>();
            params.put("do","filter_data");
            params.put("postfix","sdk_gift");
            params.put("map[url]", ConfigUtil.getAppgameAppId(mActivity));
            // The raw response string goes into the dialog unparsed; GitCodeDialog reads it as a
            // JSON array.
            MasterAsyTask.newInstance().doPost(MasterHttp.FLOAT_URL, params, new MasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    GitCodeDialog gitCodeDialog=new GitCodeDialog(mActivity);
                    gitCodeDialog.addContent(response, code);
                    gitCodeDialog.show();
                    //显示激活码
                }

                // A cancelled request shows a network-error toast and opens no dialog.
                @Override
                public void onCancel() {
                    Toast.makeText(mActivity,"网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * Only the exact strings 0 and 1 change the flag; any other value leaves it as it was.
     */
    @JavascriptInterface
    public void hideFloat(String show){
        LogUtil.e("libMaster","hideFloat:"+show);
        //关闭浮标
        if(show.equals("0")) isShowFloat=false;
        if(show.equals("1")) isShowFloat=true;

    }

}
