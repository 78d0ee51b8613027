/*
 * Builds and uploads a diagnostic log record that combines the SDK's user and channel, the game
 * ID, device details and a message with optional parameters. getInstance constructs a new record
 * on every call and captures everything in the constructor; buildLogParams turns the record into
 * the POST map, and commit or commitmsg sends it to MasterHttp.URL_COMMIT_LOG through
 * MasterAsyTask. commit ends the process once the upload answers or fails, which suits crash
 * reporting, whereas commitmsg only logs the result.
 */
package com.game.master.entity;

import android.content.Context;
import android.util.Log;

import com.game.master.api.MasterBaseSDK;
import com.game.master.callback.MasterHttpCallBack;
import com.game.master.contacts.Constant;
import com.game.master.http.MasterAsyTask;
import com.game.master.http.MasterHttp;
import com.game.master.utils.ConfigUtil;
import com.game.master.utils.DevicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MasterLogTrackInfo {
    private final String username;
    private final String content;
    private String device_carrier;
    private final String referer;
    private final String gameId;
    private String device_imei;
    private final String device_model;
    private final String device_resolution;
    private final String device_os;
    private final String device_network;
    private String gid;
    private String sdkver;
    private final Context context;
    private final String platform = "3";

    public static final String KEY_METHOD_INIT = "init";
    public static final String KEY_METHOD_EXIT = "exit";
    public static final String KEY_METHOD_SUBMIT = "submit";
    public static final String KEY_METHOD_PAY = "pay";
    public static final String KEY_METHOD_LOGIN = "login";
    public static final String KEY_METHOD_UNKNOWN_CRASH = "unknownCrash";
    private static MasterLogTrackInfo logTrackInfo;
    private final static Object[] lock = new Object[]{};

    /**
     * Despite the name this is not a singleton: each call builds a fresh record and replaces the
     * static reference.
     */
    public static MasterLogTrackInfo getInstance(Context context, MasterBaseSDK sdk, String method, String msg, ArrayList<Object> paramList){
        logTrackInfo = new MasterLogTrackInfo(context,sdk,method,msg,paramList);
        return logTrackInfo;
    }

    private MasterLogTrackInfo(Context context, MasterBaseSDK sdk, String method, String msg, ArrayList<Object> paramList) {
        this.context = context;
        // referer and username are read from the running SDK instance, so sdk must not be null.
        referer = sdk.getChannelName();
        gameId = ConfigUtil.getAppgameAppId(context);
        username = sdk.getUsername();
        //上传手机手机型号
        device_model = DevicesUtil.getPhoneModel();
        device_resolution = DevicesUtil.getDisplay(context);
        //获取手机运营商
        switch (DevicesUtil.getCarrierType(context)) {
            case 1:
                device_carrier = "移动";
                break;
            case 2:
                device_carrier = "联通";
                break;
            case 3:
                device_carrier = "电信";
                break;
        }
        device_network = DevicesUtil.buildNetworkState(context);
        try {
            // If reading the IMEI throws, the fixed marker XXXX is sent instead; an empty result
            // is kept as it is.
            device_imei = DevicesUtil.getIMEI(context);
        } catch (Exception e) {
            device_imei = "XXXX";
        }
        device_os = DevicesUtil.getSysVersion();
        content = buildErrMsg(msg,paramList);
    }



    private String buildErrMsg(String msg,ArrayList<Object> paramList){
        // With no parameters the message is returned unchanged.
        if (paramList == null||paramList.size() ==0) {
            return  msg;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        // Each parameter is appended after a tab, so msg pay with the list [3, x] gives pay, 3 and
        // x separated by tabs.
        for (Object obj:paramList){
            sb.append("\t");
            sb.append(obj.toString());
        }
        return  sb.toString();
    }

    public Map<String,Object> buildLogParams() {
        Map<String, Object> maps = new HashMap();
        maps.put("username", username);
        maps.put("content", content);
        maps.put("device_carrier", device_carrier);
        maps.put("referer", referer);
        // Default log name, which commitmsg overwrites with yyb_log.
        maps.put("name", "sdk_log");
        maps.put("platform", platform);
        maps.put("device_imei", device_imei);
        maps.put("device_model", device_model);
        maps.put("device_resolution", device_resolution);
        maps.put("device_os", device_os);
        maps.put("device_network", device_network);
        // The reported version is Constant.SDK_VERSION.
        maps.put("sdkver", Constant.SDK_VERSION);
        maps.put("game_id", gameId);
        Log.e("tag","上传日志信息："+maps.toString());
        return maps;
    }

    /**
     * 重要请求及崩溃时，日志上报接口
     */
    public void commit() {
        try {
            // Exceptions raised while starting the request are only logged, so in that case the
            // process is not exited.
            MasterAsyTask.newInstance().doPost(
                    MasterHttp.URL_COMMIT_LOG,
                    buildLogParams(),
                    new MasterHttpCallBack() {

                        @Override
                        public void onResponse(String response) {
                            // Exits the process as soon as the server answers.
                            System.exit(0);
                            Log.e("tag", "提交日志成功:" + response);
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled or interrupted request also exits, so either outcome of
                            // commit ends the app.
                            System.exit(0);
                            Log.e("tag","提交日志失败");

                        }
                    });
        } catch (Exception e) {
            Log.e("tag","请求日志提交接口报错"+e.toString());
        }
    }

    /**
     * 以 yyb_log 名称上报日志，不退出程序
     */
    public void commitmsg() {
        try {
            Map<String,Object> maps = buildLogParams();
            // Overwrites the sdk_log name set by buildLogParams, since put replaces an existing
            // key.
            maps.put("name","yyb_log");
            MasterAsyTask.newInstance().doPost(
                    MasterHttp.URL_COMMIT_LOG,
                    maps,
                    new MasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            // No exit here: the app keeps running after the upload.
                            Log.e("tag", "提交日志成功:" + response);
                        }

                        @Override
                        public void onCancel() {
                            Log.e("tag","提交日志失败");

                        }
                    });
        } catch (Exception e) {
            Log.e("tag","请求日志提交接口报错"+e.toString());
        }
    }
}
