/*
 * Creates a payment order. doRequest turns a MasterPayChannel into POST parameters, and pay sends
 * them to the order URL while a progress dialog is shown. The reply becomes a MasterGotPayInfo for
 * the callback, or an error code plus a toast. The task, dialog and last order id are instance
 * fields, so one instance tracks only its most recent request. Two private helpers compare stored
 * login time plus a token lifetime against the current time in seconds.
 */
package com.game.master.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.game.master.callback.MasterCallBack;
import com.game.master.callback.MasterHttpCallBack;
import com.game.master.contacts.MasterError;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.entity.pay.MasterGotPayInfo;
import com.game.master.entity.pay.MasterPayChannel;
import com.game.master.utils.AppPreference;
import com.game.master.utils.DialogUtil;
import com.game.master.utils.LogUtil;
import com.game.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付订单和提交支付
 *
 */
public class MasterGotPayOrderTask {

  /**
   * 日志标记
   */
  private static final String TAG = "task";

  /**
   * 上下文
   */
  private final Context context;

  /**
   * 提示进度条
   */
  private ProgressDialog progressDialog;

  /**
   * 异步任务对象
   */
  private MasterAsyTask task;

  /**
   * 捕获的订单id
   */
  private String orderId;

  /**
   * 平台
   */
  private String platform;

  /**
   * 提示信息
   */
  private String msg;

  /**
   * @param context 上下文
   */
  private MasterGotPayOrderTask(Context context) {
    this.context = context;
  }

  /**
   * @param context 上下文
   */
  private MasterGotPayOrderTask(Context context, String platform, String msg) {
    this.context = context;
    this.platform = platform;
    this.msg = msg;
  }

  /**
   * @param context 上下文
   * @return 对象
   */
  public static MasterGotPayOrderTask newInstance(Context context) {
    return new MasterGotPayOrderTask(context);
  }

  public static MasterGotPayOrderTask newInstance(Context context, String platform, String msg) {
    return new MasterGotPayOrderTask(context, platform, msg);
  }

  /**
   * @param channel 在线渠道
   * @param callBack 回调对象
   */
  public void doRequest(MasterPayChannel channel, MasterCallBack<MasterGotPayInfo> callBack) {
    // build() supplies the whole request body, and pay adds nothing to it.
    Map<String, Object> parameter = channel.build();
    LogUtil.i("准备生成订单号");
    pay(parameter, callBack);
  }

  /**
   * Returns false before any request has been made. Otherwise it cancels the task from the latest
   * pay call, with interruption allowed, and returns that result.
   */
  public boolean doCancel() {
    if (task != null) {
      return task.cancel(true);
    }
    return false;
  }

