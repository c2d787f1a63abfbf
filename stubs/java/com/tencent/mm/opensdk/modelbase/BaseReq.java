// Stand-in for the WeChat OpenSDK (not served by any registry): base of requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;
import com.tencent.mm.opensdk.constants.WXKeys;

public abstract class BaseReq {
    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt(WXKeys.TYPE, getType());
    }
}
