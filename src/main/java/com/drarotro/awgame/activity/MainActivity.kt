/*
 * Hosts the game as a web page inside an X5 WebView and sends payment, WeChat login and screenshot
 * requests out to native code. onCreate creates the progress dialog, and ClickToReloadHelp then
 * calls back onReloadSuccess, which sets up the WebView and loads the game through startGame. The
 * WebViewClient shows and hides that shared dialog, passes URLs to the JavaScript bridge, and
 * diverts pay pages into a WebPayDialog and wallet schemes to installed apps.
 */
package com.drarotro.awgame.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.stat.MtaSDkException
import com.tencent.stat.StatService
import com.drarotro.awgame.BaseApplication
import com.drarotro.awgame.Constants
import com.drarotro.awgame.R
import com.drarotro.awgame.bridge.JavaScriptObject
import com.drarotro.awgame.httputil.http.HttpConfig
import com.drarotro.awgame.tbsx5.LongPressListenerWrapper
import com.drarotro.awgame.tbsx5.X5WebView
import com.drarotro.awgame.utils.CommUtils
import com.drarotro.awgame.utils.NetWorkUtils
import com.drarotro.awgame.utils.ScreenShotUtils
import com.drarotro.awgame.utils.ShowMessageUtils
import com.drarotro.awgame.view.ClickToReloadHelp
import com.drarotro.awgame.view.CustomProgrssDialog
import com.drarotro.awgame.viewmodel.AppStartupViewModel

