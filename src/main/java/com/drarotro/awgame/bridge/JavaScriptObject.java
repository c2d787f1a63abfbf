/*
 * Exposes native clipboard, device, channel and UI functions to page JavaScript under the name
 * AndroidObject, and only on pages whose host matches the game address. Methods that change the UI
 * (closing the view, toasts, orientation, WeChat login, opening links and screenshots) do not
 * touch views directly. Each one wraps a code and an optional payload in a Message, and the shared
 * Handler performs the work on its own looper. Getter methods call CommUtils directly and return
 * the result to JavaScript. exposeTo has to run before each page load so the interface is attached
 * or removed by host.
 */
package com.drarotro.awgame.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.drarotro.awgame.Constants;
import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;

@SuppressWarnings("unused")
public class JavaScriptObject {
    /**
     * Each message code selects one branch of handleMessage. The values only need to differ from
     * one another.
     */
    private static final int APP_CLOSE_VIEW = 1;
    private static final int APP_OPEN_URL = 6;
    private static final int APP_ORIENTATION_TYPE = 4;
    private static final int APP_SCREEN_SHOT = 7;
    private static final int APP_SHOW_TOAST = 2;
    private static final int APP_WX_LOGIN = 5;

    /**
     * This Handler is created with no Looper argument, so it runs on the looper of the thread that
     * builds this object. Bridge methods called from JavaScript send messages to it instead of
     * touching views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case APP_CLOSE_VIEW:
                    // Close, WeChat login and screenshot act only when the activity is a
                    // MainActivity. Otherwise the message is ignored.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).closeView();
                    }
                    break;
                case APP_SHOW_TOAST:
                // A toast message shows its text, or an empty string when the text is null. Both
                // codes then pass msg.obj to setOrientation: an Integer for an orientation
                // message, and the toast String for a toast message.
                case APP_ORIENTATION_TYPE:
                    if (msg.what == APP_SHOW_TOAST) {
                        ShowMessageUtils.show(activity, msg.obj != null ? (String) msg.obj : "");
                    }
                    CommUtils.setOrientation(activity, msg.obj);
                    break;
                case APP_WX_LOGIN:
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).wechatLogin();
                    }
                    break;
                case APP_OPEN_URL:
                    // A null or empty URL is ignored. Any other value is handed to the system as
                    // an ACTION_VIEW intent.
                    String openUrlMsg = (String) msg.obj;

                    if (!TextUtils.isEmpty(openUrlMsg)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(openUrlMsg));
                        activity.startActivity(intent);
                    }
                    break;
                case APP_SCREEN_SHOT:
                    if (activity instanceof MainActivity) {
                        // When the page passes null or empty text, a default save message is used
                        // instead.
                        String screenMsg = !TextUtils.isEmpty((String) msg.obj) ?
                                (String) msg.obj : "截图保存成功";
                        ((MainActivity) activity).screenshot(screenMsg);
                    }
                    break;
            }
        }
    };
    private Activity activity;
    private WebView webView;

    public JavaScriptObject(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 页面加载前调用：只有游戏主机上的页面能用到 AndroidObject
     *
     * @param url 将要加载的页面地址
     */
    public void exposeTo(String url) {
        // Only the hosts are compared, so a page on the game host gets the bridge whatever its
        // path or scheme. TextUtils.equals also counts two null hosts as a match, and any other
        // mismatch removes the interface.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Constants.INSTANCE.getGAME()).getHost())) {
            webView.addJavascriptInterface(this, "AndroidObject");
        } else {
            webView.removeJavascriptInterface("AndroidObject");
        }
    }

    /**
     * JS调用关闭窗口
     */
    @JavascriptInterface
    public void closeView() {
        Message.obtain(handler, APP_CLOSE_VIEW).sendToTarget();
    }

    /**
     * JS调用弹出Toast提示
     *
     * @param msg 提示信息
     */
    @JavascriptInterface
    public void showToast(String msg) {
        // A null msg is allowed here, because the handler replaces it with an empty string.
        Message.obtain(handler, APP_SHOW_TOAST, msg).sendToTarget();
    }

    /**
     * JS调用获取粘贴板上的文本
     *
     * @return 粘贴板上的文本
     */
    @JavascriptInterface
    public String getCopyText() {
        // Runs directly on the calling JavaScript thread without going through the handler.
        return CommUtils.getCopyText(activity);
    }

    /**
     * JS调用设置粘贴板上的文本
     *
     * @param copyText 复制的文本
     */
    @JavascriptInterface
    public boolean setCopyText(String copyText) {
        return CommUtils.setCopyText(activity, copyText);
    }

    /**
     * JS调用设置屏幕方向
     *
     * @param type 屏幕方向类型
     */
    @JavascriptInterface
    public void setOrientationType(int type) {
        // The int is boxed to an Integer to travel as msg.obj.
        Message.obtain(handler, APP_ORIENTATION_TYPE, type).sendToTarget();
    }

    /**
     * JS调用获取微信登录
     *
     * @param tgx 参数
     */
    @JavascriptInterface
    public void wechatLogin(String tgx) {
        // tgx is stored in the shared Constants field before the message is sent, so it is already
        // set when the handler starts the login.
        Constants.TGX = tgx;
        Message.obtain(handler, APP_WX_LOGIN).sendToTarget();
    }

    /**
     * JS打开一个连接
     *
     * @param strUrl 链接地址
     */
    @JavascriptInterface
    public void openUrl(String strUrl) {
        Message.obtain(handler, APP_OPEN_URL, strUrl).sendToTarget();
    }

    /**
     * 获取uuid
     */
    @JavascriptInterface
    public String getuuid() {
        return CommUtils.getDeviceId(activity);
    }

    /**
     * 获取imei
     */
    @JavascriptInterface
    public String getimei() {
        // The value is also written to the log through showInLogCat before it is returned.
        String imei = CommUtils.getIMEI(activity);
        ShowMessageUtils.showInLogCat("imei------>" + imei);
        return imei;
    }

    /**
     * 获取渠道标识
     */
    @JavascriptInterface
    public String getuid() {
        // Each call reads the channel again and returns one field of it, as getsuid does.
        return CommUtils.getChannel(activity).getUid();
    }

    /**
     * 获取子渠道标识
     */
    @JavascriptInterface
    public String getsuid() {
        return CommUtils.getChannel(activity).getSuid();
    }

    /**
     * 游戏截屏
     */
    @JavascriptInterface
    public void screenshot(String saveMsg) {
        Message.obtain(handler, APP_SCREEN_SHOT, saveMsg).sendToTarget();
    }

    /**
     * 获取应用类型
     */
    @JavascriptInterface
    public String getAppType() {
        return "android";
    }

    /**
     * 游戏版本
     */
    @JavascriptInterface
    public String getVersion() {
        return "1.1";
    }
}
