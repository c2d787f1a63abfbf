/*
 * A centered dialog with its own style and layout, whose loading indicator runs only while the
 * dialog window has focus.
 */
package com.drarotro.awgame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.drarotro.awgame.R;

/**
 *  自定义的加载对话框
 */
public class CustomProgrssDialog extends Dialog {
	private AVLoadingIndicatorView indicatorView = null;

	public CustomProgrssDialog(Context context) {
		super(context, R.style.uuuo_progrss_dialog);
		setContentView(R.layout.view_custom_progress_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The indicator lookup is deferred to the first focus change and then cached.
		if(indicatorView == null)
			indicatorView = findViewById(R.id.indicatorView);
		if(hasFocus)
			indicatorView.show();
		else
			indicatorView.hide();
	}
}
