/*
 * Turns server JSON replies into entity objects. parseLoginResponse reports the outcome through
 * the callback and also returns the MasterGotUserInfo, rethrowing JSON errors to the caller.
 * parsePayResponse checks that the text is a JSON object and returns a new MasterGotPayInfo.
 */
package com.game.master.utils;

import android.text.TextUtils;
import android.util.Log;

import com.game.master.callback.MasterCallBack;
import com.game.master.contacts.MasterError;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.entity.pay.MasterGotPayInfo;
import com.game.master.entity.user.MasterGotUserInfo;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {

    /**
     * 解析登录返回数据
     */
    public static MasterGotUserInfo parseLoginResponse(String jsonString, MasterCallBack<MasterGotUserInfo> callBack) throws JSONException {

        if (TextUtils.isEmpty(jsonString)) {
            // A null or empty reply is reported as a JSON error with an empty message.
            throw new JSONException("");
        } else {
            try {
                MasterGotUserInfo userInfo = new MasterGotUserInfo();

                JSONObject jo = new JSONObject(jsonString);
                userInfo.setStatus("0");
                // Only code "1" counts as success. Any other code calls onFailed and still returns
                // the object, holding just status "0".
                if (jo.getString("code").equals("1")) {
                    userInfo.setToken(jo.getJSONObject("data").getString("access_token"));
                    userInfo.setAge(jo.getJSONObject("data").getInt("age"));
                    userInfo.setUserName(jo.getJSONObject("data").getString("user_id"));
                    userInfo.setTimestamp(jo.getJSONObject("data").getString("timestamp"));

                    // pay_times and session_id are read from the top level; the other fields come
                    // from data.
                    if (jo.has("pay_times")) {
                        userInfo.setPay_times(jo.getInt("pay_times"));
                    } else {
                        userInfo.setPay_times(0);
                    }

                    if (jo.getJSONObject("data").has("is_register")) {
                        int is_register = jo.getJSONObject("data").getInt("is_register");
                        // Any value other than 1 leaves the register flag at the entity's default.
                        if (is_register == 1) {
                            userInfo.setRegister(true);
                        }
                    }

                    if (jo.has("session_id")) {
                        String session_id = jo.getString("session_id");
                        userInfo.setSession_id(session_id);
                    }

                    if (jo.getJSONObject("data").has("extra")) {
                        String extra = jo.getJSONObject("data").getString("extra");
                        userInfo.setExtra(extra);
                    }

                    if (jo.getJSONObject("data").has("channel_uid")) {
                        String chanenelUid = jo.getJSONObject("data").getString("channel_uid");
                        userInfo.setChanenelUid(chanenelUid);
                    }
                    // reg_time is required: if it is absent, getString throws and the reply is
                    // rethrown as unparsable.
                    String registerTime = jo.getJSONObject("data").getString("reg_time");
                    String timeStamp = date2TimeStamp(registerTime, "yyyy-MM-dd HH:mm:ss");
                    userInfo.setRegister_time(timeStamp);

                    callBack.onSuccess(userInfo);
                } else {
                    callBack.onFailed(new MasterErrorInfo(MasterError.CODE_LOGIN_FAILED, MasterError.MSG_LOGIN_FAILED));
                }
                return userInfo;
            } catch (JSONException e) {
                // 缺少字段等无法解析的回复交给调用方按 -100000 回调
                throw e;
            } catch (Exception e) {
                // Non-JSON exceptions, including ones from the callback, are logged and end in a
                // null return.
                Log.e("libMaster", e.toString());
            }

            return null;
        }
    }

    private static String date2TimeStamp(String date_str, String format) {
        try {
            // Parses in the device's default time zone, and the division truncates, so
            // 1500000123456 ms becomes "1500000123". Unparsable text yields "".
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解析支付回调返回的数据
     */
    public static MasterGotPayInfo parsePayResponse(String jsonString) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) {
            throw new JSONException("");
        } else {
            MasterGotPayInfo payInfo = new MasterGotPayInfo();

            // A string that is not a JSON object throws JSONException here; otherwise a fresh
            // MasterGotPayInfo is returned.
            JSONObject jo = new JSONObject(jsonString);

            return payInfo;
        }
    }
}
