/*
 * Shows a payment page in a centered dialog that the user cannot cancel, and hands the actual
 * payment off to the WeChat or Alipay apps. The constructor inflates the layout. When the WebView
 * is present, initWebView attaches a JavaScriptObject bridge, a long-press listener and a
 * WebViewClient, then loads payUrl. The client shows a loading indicator while each page loads and
 * hides the WebView once payment-host resources are fetched. It routes every navigation:
 * wallet-scheme links open the matching app and close the dialog, while other links narrow the
 * bridge to the game host and may start an Alipay H5 payment on a worker thread.
 */
package com.drarotro.awgame.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.drarotro.awgame.Constants;
import com.drarotro.awgame.R;
import com.drarotro.awgame.bridge.JavaScriptObject;
import com.drarotro.awgame.tbsx5.LongPressListenerWrapper;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;
import com.drarotro.awgame.view.AVLoadingIndicatorView;

public class WebPayDialog extends Dialog {
    /**
     * The constructor casts the given Context to Activity, so the dialog must be built with an
     * Activity or construction throws ClassCastException. This activity starts intents, shows
     * messages and receives UI work posted from the payment thread.
     */
    private Activity activity;
    private String payUrl;
    private WebView webView;
    private AVLoadingIndicatorView indicatorView;
    private JavaScriptObject javaScriptObject;

    public WebPayDialog(Context context, String payUrl) {
        // Cancelling by back press and by outside touch is turned off below, so within this class
        // the dialog closes only through the dismiss() calls that follow a wallet-scheme redirect.
        super(context, R.style.uuuo_progrss_dialog);
        this.activity = (Activity) context;
        this.payUrl = payUrl;
        setContentView(R.layout.view_web_pay_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        webView = findViewById(R.id.webView);
        indicatorView = findViewById(R.id.indicatorView);
        // If the layout has no webView, initWebView is skipped and no page is ever loaded.
        if (webView != null) initWebView();
    }

    private void initWebView() {
        // The bridge is registered here for every page, and exposeTo then adds or removes it again
        // on each page start and each non-wallet navigation.
        javaScriptObject = new JavaScriptObject(activity, webView);
        webView.addJavascriptInterface(javaScriptObject, "AndroidObject");
        webView.setOnLongClickListener(new LongPressListenerWrapper(webView, activity));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The host is checked again at the start of every page, so only pages on the game
                // host keep the AndroidObject interface.
                javaScriptObject.exposeTo(url);
                // Any exception from the indicator is swallowed, so a view problem cannot
                // interrupt page loading.
                try {
                    if (indicatorView != null) indicatorView.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                try {
                    if (indicatorView != null) indicatorView.hide();
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                // Hides the whole WebView as soon as any resource URL contains either payment
                // host. Nothing in this class makes it visible again.
                if (url.contains("wx.tenpay.com") || url.contains("openapi.alipay.com"))
                    webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // WeChat pay links cannot be loaded by the WebView. If the WeChat package is
                // installed, the link goes to the system as an ACTION_VIEW intent; otherwise a
                // not-installed message is shown. In both cases the dialog closes, and returning
                // true keeps the WebView from loading the link.
                if (url.startsWith("weixin://wap/pay?")) {
                    if (CommUtils.isAppInstalled(activity, Constants.WX_PACKAGE)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ShowMessageUtils.show(activity, R.string.wx_not_install);
                    }
                    dismiss();
                    return true;
                } else if (url.startsWith("alipay://") ||
                        url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    // All three Alipay schemes follow the same path as the WeChat link, but are
                    // checked against the Alipay package.
                    if (CommUtils.isAppInstalled(activity, Constants.ALIPAY_PACKAGE)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ShowMessageUtils.show(activity, R.string.alipay_not_install);
                    }
                    dismiss();
                    return true;
                } else {
                    // For any other link, the bridge is first narrowed to the new host. The Alipay
                    // SDK then tries to extract order info from the URL; when it yields nothing,
                    // the page simply loads as usual.
                    javaScriptObject.exposeTo(url);
                    final PayTask task = new PayTask(activity);
                    final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                    // The H5 payment starts only when there is order info and the Alipay app is
                    // installed. In every other case the URL just loads in the WebView.
                    if (!TextUtils.isEmpty(orderInfo)) {
                        if (CommUtils.isAppInstalled(activity, Constants.ALIPAY_PACKAGE)) {
                            // h5Pay blocks until the payment finishes, so it runs on a new thread.
                            // Its outcome is posted back with runOnUiThread because the WebView
                            // must be driven from the UI thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    final H5PayResultModel result = task.h5Pay(orderInfo, true);
                                    // Only a result code of "9000" loads the returned URL into the
                                    // view. Any other code goes back one entry in the WebView
                                    // history.
                                    if (TextUtils.equals(result.getResultCode(), "9000")) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.loadUrl(result.getReturnUrl());
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.goBack();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    }
                }
                // Returning false lets the WebView load the URL itself, even while the payment
                // thread is still running.
                return false;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                if (url.startsWith("weixin://wap/pay?")) {
                    if (CommUtils.isAppInstalled(activity, Constants.WX_PACKAGE)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ShowMessageUtils.show(activity, R.string.wx_not_install);
                    }
                    // The dialog closes whether or not WeChat is installed.
                    dismiss();
                    return true;
                } else if (url.startsWith("alipay://") ||
                        url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    if (CommUtils.isAppInstalled(activity, Constants.ALIPAY_PACKAGE)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        ShowMessageUtils.show(activity, R.string.alipay_not_install);
                    }
                    dismiss();
                    return true;
                } else {
                    // The bridge is narrowed to the target host before the payment check, as in
                    // the String overload.
                    javaScriptObject.exposeTo(url);
                    final PayTask task = new PayTask(activity);
                    final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                    if (!TextUtils.isEmpty(orderInfo)) {
                        if (CommUtils.isAppInstalled(activity, Constants.ALIPAY_PACKAGE)) {
                            new Thread(new Runnable() {
                                public void run() {
                                    // The blocking payment call runs on the worker thread, never
                                    // on the UI thread.
                                    final H5PayResultModel result = task.h5Pay(orderInfo, true);
                                    if (TextUtils.equals(result.getResultCode(), "9000")) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.loadUrl(result.getReturnUrl());
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // goBack uses the dialog's webView field, which is
                                                // the same WebView as the view parameter in this
                                                // client.
                                                webView.goBack();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    }
                }
                // The URL is left for the WebView to load.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every certificate error cancels the request, so a page with a rejected
                // certificate never loads in this dialog.
                sslErrorHandler.cancel();
            }
        });

        //加载支付页面地址
        webView.loadUrl(payUrl);
    }
}
