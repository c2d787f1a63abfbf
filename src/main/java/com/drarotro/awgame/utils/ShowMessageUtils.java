/*
 * Wraps Toast and Log for short messages. The text and resource-id overloads all pass to the two
 * three-argument show methods, choosing LENGTH_SHORT or LENGTH_LONG. showWithImg shows a centered,
 * long toast that holds only an image. showInLogCat logs at info level, under TAG or a given tag.
 */
package com.drarotro.awgame.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 显示消息的工具类
 * 
 *
 */
public class ShowMessageUtils {
	
	/**
	 * TAG is public and not final, so reassigning it changes the tag of every later one-argument
	 * log call.
	 */
	public static String TAG ="******UUUO******";

    public static void show(Context context, String msg) {
    	show(context,msg, Toast.LENGTH_SHORT);
    }

    public static void showLongTime(Context context, String msg) {
    	show(context,msg, Toast.LENGTH_LONG);
    }

    public static void showLongTime(Context context, int resid) {
    	show(context,resid, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String msg, int showTime) {
    	Toast.makeText(context, msg, showTime).show();
    }

    public static void show(Context context, int resid, int showTime) {
    	Resources res = context.getResources();
        // Resolves the id to text first; an unknown id makes getString throw before any toast is
        // made.
        String msg = res.getString(resid);
        Toast.makeText(context, msg, showTime).show();
    }

    public static void show(Context context, int resid) {
    	show(context,resid, Toast.LENGTH_SHORT);
    }

    public static void showWithImg(Context context, int imgRid) {
    	Toast toast=Toast.makeText(context, "", Toast.LENGTH_LONG);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	ImageView appIcon = new ImageView(context);
    	appIcon.setImageResource(imgRid);
    	// The empty text is not shown, because setView replaces the toast content with the image.
    	toast.setView(appIcon);
    	toast.show();
    }

	public static void showInLogCat(String message){
		Log.i(TAG, message);
	}

	public static void showInLogCat(String tag ,String message){
		Log.i(tag, message);
	}

}
