// Stand-in for the Tencent MTA statistics SDK (not served by any registry): reports nothing,
// only logs what it is given.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public final class StatService {
    private static final String TAG = "MTA";

    private StatService() {}

    public static void startStatService(Context ctx, String appKey, String sdkVersion)
            throws MtaSDkException {
        if (ctx == null) throw new MtaSDkException("context is null");
        Log.d(TAG, "startStatService " + ctx + " appKey=" + appKey + " sdkVersion=" + sdkVersion);
    }

    public static void onResume(Context ctx) {
        Log.d(TAG, "onResume " + ctx);
    }

    public static void onPause(Context ctx) {
        Log.d(TAG, "onPause " + ctx);
    }
}
