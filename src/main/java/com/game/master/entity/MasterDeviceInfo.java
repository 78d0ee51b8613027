/*
 * Process-wide holder of device identity: an ID, a brand-model string, the OS name and the OS
 * version. Callers get the shared instance from getInstance and must call buildDeviceInfo before
 * the getters, which return null until then.
 */
package com.game.master.entity;

import android.content.Context;
import android.text.TextUtils;

import com.game.master.utils.DevicesUtil;
import com.game.master.utils.JSUniqueIDUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 设备信息收集
 */
public class MasterDeviceInfo {
	private String deviceId;
	private String device;
	private String os;
	private String osVersion;
	private final Context context;
	private static MasterDeviceInfo deviceInfo;

	/**
	 * 私有构造函数
	 * 
	 * @param context
	 */
	private MasterDeviceInfo(Context context) {
		this.context = context;
	}

	private final static Object[] lock = new Object[] {};

	/**
	 * The context from the first call is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static MasterDeviceInfo getInstance(Context context) {
		if (deviceInfo == null) {
			synchronized (lock) {
				deviceInfo = new MasterDeviceInfo(context);
			}
		}
		return deviceInfo;

	}

	/**
	 * 构建设备信息，必须先调用此方法在调用get方法才能获取到设备信息
	 */
	public MasterDeviceInfo buildDeviceInfo() {
		// 设备唯一标识码
		deviceId = DevicesUtil.getIMEI(context);
		// 如果获取失败，通过随机数方式获得唯一标识
		if (TextUtils.isEmpty(deviceId)) {
			// An empty IMEI falls back to the JS-generated unique ID; unlike MasterActivationInfo,
			// an exception from getIMEI is not caught here.
			deviceId = JSUniqueIDUtil.getUniqueId(context);
		}
		// 手机型号
		device = getString(DevicesUtil.getBrand()) + "-"
				+ getString(DevicesUtil.getPhoneModel());
		// 操作系统
		os = "android";
		// 操作系统版本号
		osVersion = DevicesUtil.getSysVersion();
		// Returns the static instance, which is this object when it was obtained from getInstance,
		// so calls can be chained.
		return deviceInfo;
	}

	@Override
	public String toString() {
		return "deviceId:" + deviceId + "\n" + "device:" + device + "\n" + "os:"
				+ os + "\n" + "osVersion:" + osVersion;
	}
	
	
	

	public String getDeviceId() {
		return deviceId;
	}

	public String getDevice() {
		return device;
	}

	public String getOs() {
		return os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	/**
	 * 查找一个字符串中的所有非打字字符，并利用 utf-8 进行转码
	 * 
	 * @param str
	 *            原字符串
	 * @return 待替换符号转码后的网络字符串
	 */
	private String getString(String str) {
		// 找到所有非打字字符，用“”进行替换
		String string = str.replaceAll("\\\\s*|\\t|\\r|\\n", "");
		// 去掉所有空格
		string = string.replaceAll(" ", "");
		// After spaces are stripped the value is URL-encoded, so a model such as Mi 9/SE becomes
		// Mi9%2FSE.
		try {
			string = URLEncoder.encode(string, "utf-8");
		} catch (UnsupportedEncodingException e) {
			string = "unknown";
		}
		// The test uses the original input, so an empty brand or model yields unknown whatever the
		// encoding produced.
		if (TextUtils.isEmpty(str)) {
			string = "unknown";
		}
		return string;
	}
}
