package com.game.master.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.master.callback.MasterCallBack;
import com.game.master.callback.MasterHttpCallBack;
import com.game.master.contacts.MasterError;
import com.game.master.entity.MasterErrorInfo;
import com.game.master.entity.MasterGotFloatMsg;
import com.game.master.utils.ConfigUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterGotFloatMsgTask {


	/**
	 * 异步任务对象
	 */
	private MasterAsyTask task;

	/**
	 * 上下文
	 */
	private final Context context;


	/**
	 * @param context  上下文
	 */
	private MasterGotFloatMsgTask(Context context) {
		this.context = context;
	}

	/**
	 * @param context  上下文
	 * @return 业务对象
	 */
	public static MasterGotFloatMsgTask newInstance(Context context) {
		return new MasterGotFloatMsgTask(context);
	}


	/**
	 * 请求悬浮窗配置，返回数据交给 parseJson 解析
	 * @param param 参数
	 * @param callBack 回调
	 */
	public void doRequest(Map<String, Object> param, final MasterCallBack<MasterGotFloatMsg> callBack) {
		task = MasterAsyTask.newInstance();
		task.doPost(MasterHttp.FLOAT_URL, param, new MasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				parseJson(response, callBack);
			}

			@Override
			public void onCancel() {
				callBack.onFailed(new MasterErrorInfo(MasterError.CODE_UNKNOW, MasterError.MSG_JSON_PARSE_ERROR));
			}
		});
	}

	/**
	 * 终止任务
	 * @return true 终止成功
	 */
	public boolean doCancel() {
		// Returns false when no task exists, so callers cannot tell "nothing to cancel" from a
		// failed cancel.
		if (task != null) {
			return task.cancel(true);
		}
		return false;
	}

	/**
	 * Only the first entry whose "url" equals this game's configured id is reported. If no entry
	 * matches, the callback is never called. A missing key makes getString throw, and an "ext8"
	 * with fewer than three parts fails its split; both are reported as -1003002.
	 */
	private void parseJson(String result, MasterCallBack<MasterGotFloatMsg> callBack) {
		try {
			JSONArray contentData = new JSONArray(result);

			for (int i  = 0; i < contentData.length(); i++) {
				JSONObject appgameBean = contentData.getJSONObject(i);
				String appGameId = appgameBean.getString("url");
				// 取出url与本地游戏的id对比，找出本游戏的信息
				if (appGameId != null && appGameId.equals(ConfigUtil.getAppgameAppId(context))) {
					MasterGotFloatMsg info = new MasterGotFloatMsg();
					// open 为悬浮窗是否开启公告
					String open = appgameBean.getString("ext6");
					// 版本更新
					String version = appgameBean.getString("ext5");
					// 公告限制条件，格式：充值金额|注册时间|充值时间
					String mount_register = appgameBean.getString("ext8");

					// 以下处理分离解析数据
					if (!TextUtils.isEmpty(mount_register)) {
						// 分解特殊字段的数据
						String mount = mount_register.split("\\|")[0];
						// "ext8" holds amount|register time|pay time, so "100|7|3" gives mount
						// "100", time "7" and payTime "3".
						String time = mount_register.split("\\|")[1];
						String payTime = mount_register.split("\\|")[2];
						Log.e("float", "mount:" + mount + "   " + "/" + "time:" +  time + "   " + "/" +  payTime);
						info.setLimitMount(mount);
						info.setLimitRegister(time);
						info.setPayTime(payTime);
					}
					// 图标地址
					String url = appgameBean.getString("thumb");
					info.setIconUrl(url);
					info.setOpen(open);
					info.setVersion(version);

					callBack.onSuccess(info);
					return;
				}
			}

		} catch (JSONException | ArrayIndexOutOfBoundsException e) {
			callBack.onFailed(new MasterErrorInfo(MasterError.CODE_DATA_PARSE_FAILED, MasterError.MSG_DATA_PARSE_FAILED));
			e.printStackTrace();
		}
	}

}