  /**
   * 支付提交
   *
   * @param parameter 参数
   * @param callBack 回调对象
   */
  private void pay(final Map<String, Object> parameter, final MasterCallBack<MasterGotPayInfo> callBack) {
    // A fresh task replaces the previous reference, so an earlier request can no longer be
    // cancelled through doCancel.
    task = MasterAsyTask.newInstance();


    // When offline, only a long toast appears and the method returns; no dialog is shown and the
    // callback is never called.
    if (!NetworkUtil.isNetworkConnected(context)) {
      Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
      return;
    }

    // The dismiss listener cancels the running task, so closing the dialog aborts the order
    // request.
    progressDialog = DialogUtil.showProgress(context, "正在生成订单..",
          new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
              doCancel();
            }
          });
    Log.e("tag","支付参数："+parameter.toString());
    task.doPost(MasterHttp.getUrlPay(), parameter, new MasterHttpCallBack() {

      @Override
      public void onResponse(String response) {
        DialogUtil.dismiss(progressDialog);

        // With a null callBack, the reply is ignored once the dialog is dismissed.
        if (callBack != null) {
          MasterGotPayInfo info = new MasterGotPayInfo();
          JSONObject json;
          try {
            json = new JSONObject(response);
            Log.e("tag","json:"+json);
            // Success needs code equal to the string "1", and org.json's getString turns a numeric
            // 1 into "1" too. A missing code, data, order_id or money throws JSONException and
            // ends in the catch below.
            if (json.getString("code").equals("1")) {
              orderId = json.getJSONObject("data").getString("order_id");
              info.setOrderId(orderId);
              info.setAmount(json.getJSONObject("data").getString("money"));
              // The ext, extra and notify_url fields share one rule. An absent key leaves the
              // field unset, a JSON null becomes an empty string, and any other value is stored as
              // a string; for example, {"ext":null} gives ext "" while no ext key leaves it
              // untouched.
              if (json.getJSONObject("data").has("ext")) {
                if (!json.getJSONObject("data").isNull("ext")) {
                  info.setExt(json.getJSONObject("data").getString("ext"));
                } else {
                  info.setExt("");
                }
              }

              if (json.getJSONObject("data").has("extra")) {
                if (!json.getJSONObject("data").isNull("extra")) {
                  info.setExtra(json.getJSONObject("data").getString("extra"));
                } else {
                  info.setExtra("");
                }
              }
              if (json.getJSONObject("data").has("notify_url")) {
                if (!json.getJSONObject("data").isNull("notify_url")) {
                  info.setNotify_url(json.getJSONObject("data").getString("notify_url"));
                } else {
                  info.setNotify_url("");
                }
              }


              callBack.onSuccess(info);
            } else {
              // If msg is missing, getString throws here before onFailed runs, so the catch
              // reports a parse error instead of CODE_GET_ORDER_FAILED.
              toast("生成订单失败:" + json.getString("msg"));
              callBack.onFailed(new MasterErrorInfo(MasterError.CODE_GET_ORDER_FAILED, json.getString("msg")));
            }
          } catch (JSONException e) {
            toast("生成订单失败");
            callBack.onFailed(new MasterErrorInfo(MasterError.CODE_JSON_PARES_ERROR, MasterError.MSG_JSON_PARSE_ERROR));
          }
        }
      }

      // Cancellation only closes the dialog; the callback is not told.
      @Override
      public void onCancel() {
        DialogUtil.dismiss(progressDialog);
      }
    });
  }

  /**
   * 检测token是否有效
   *
   * @return true有效
   */
  private boolean isTokenValid() {
    // Login time plus token lifetime must be in seconds to match getSystemTheTime. For example,
    // login 1000 with lifetime 7200 is valid while now is below 8200; at exactly 8200 it is
    // invalid, since the test is strict.
    AppPreference app = AppPreference.getInstance(context);
    LogUtil.d("Avery", TAG, "检测token是否有效:登陆时设备时间:" + app.getLoginSystemTime());
    LogUtil.d("Avery", TAG, "检测token是否有效:token 有效时间:" + app.getTokenExpiresIn());
    LogUtil.d("Avery", TAG, "检测token是否有效:token 过期时间:"
          + ((app.getLoginSystemTime() + app.getTokenExpiresIn())));
    LogUtil.d("Avery", TAG, "检测token是否有效:设备当前时间:" + getSystemTheTime());
    LogUtil.e("Avery", TAG, "检测token是否有效:"
          + ((app.getLoginSystemTime() + app.getTokenExpiresIn()) > getSystemTheTime()));

    /** 判断登陆时设备时间+token有效时间是否大于当前设备的时间,大于表示,token有效 . */
    return (app.getLoginSystemTime() + app.getTokenExpiresIn()) > getSystemTheTime();
  }

  /**
   * 检测refresh_token是否有效
   *
   * @return true有效
   */
  private boolean isReflashTokenValid() {
    // Uses the same strict test as isTokenValid, but with the refresh token lifetime from
    // AppPreference.
    AppPreference app = AppPreference.getInstance(context);
    LogUtil.d("Avery", TAG, "检测reflash token是否有效:登陆时设备时间:" + app.getLoginSystemTime());
    LogUtil.d("Avery", TAG, "检测reflash token是否有效:reflash token 有效时间:" + app.getReflashTokenExpiresIn());
    LogUtil.d("Avery", TAG, "检测reflash token是否有效:reflash token 过期时间:"
          + ((app.getLoginSystemTime() + app.getReflashTokenExpiresIn())));
    LogUtil.d("Avery", TAG, "检测reflash token是否有效:设备当前时间:" + getSystemTheTime());
    LogUtil.e("Avery", TAG, "检测reflash token是否有效:reflash token 有效:"
          + ((app.getLoginSystemTime() + app.getReflashTokenExpiresIn()) > getSystemTheTime()));

    /** 判断登陆时设备时间+Reflash token有效时间是否大于当前设备的时间,大于表示,Reflash token有效 . */
    return (app.getLoginSystemTime() + app.getReflashTokenExpiresIn()) > getSystemTheTime();
  }

  /**
   * 返回系统当前时间（秒）
   *
   * @return 系统当前时间
   */
  private long getSystemTheTime() {
    // Integer division truncates, so 1999 ms gives 1 second.
    return System.currentTimeMillis() / 1000;
  }

  /**
   * Shows a short toast on the task's context; its msg parameter hides the msg field.
   */
  private void toast(String msg) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

}
