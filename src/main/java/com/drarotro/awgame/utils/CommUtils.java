/*
 * Static helpers that read facts about the app and the device, use the clipboard and set the
 * screen orientation. Lookups that catch their failures fall back to empty strings, zero or false
 * instead of throwing. getDeviceId keeps one random id in a file, so repeated calls and later runs
 * return the same value for as long as the file survives.
 */
package com.drarotro.awgame.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drarotro.awgame.BuildConfig;
import com.drarotro.awgame.Constants;
import com.drarotro.awgame.model.ChannelModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * 通用工具类
 */
public class CommUtils {

	/**
	 * 渠道信息，取自 manifest 的 meta-data uid 与 suid
	 */
	public static ChannelModel getChannel(Context context) {
		// metaData stays null when the package lookup fails or when the manifest declares no
		// meta-data, and both cases give a ChannelModel of two empty strings.
		Bundle metaData = null;
		try {
			metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (metaData == null) {
			return new ChannelModel("", "");
		}
		// A missing uid or suid key yields an empty string, not null.
		return new ChannelModel(metaData.getString("uid", ""), metaData.getString("suid", ""));
	}

	public static int getCurrVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static boolean isUserMTA() {
		// MTA counts as in use only when the build sets a non-empty MTA_APPKEY; both null and an
		// empty key turn it off.
		return !TextUtils.isEmpty(BuildConfig.MTA_APPKEY);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Only whether the lookup succeeds decides the answer; flags 0 asks for no extra
			// package data.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * An Integer is an ActivityInfo screen orientation; a portrait one applies only while
	 * Constants.allowPORTRAIT. Anything else changes nothing.
	 */
	public static void setOrientation(Activity activity, Object type) {
		// Values that are not an Integer, null among them, are ignored.
		if (!(type instanceof Integer)) {
			return;
		}
		int orientation = (Integer) type;
		// The four portrait constants are grouped together. For example,
		// SCREEN_ORIENTATION_PORTRAIT is dropped while allowPORTRAIT is false, but
		// SCREEN_ORIENTATION_LANDSCAPE is applied every time.
		boolean portrait = orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
		if (!portrait || Constants.INSTANCE.getAllowPORTRAIT()) {
			activity.setRequestedOrientation(orientation);
		}
	}

	public static String getCopyText(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		// A missing or empty clip gives an empty string. Only the first item is read, and
		// coerceToText turns a URI or intent item into text.
		if (clip == null || clip.getItemCount() == 0) {
			return "";
		}
		CharSequence text = clip.getItemAt(0).coerceToText(context);
		return text == null ? "" : text.toString();
	}

	public static boolean setCopyText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard == null) {
			return false;
		}
		// The clip label is "text", and replacing the primary clip drops whatever was copied
		// before.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		return true;
	}

	/**
	 * A stable id kept in Constants.DEVICE_ID_FILE_NAME: read from it, else made once and written
	 * there.
	 */
	public static String getDeviceId(Context context) {
		File file = new File(Constants.INSTANCE.getDEVICE_ID_FILE_NAME());
		try {
			if (file.exists()) {
				String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
				// A blank file is treated as absent, and a fresh id is written over it.
				if (!saved.isEmpty()) {
					return saved;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the write below fails, this id is still returned, but the next call finds no file and
		// makes a different id.
		String deviceId = UUID.randomUUID().toString();
		try {
			// mkdirs creates any missing parent folders and leaves existing ones as they are.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(deviceId.getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure gives an empty string, and so does a null id; this covers a
			// SecurityException when READ_PHONE_STATE is missing.
			return nonNull(manager.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	public static String getWifiMACAddress(Context context) {
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Any exception, including one caused by missing connection info, gives an empty
			// string.
			return nonNull(manager.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
		// There is no catch here; only a null result is mapped to an empty string.
		return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
