/*
 * Loads the native uoawgame library when the class is first used, and declares native methods that
 * return signature strings.
 */
package com.drarotro.awgame.bridge;

import com.drarotro.awgame.model.Statistic;

public class JniObject {
    static {
        System.loadLibrary("uoawgame");
    }

    public static native String getSignString(String param);

    public static native String getStatisticSign(Statistic statistic);

    public static native String stringFromJNI();
}
