/*
 * Bridge object whose annotated methods page JavaScript can call to close the hosting activity,
 * open the dialer, send a broadcast or start a payment. The payment path reads order fields from
 * the param JSON given at construction and posts them together with device and app details. It
 * then loads the page url from the reply into the same WebView, sending the reply's referer as a
 * request header.
 */
package com.game.master.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.game.master.callback.MasterHttpCallBack;
import com.game.master.http.MasterAsyTask;
import com.game.master.http.MasterHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSJSImpl {
    private final Activity mActivity;
    private final WebView webView;
    /**
     * Order details as a JSON string; officialWay needs userName, amount, zoneId and extra_info in
     * it.
     */
    private final String param;

    public JSJSImpl(Activity activity, WebView webView, String param) {
        this.mActivity = activity;
        this.webView = webView;
        this.param = param;
    }

    @JavascriptInterface
    public void closeUI(String json) {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void callPhone(String json) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                "tel:" + json));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void otherWay() {
        BroadCastUtils.sendBroadCast(mActivity);
    }

    @JavascriptInterface
    public void officialWay(String json) {
        // Without a WebView or param, the call does nothing. A missing key in param throws, and
        // the outer catch finishes the activity.
        if (webView != null && !TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                Map<String, Object> map = new HashMap<>();
                map.put("uni", DevicesUtil.getIMEI(mActivity));
                map.put("username", jsonObject.getString("userName"));
                map.put("pid", "284");
                map.put("amount", jsonObject.getString("amount"));
                map.put("_server", jsonObject.getString("zoneId"));
                map.put("extra_info", jsonObject.getString("extra_info"));
                map.put("json", "2");
                map.put("paymode", "1");
                map.put("gid", ConfigUtil.getAppgameAppId(mActivity));
                map.put("device_info", "AND_SDK");
                map.put("mch_app_name", new DevicesUtil().getAppName(mActivity, mActivity.getPackageName()));
                map.put("mch_app_id", mActivity.getPackageName());
                MasterAsyTask.newInstance().doPost(MasterHttp.URL_OFFICIAL, map, new MasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject responseJson = null;
                        try {
                            responseJson = new JSONObject(response);
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("referer", responseJson.getString("referer"));
                            String mweb_url = responseJson.getString("mweb_url");

                            // The referer from the reply is sent as a header on this load only.
                            webView.loadUrl(mweb_url, extraHeaders);
                        } catch (JSONException e) {
                            // A reply without referer or mweb_url also closes the activity.
                            mActivity.finish();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } catch (Exception e) {
                mActivity.finish();
                e.printStackTrace();
            }
        }
    }
}
