package com.drarotro.awgame.utils;

import android.os.Environment;

/**
 * 文件工具类
 */
public class MyFileUtils {

	/**
	 * The external storage root, ending in "/".
	 */
	public static String getSDPATH() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
