/*
 * Static helpers read and write int and string values in one private preferences file named by
 * PREFS_NAME. Writes go through commit, which saves synchronously. Reads fall back to -1 for a
 * missing int and "" for a missing string.
 */
package com.drarotro.awgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 * 
 *
 */
public class SharedPreferencesUtils {
	
	public static final   String PREFS_NAME = "com.m602.awcqsj";

	public static void get(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public static void setInt(Context context, String key, int value){
		 SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt(key, value);
		 // commit blocks until the value is written; its boolean result is not used.
		 editor.commit();
	}

	public static int getInt(Context context, String key){
		 SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		 // The default of -1 means a stored -1 looks the same as a missing key.
		 return settings.getInt(key,-1);
	}
	
	public static void setString(Context context, String key, String value){
		 SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putString(key, value);
		 editor.commit();
	}

	public static String getString(Context context, String key){
		 SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		 // A missing key and a stored empty string both return "".
		 return settings.getString(key,"");
	}
	

}
