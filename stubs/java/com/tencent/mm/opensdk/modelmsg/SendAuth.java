// Stand-in for the WeChat OpenSDK (not served by any registry): login authorisation request/answer.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;
import com.tencent.mm.opensdk.constants.WXKeys;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int TYPE = 1;

    private SendAuth() {}

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        /**
         * Scope and state are written without any check, whereas the OpenSDK's Req rejects a null,
         * empty or overlong scope in checkArgs before sending.
         */
        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString(WXKeys.SCOPE, scope);
            b.putString(WXKeys.STATE, state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString(WXKeys.CODE, code);
            b.putString(WXKeys.STATE, state);
        }

        @Override
        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            code = b.getString(WXKeys.CODE);
            state = b.getString(WXKeys.STATE);
        }
    }
}
