/*
 * Gathers the game's fixed addresses, package names and storage paths, and builds the request URLs
 * that the activities load. The path fields are computed once, when the object is first used, from
 * the external storage root. getGameUrl, getWeChatUrl and GET_APP_UPDATE_SERVER_URL read device
 * data through CommUtils and append it as query parameters.
 */
package com.drarotro.awgame

import android.content.Context
import android.text.TextUtils
import com.drarotro.awgame.utils.CommUtils
import com.drarotro.awgame.utils.MyFileUtils
import com.drarotro.awgame.utils.ShowMessageUtils

object Constants {
    //游戏官网地址
    val GAME = "https://h5.game.example/wd/975cIUXu"
    val WEIXIN_LOGIN_URL: String = "https://h5.game.example/app/wxlogin";
    //启动页网络请求地址
    var GAME_INIT = "https://promote.game.example/"


    /**
     * 游戏的名字标识
     */
    val GAME_NAME = "awswdzcny"

    val APP_UPDATE_SERVER_URL = "http://m.update.example/h5app/version/" + GAME_NAME + "/"
    /**
     * These paths are set once when the object is created, so assigning FILE_PATH later leaves the
     * three paths built from it unchanged.
     */
    var FILE_PATH = MyFileUtils.getSDPATH() + "UAWGame/"
    var UPDATA_APK_PATH = FILE_PATH + "update"
    var IMAGE_DIR = FILE_PATH + "screenshot"
    var DEVICE_ID_FILE_NAME = FILE_PATH + "DeviceId.txt"
    var APK_NAME = GAME_NAME + ".apk"
    /**
     * 支付宝包名
     */
    @JvmField val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"

    /**
     * 微信支付配置
     */
    @JvmField val WX_PACKAGE = "com.tencent.mm"

    /**
     * QQ支付配置
     */
    val QQ_PACKAGE = "com.tencent.mobileqq"

    /**
     * 渠道标识
     */
    @JvmField var TGX = ""
    /**
     * 微信配置
     */
    val WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"

    var allowPORTRAIT: Boolean = true

    /**
     * 游戏地址
     */
    fun getGameUrl(c: Context): String {
        val channel = CommUtils.getChannel(c)
        // With uid 7 and suid 3, the result is GAME followed by ?uid=7&suid=3.
        var url =
            java.lang.String.format(
                "%s?uid=%s&suid=%s",
                GAME,
                channel.uid,
                channel.suid
            );
        ShowMessageUtils.showInLogCat(url)
        return url
    }

    fun GET_APP_UPDATE_SERVER_URL(c: Context): String {
        // A version code of 12 gives the update address ending in /awswdzcny/?v=12.
        return APP_UPDATE_SERVER_URL + "?v=" + CommUtils.getCurrVersionCode(c)
    }

    /**
     * 微信登录地址
     */
    fun getWeChatUrl(c: Context, code: String?): String {
        // TGX is added after a leading & only when it is non-empty, and a null code is formatted
        // as the text null.
        val tgx = if (!TextUtils.isEmpty(TGX)) "&$TGX" else ""
        val packageName: String = CommUtils.getPackageName(c)
        val url = java.lang.String.format(
            "%s?package=%s&code=%s%s",
            WEIXIN_LOGIN_URL, packageName, code, tgx
        )
        ShowMessageUtils.showInLogCat("weichat----->" + url)
        return url
    }


}
