// Stand-in for the Alipay SDK (not served by any registry): recognises Alipay H5 pay addresses
// but never pays; every payment answers unpaid (6001, user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import com.alipay.sdk.util.H5PayResultModel;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    // scheme, optional user info, host, optional port, path, optional query
    private static final Pattern URL = Pattern.compile(
            "(?i)https?://(?:[^/?#@]*@)?([^/?#:]+)(?::\\d*)?([^?#]*)(?:\\?(.*))?", Pattern.DOTALL);

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) return "";
        Matcher m = URL.matcher(url.trim());
        if (!m.lookingAt()) return "";
        String host = m.group(1).toLowerCase(Locale.ROOT);
        String path = m.group(2).toLowerCase(Locale.ROOT);
        if (!host.equals("mclient.alipay.com") && !host.endsWith(".alipay.com")) return "";
        if (!path.contains("cashier") && !path.contains("h5pay")) return "";
        return m.group(3) == null ? "" : m.group(3);
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("6001", "");
    }
}
