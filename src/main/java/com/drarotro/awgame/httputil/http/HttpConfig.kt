/*
 * Builds the signed parameter map for the startup log. initGame gathers build constants, channel
 * ids and device identifiers into a Statistic. postAppStartup then copies them into the shared
 * hashMap, adds device and OS fields, and signs the sorted values through JniObject. Both calls
 * write into the same object-level map, and initGame returns it, so values from an earlier call
 * stay until they are overwritten. No request is sent here; the map is only returned.
 */
package com.drarotro.awgame.httputil.http

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.drarotro.awgame.BuildConfig
import com.drarotro.awgame.bridge.JniObject
import com.drarotro.awgame.model.Statistic
import com.drarotro.awgame.utils.CommUtils
import com.drarotro.awgame.utils.SharedPreferencesUtils
import com.drarotro.awgame.utils.ShowMessageUtils

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Collections

object HttpConfig {

        const val CODE_SERVER_SUCCESS = 0

        /**
         * Shared across calls and never cleared; each call overwrites the same keys, and any other
         * key put here is signed too.
         */
        val hashMap: MutableMap<String, String> = mutableMapOf()
        /**
         * 游戏初始化  即启动游戏 游戏ID 游戏名称
         */
        fun initGame(context: Context): MutableMap<String, String> {
            // Both checks are on non-empty build constants, so this branch always runs.
            if (!TextUtils.isEmpty(BuildConfig.GAME_ID) &&
                !TextUtils.isEmpty(BuildConfig.APP_NAME)
            ) {
                val channelModel = CommUtils.getChannel(context)
                val statistic = Statistic()
                statistic.gameid = BuildConfig.GAME_ID
                statistic.gameName = BuildConfig.APP_NAME
                statistic.deviceId = CommUtils.getDeviceId(context)
                statistic.version = CommUtils.getCurrVersionCode(context).toString()
                statistic.package_name = CommUtils.getPackageName(context)
                statistic.androidMac = CommUtils.getWifiMACAddress(context.applicationContext)
                statistic.androidIMEI =
                    CommUtils.getIMEI(context.applicationContext)
                statistic.androidId = CommUtils.getAndroidId(context.applicationContext)
                statistic.uid = channelModel.uid
                statistic.suid = channelModel.suid
                // Fills hashMap in place; the return below hands back that same instance.
                postAppStartup(context, statistic, hashMap)
            } else {
                ShowMessageUtils.show(context, "游戏ID 或 名称获取失败")
            }
            return hashMap
        }

        /**
         * The hashMap parameter shadows the object field; initGame passes the field itself.
         */
        fun postAppStartup(
            context: Context?,
            statistic: Statistic,
            hashMap: MutableMap<String, String>,
        ) {
            try {
                // is_first is "1" when the stored "is_first" preference is null or empty,
                // otherwise "0"; nothing here writes that preference.
                if (TextUtils.isEmpty(
                        SharedPreferencesUtils.getString(
                            context,
                            "is_first"
                        )
                    )
                ) {
                    statistic.is_first = "1"
                } else {
                    statistic.is_first = "0"
                }
                hashMap["is_first"] = statistic.is_first
                hashMap["uid"] = statistic.uid
                hashMap["suid"] = statistic.suid
                hashMap["gameid"] = statistic.gameid
                // gameName is URL-encoded as UTF-8 before signing, so the signature covers the
                // encoded form; a space, for example, becomes "+".
                hashMap["gameName"] = URLEncoder.encode(statistic.gameName, "UTF-8")
                hashMap["uuid"] = statistic.deviceId
                hashMap["version"] = statistic.version
                hashMap["package_name"] = statistic.package_name
                hashMap["mac"] = statistic.androidMac
                hashMap["imei"] = statistic.androidIMEI
                hashMap["androidID"] = statistic.androidId
                hashMap["client_type"] = statistic.os
                hashMap["device_type"] = Build.MANUFACTURER
                hashMap["device_version"] = Build.MODEL
                hashMap["os"] = "android"
                hashMap["os_version"] = Build.VERSION.RELEASE
                // Drops a signature left by an earlier call so it is not folded into the new
                // signed string.
                hashMap.remove("signature")
                val list: List<Map.Entry<String, String>> =
                    ArrayList<Map.Entry<String, String>>(hashMap.entries)
                // Sorting by key with String.compareTo gives a fixed order, independent of
                // insertion order.
                Collections.sort(
                    list
                ) { obj, other -> obj.key.compareTo(other.key) }
                val authorization = StringBuilder()
                for (entry in list) {
                    // Only values are joined, with no keys or separators: gameid=7, is_first=1,
                    // uid=u sort in that key order and give "71u".
                    authorization.append(entry.value)
                }
                statistic.signature = JniObject.getSignString(authorization.toString())
                hashMap["signature"] = statistic.signature
                Log.d("url parames", "" + hashMap)
            } catch (e: Exception) {
                // Any exception is only printed, leaving the map partly filled and possibly
                // without a signature.
                e.printStackTrace()
            }
        }

}
