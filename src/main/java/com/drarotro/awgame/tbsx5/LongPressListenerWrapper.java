package com.drarotro.awgame.tbsx5;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * Swallows long presses on the page so no text-selection menu opens over the game; presses on
 * editable fields go on to the system so typing and pasting still work.
 */
public class LongPressListenerWrapper implements View.OnLongClickListener {

    private WebView webView;

    public LongPressListenerWrapper(WebView webView, Context context) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result == null || result.getType() != WebView.HitTestResult.EDIT_TEXT_TYPE;
    }
}
