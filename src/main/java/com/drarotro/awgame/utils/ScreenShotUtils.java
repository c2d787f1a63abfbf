/*
 * Captures the activity's web view through its drawing cache and writes it as a PNG into a
 * "screenshot" folder under the app's external pictures directory. It then adds the file to the
 * media store, asks the media scanner to index it, and reports the result through the listener.
 * getScreenShot posts the capture to the UI thread. On success, screenshot() stores the path in
 * imgPath before signalling SuccessHandler, which reads that shared field. FailHandler reports
 * false with an empty path. If no listener is set when a message is handled, the result is
 * dropped.
 */
package com.drarotro.awgame.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.drarotro.awgame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 截屏工具类
 * 
 *
 */
public class ScreenShotUtils {

	public interface ScreenShotListener{
		void onScreenShotFinish(boolean screenSuccess, String path);
	}

	private Activity activity;
	private ScreenShotListener screenShotListener;
	/**
	 * Holds the path of the latest successful capture; it keeps its old value when a capture
	 * fails.
	 */
	private String imgPath = "";
	private SuccessHandler successHandler;
	private FailHandler failHandler;

	public ScreenShotUtils(Activity activity) {
		this.activity = activity;
		// Both handlers bind to the looper of the thread that runs this constructor, so the
		// listener is called back on that thread once the capture has returned.
		successHandler = new SuccessHandler();
		failHandler = new FailHandler();
	}

	public void setScreenShotListener(ScreenShotListener screenShotListener) {
		this.screenShotListener = screenShotListener;
	}

	/**
	 * Capture and file writing run on the UI thread, where the web view may be drawn; the result
	 * arrives only through the listener.
	 */
	public void getScreenShot() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				screenshot();
			}
		});
	}

	private void screenshot() {
		View rootView = this.activity.findViewById(R.id.webView);
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache();
		Bitmap bitmap  = rootView.getDrawingCache();
		if (bitmap != null) 
			try{
				File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot");
				if(!file.exists())
					file.mkdirs();
				// Names have one-second resolution, so two captures in the same second produce the
				// same name, and the delete below replaces the earlier file.
				String date =new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date());
				String filename = date + ".png";
				File screenshotFile = new File(file, filename);
				try {
					if(screenshotFile.exists()){
						screenshotFile.delete();
					}
					screenshotFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileOutputStream fos = new FileOutputStream(screenshotFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				// Inserts a copy into the system image store, besides the file kept in the app
				// folder.
				MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), screenshotFile.getAbsolutePath(), filename, null);
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(screenshotFile));
				this.activity.sendBroadcast(mediaScanIntent);
				// The path must be set before the success message is sent, because SuccessHandler
				// reads this field rather than the message.
				imgPath = screenshotFile.getAbsolutePath();
				successHandler.sendMessage(Message.obtain());

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while writing, compressing or inserting ends here and is reported as
				// a failed capture.
				failHandler.sendMessage(Message.obtain());
			}else {
				// With no bitmap, the failure is reported and logged without writing a file.
				failHandler.sendMessage(Message.obtain());
				ShowMessageUtils.showInLogCat("Bitmap is null----------------!!!!");
			}
	}

	private class SuccessHandler extends Handler {
		public void handleMessage(Message msg) {
			if (screenShotListener != null) {
				screenShotListener.onScreenShotFinish(true, imgPath);
			}
		}
	}
	private class FailHandler extends Handler {
		public void handleMessage(Message msg) {
			if (screenShotListener != null) {
				screenShotListener.onScreenShotFinish(false, "");
			}
		}
	}


}
