/*
 * Collects device facts into one JSON object for the caller: brand, model, language-country,
 * Android release, device id and an IP address. The device id and IP lookups reach the main
 * activity through AppActivity.getMainActivity(), so that activity must exist before getInfo is
 * called.
 */
package org.brisarex;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtil {

	/**
	 * 获取系统信息
	 * @return JSON格式的系统信息
	 */
	public static String getInfo() {
		//设备品牌
		String brand =getDeviceBrand();
		//设备型号
		String model = getSystemModel();
		//设备所在地区/语言
		String lang = getSystemLanguage();
		//system 版本
		String version = getSystemVersion();
		//IMEI
		String imei = getIMEI();
		//IP
		String ip = getIP();

		JSONObject jsonObject=new JSONObject();
		try {
			// put with a null value removes the key, so when getIP returns null, "ip" is left out
			// of the output.
			jsonObject.put("brand", brand);
			jsonObject.put("model", model);
			jsonObject.put("language", lang);
			jsonObject.put("version", version);
			jsonObject.put("imei",imei);
			jsonObject.put("ip",ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 获取当前手机系统语言。
	 *
	 * @return 返回当前系统语言。
	 */
	public static String getSystemLanguage() {
		Locale locale =Locale.getDefault();
		// Gives values such as "en-US". With no country set, the result ends with a bare hyphen,
		// as in "en-".
		return locale.getLanguage()+"-"+locale.getCountry();
	}

	/**
	 * 获取手机产商
	 * @return 手机产商
	 */
	public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取手机型号
	 * @return 手机型号
	 */
	public static String getSystemModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取手机Android 版本（4.0,5.0,5.1 ...）
	 * @return 手机Android 版本
	 */
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	/**
	 * 获取imei
	 * @return imei
	 */
	public static String getIMEI() {
		TelephonyManager telephonyManager= (TelephonyManager) AppActivity.getMainActivity().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			try {
				// Returns "" when the telephony service is absent or this call throws
				// SecurityException; getDeviceId itself may also return null.
				return telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// Without the phone-state permission, or on releases that keep the id from apps.
				e.printStackTrace();
			}
		}
		return "";
	}
	/**
	 * 获取IP
	 * @return IP
	 */
	public static String getIP(){
		String ipAddress = null;
		WifiManager wifiManager = (WifiManager) AppActivity.getMainActivity().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi off, the first non-loopback address over all interfaces is returned, which
		// can be an IPv6 address. If none is found, the result is null.
		if (!wifiManager.isWifiEnabled()) { //wifi不可用
			try {
				Enumeration en = NetworkInterface.getNetworkInterfaces();
				while (en.hasMoreElements()) {
					NetworkInterface netinterface = (NetworkInterface) en
							.nextElement();
					Enumeration address = netinterface.getInetAddresses();
					while (address.hasMoreElements()) {
						InetAddress ip = (InetAddress) address.nextElement();
						if (!ip.isLoopbackAddress()) {
							return ip.getHostAddress().toString();
						}
					}
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}

		} else {
			WifiInfo wifiInfo  = wifiManager.getConnectionInfo();
			int ip  = wifiInfo.getIpAddress();
			ipAddress = intToIp(ip);
		}

		return ipAddress;
	}
	// 把整数型IP转换为字符型IP
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
}
