/*
 * One-shot form POST helper built on AsyncTask. doPost stores the URL, parameters and callback,
 * then starts the task. The body is encoded and sent and the reply read off the main thread, while
 * the result reaches the callback on the main thread. Any failure is reduced to a null result,
 * which the callback sees as onCancel, so callers never get an error code or exception.
 */
package com.game.master.http;

import android.os.AsyncTask;

import com.game.master.callback.MasterHttpCallBack;
import com.game.master.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步网络请求：在后台以 UTF-8 表单方式 POST，结果在主线程回调
 */
public class MasterAsyTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "MasterAsyTask";

    private String url;
    private Map<String, Object> params;
    private MasterHttpCallBack callBack;

    public static MasterAsyTask newInstance() {
        return new MasterAsyTask();
    }

    /**
     * 发起 POST 请求
     *
     * @param url 请求地址
     * @param params 请求参数
     * @param callBack 2xx 的返回内容回调 onResponse，网络异常、非 2xx 或取消回调 onCancel
     */
    public void doPost(String url, Map<String, Object> params, MasterHttpCallBack callBack) {
        // AsyncTask allows one execute per instance, so a second doPost on the same object throws
        // IllegalStateException; newInstance gives a fresh task for each request.
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        execute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            // The body is encoded before connecting; an encoding error is an IOException and
            // yields null with no connection opened.
            byte[] body = buildBody().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            // Any status outside 200 to 299, for example 404 or 500, returns null and the body is
            // not read.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                LogUtil.e(TAG, "请求失败:" + code + " " + url);
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Bytes are gathered in 1024-byte chunks and decoded once at the end, so a multi-byte
            // UTF-8 character split across chunks stays intact.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e(TAG, "请求异常:" + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                // The connection is released on every path, success or failure.
                conn.disconnect();
            }
        }
    }

    /**
     * 拼接表单参数，键和值都按 UTF-8 编码
     */
    private String buildBody() throws IOException {
        // Pairs follow the map's iteration order, each key and value URL-encoded; for {a="x y",
        // b=1} the body is "a=x+y&b=1". A null value becomes the text "null", and null params give
        // an empty body.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // With no callback the result is simply dropped.
        if (callBack == null) {
            return;
        }
        if (result == null) {
            callBack.onCancel();
        } else {
            callBack.onResponse(result);
        }
    }

    @Override
    protected void onCancelled(String result) {
        // Reached after cancel(); onPostExecute is then skipped, so this is the only notice the
        // caller gets.
        if (callBack != null) {
            callBack.onCancel();
        }
    }
}
