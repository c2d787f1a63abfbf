// Stand-in for the WeChat OpenSDK (not served by any registry): base of answers from WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;
import com.tencent.mm.opensdk.constants.WXKeys;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt(WXKeys.TYPE, getType());
        b.putInt(WXKeys.ERR_CODE, errCode);
        b.putString(WXKeys.ERR_STR, errStr);
    }

    public void fromBundle(Bundle b) {
        errCode = b.getInt(WXKeys.ERR_CODE);
        errStr = b.getString(WXKeys.ERR_STR);
    }
}