class MainActivity : BaseActivity(), ClickToReloadHelp.ReloadHandler {
    /**
     * Holds the most recently opened payment dialog. Each intercepted pay URL replaces it, and
     * closeView dismisses whichever one is current.
     */
    var webPayDialog: WebPayDialog? = null
    private var relativeLayout: RelativeLayout? = null
    /**
     * Set once initView has run, so a repeat call does not build a second reload helper.
     */
    private var isInitView = false
    private var webView: X5WebView? = null
    private var toast: Toast? = null
    /**
     * Time in milliseconds of the last back press that showed the exit hint.
     */
    private var mExitTime: Long = 0
    private var dialog: CustomProgrssDialog? = null
    /**
     * The trailing block registers an observer on forecastsBeanLiveData, scoped to this activity,
     * that only writes each value to logcat.
     */
    private val appStartUpViewModel by getViewModel(AppStartupViewModel::class.java) {
        forecastsBeanLiveData.observe(this@MainActivity) {
            Log.d("xxx data", it.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog = CustomProgrssDialog(getLContext())
        dialog?.setCancelable(true)
        // The dialog is shown up front only when a network is reported. Otherwise it first appears
        // when a page load starts.
        if (NetWorkUtils.isNetworkConnected(getLContext())) {
            dialog?.show()
        }
        // Statistics start only when isUserMTA is true, and onResume and onPause check the same
        // flag. A start failure is logged, not thrown.
        if (CommUtils.isUserMTA()) {
            try {
                StatService.startStatService(this, "", "3.0.1");
                Log.d("MTA", "MTA初始化成功");
            } catch (e: MtaSDkException) {
                Log.d("MTA", "MTA初始化失败" + e);
            }
        }
        // Runs after the dialog exists, because the WebView callbacks set up from here show and
        // dismiss it.
        initView()
    }

    fun startGame(url: String) {
        // Headers are built and startup is reported only when a context is available, but the URL
        // is loaded either way.
        var headers = getLContext()?.let { HttpConfig.initGame(it) };
        headers?.let { appStartUpViewModel.appStartup(it) };
        webView?.loadUrl(url)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val wx_code = intent.getStringExtra("WX_CODE")
        // An empty or missing code leaves the current page alone. Otherwise the existing WebView
        // navigates to the WeChat login address built from the code.
        if (!TextUtils.isEmpty(wx_code)) {
            webView?.loadUrl(Constants.getWeChatUrl(applicationContext, wx_code))
        }
    }

    override fun onResume() {
        super.onResume()
        if (CommUtils.isUserMTA()) {
            StatService.onResume(this);
        }
    }

    override fun onPause() {
        super.onPause()
        if (CommUtils.isUserMTA()) {
            StatService.onPause(this);
        }
    }

    /**
     * 关闭支付窗口
     */
    fun closeView() {
        webPayDialog?.dismiss()
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        if (!isInitView) {
            val reloadHelp = ClickToReloadHelp(getLContext(), R.layout.activity_main)
            reloadHelp.setReloadHandler(this)
            reloadHelp.init()
            isInitView = true;
        }
    }

    override fun onReloadSuccess(view: ViewGroup?) {
        // The reload helper hands back the inflated root view, which is cast to RelativeLayout
        // before the WebView is looked up inside it.
        relativeLayout = view as RelativeLayout?
        initWebView(relativeLayout)
    }

    /**
     * 微信登录
     */
    fun wechatLogin() {
        if (TextUtils.isEmpty(Constants.WEIXIN_APP_ID)) {
            ShowMessageUtils.show(getLContext(), "微信Key未配置")
            return
        }
        if (CommUtils.isAppInstalled(
                getLContext(),
                Constants.WX_PACKAGE
            )
        ) {
            // The auth request goes out through the shared API on BaseApplication, and this method
            // does not read any reply.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "game_wx_login"
            BaseApplication.wxApi.sendReq(req)
        } else {
            ShowMessageUtils.show(getLContext(), R.string.wx_not_install)
        }
    }

    fun screenshot(saveMsg: String) {
        val screenShotUtils = ScreenShotUtils(this)
        screenShotUtils.setScreenShotListener(object : ScreenShotUtils.ScreenShotListener {
            override fun onScreenShotFinish(isSuccess: Boolean, picPath: String) {
                if (isSuccess) {
                    ShowMessageUtils.show(
                        getLContext(),
                        saveMsg
                    )
                } else {
                    ShowMessageUtils.show(getLContext(), "截图保存失败")
                }
            }
        })
        screenShotUtils.getScreenShot()
    }


    /**
     * 初始化WebView设置
     */
    private fun initWebView(layout: RelativeLayout?) {
        webView = layout?.findViewById<View>(R.id.webView) as X5WebView
        webView?.setBackgroundColor(Color.TRANSPARENT)
        webView?.background?.alpha = 1
        // The bridge is registered under the name AndroidObject, and exposeTo receives each URL
        // that the page starts or navigates to.
        val javaScriptObject = JavaScriptObject(getLContext(), webView)
        webView?.addJavascriptInterface(
            javaScriptObject,
            "AndroidObject"
        )
        webView?.setOnLongClickListener(LongPressListenerWrapper(webView, getLContext()))
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                webView: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(webView, url, favicon)
                url?.let { javaScriptObject.exposeTo(it) }
                // Any exception from showing the dialog is swallowed so the page load goes on.
                // onPageFinished hides the dialog the same way.
                try {
                    if (dialog != null && !dialog!!.isShowing) {
                        dialog?.show()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                try {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                } catch (e: Exception) {
                }
            }

            // Catches pay pages that are requested as resources rather than navigations, using the
            // same two URL forms as shouldOverrideUrlLoading.
            override fun onLoadResource(
                webView: WebView,
                url: String
            ) {
                //跳转至自定义微信/支付宝支付地址
                if (url.contains("h5.game.example/pay/?") || url.contains("h5.game.example/pay?")) {
                    Log.e("pay 22222222","url----->" + url)
                    webView.stopLoading()
                    webPayDialog = getLContext()?.let { WebPayDialog(it, url) }
                    webPayDialog?.show()
                }
            }

            // The checks run in order: pay page to dialog, WeChat pay scheme, Alipay schemes, then
            // Alipay H5 order detection. Each of the first three matches returns true.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                Log.e("111111111","url----->" + url)
                //跳转至自定义微信/支付宝支付地址
                if (url.contains("h5.game.example/pay/?") || url.contains("h5.game.example/pay?")) {
                    Log.e("pay 111111111","url----->" + url)
                    webView!!.stopLoading()
                    webPayDialog = getLContext()?.let { WebPayDialog(it, url) }
                    webPayDialog?.show()
                    return true;
                }
                //跳转微信客户端
                if (url.startsWith("weixin://wap/pay?")) {
                    if (CommUtils.isAppInstalled(
                            getLContext(),
                            Constants.WX_PACKAGE
                        )
                    ) { //安装了微信客户端
                        var intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } else {
                        ShowMessageUtils.show(getLContext(), R.string.wx_not_install)
                    }
                    // Returning true even when the app is missing keeps the WebView from loading a
                    // scheme it cannot open.
                    return true
                } else if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith(
                        "alipayqr://"
                    )
                ) {
                    //跳转支付宝客户端
                    if (CommUtils.isAppInstalled(
                            getLContext(), Constants.ALIPAY_PACKAGE
                        )
                    ) { //安装了支付宝客户端
                        var intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } else {
                        ShowMessageUtils.show(getLContext(), R.string.alipay_not_install)
                    }
                    return true
                }
                javaScriptObject.exposeTo(url)
                val task = PayTask(getLContext())
                val orderInfo = task.fetchOrderInfoFromH5PayUrl(url)
                // A non-empty order string sends the URL to the Alipay app. An empty one goes
                // straight to the default handling.
                if (!TextUtils.isEmpty(orderInfo)) {
                    if (CommUtils.isAppInstalled(
                            getLContext(),
                            Constants.ALIPAY_PACKAGE
                        )
                    ) { //安装了支付宝客户端
                        // h5Pay blocks, so it runs on a new thread and posts its result back to
                        // the UI thread.
                        Thread {
                            val h5Pay = task.h5Pay(orderInfo, true)
                            // Only result code 9000 loads the returned URL in the view. Any other
                            // code moves the activity's WebView back one page.
                            if (TextUtils.equals(h5Pay.resultCode, "9000")) {
                                runOnUiThread {
                                    view.loadUrl(h5Pay.returnUrl)
                                }
                            } else {
                                runOnUiThread { webView!!.goBack() }
                            }
                        }.start()
                    } else {
                        // Without the Alipay app, the WebView is told to load the page itself.
                        return false
                    }
                }
                // This is also reached after the payment thread starts.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // Called after the client is attached, so the first game page already passes through these
        // callbacks.
        startGame(Constants.getGameUrl(getLContext()))
    }

    /**
     * 监听返回的功能
     */
    override fun onBackPressed() {
        // Web history is used first. The double-press exit logic applies only when the view cannot
        // go back.
        if (webView != null && webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            // For example, a press at 10000 ms with mExitTime 0 shows the hint and stores 10000. A
            // press at 11500 comes 1500 ms later and finishes, while one at 14000 comes 4000 ms
            // later and shows the hint again.
            if (System.currentTimeMillis() - mExitTime > 3000) {
                if (toast == null) {
                    toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                }
                toast!!.show()
                mExitTime = System.currentTimeMillis()
            } else {
                if (toast != null) {
                    toast!!.cancel()
                    finish()
                }
            }
        }
    }

    /**
     * 回收资源
     */
    override fun onDestroy() {
        (webView?.parent as ViewGroup?)?.removeView(webView)
        // The view is detached and cleared before destroy, and all of this happens ahead of
        // super.onDestroy.
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroy()
    }
}
