/*
 * Shows a dialog hosting a WebView that loads the float menu page for the signed-in user. The page
 * gets a JavaScript bridge exposed as android, and its file chooser goes through the host
 * activity. The caller constructs the dialog, calls initView before showing it, and forwards the
 * activity's onActivityResult to uploadFile so the page receives the picked file. On dismiss, the
 * floating icon returns unless the bridge has turned it off.
 */
package com.game.master.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.master.entity.user.MasterGotUserInfo;
import com.game.master.http.MasterHttp;
import com.game.master.utils.ConfigUtil;
import com.game.master.utils.KR;
import com.game.master.utils.ResourceUtil;

/**
 * 悬浮窗菜单：加载 h5 导航页，页面通过 JSFloatJSImpl 调用客户端
 */
public class PopupDialog extends Dialog {
    /** 选择文件的请求码，结果由 onActivityResult 经 uploadFile 交回页面 */
    public static final int REQUEST_FILE = 10001;

    private final Activity mActivity;
    private final MasterGotUserInfo userInfo;
    /**
     * Created in initView; stays null if the dialog is shown without it.
     */
    private JSFloatJSImpl jsFloatJS;
    private ValueCallback<Uri[]> filePathCallback;

    public PopupDialog(Activity activity, MasterGotUserInfo userInfo) {
        super(activity, ResourceUtil.getStyleId(activity, KR.style.PopupDialogStyle));
        this.mActivity = activity;
        this.userInfo = userInfo;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 页面调用 hideFloat("0") 后不再显示浮标
                if (jsFloatJS == null || jsFloatJS.isShowFloat) {
                    FloatViewManager.getInstance().showFloatView(mActivity);
                }
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initView() {
        setContentView(ResourceUtil.getLayoutId(mActivity, KR.layout.csgame_popup_dialog));
        WebView webView = (WebView) findViewById(ResourceUtil.getId(mActivity, KR.id.wv_left_layout));
        webView.getSettings().setJavaScriptEnabled(true);
        jsFloatJS = new JSFloatJSImpl(mActivity, this);
        webView.addJavascriptInterface(jsFloatJS, "android");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Only one pending callback is kept, so a second chooser request replaces the
                // first.
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                mActivity.startActivityForResult(intent, REQUEST_FILE);
                // Returning true tells WebView that the app owns this chooser and will answer
                // through the callback later.
                return true;
            }
        });
        // The query string is appended straight after URL_FLOAT, so that constant must already end
        // with ? or &.
        webView.loadUrl(MasterHttp.URL_FLOAT + "game_id=" + ConfigUtil.getAppgameAppId(mActivity)
                + "&user_id=" + userInfo.getUserName() + "&token=" + userInfo.getToken());
    }

    /**
     * 把选择的文件交给页面，未选择时交回 null
     */
    public void uploadFile(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving after the callback was already answered,
        // are ignored.
        if (requestCode != REQUEST_FILE || filePathCallback == null) {
            return;
        }
        // A cancelled pick or empty result data gives null, which the page reads as no file
        // chosen.
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Clearing the callback makes the page get one answer per chooser; WebView expects
        // onReceiveValue to be called even with null before the next chooser.
        filePathCallback = null;
    }
}
