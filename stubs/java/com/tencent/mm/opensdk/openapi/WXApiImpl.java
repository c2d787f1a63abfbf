// Stand-in for the WeChat OpenSDK (not served by any registry): passes requests to the WeChat app
// by an explicit intent and turns the intent WeChat sends back into a BaseResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.WXKeys;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

final class WXApiImpl implements IWXAPI {
    static final String WX_PACKAGE = "com.tencent.mm";
    static final String ACTION_SEND_REQ = "com.tencent.mm.opensdk.action.SEND_REQ";

    private final Context context;
    private String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId != null) this.appId = appId;
        return true;
    }

    private boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled()) return false;
        Bundle b = new Bundle();
        req.toBundle(b);
        b.putString(WXKeys.CALLER_PACKAGE, context.getPackageName());
        b.putString(WXKeys.APP_ID, appId);
        Intent i = new Intent(ACTION_SEND_REQ).setPackage(WX_PACKAGE).putExtras(b);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Any intent whose extras hold a type becomes an answer, whereas the OpenSDK first checks that
     * the intent came from WeChat and returns false otherwise.
     */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle b = intent == null ? null : intent.getExtras();
        if (b == null || !b.containsKey(WXKeys.TYPE)) return false;
        int type = b.getInt(WXKeys.TYPE);
        BaseResp resp = type == SendAuth.TYPE ? new SendAuth.Resp() : new OtherResp(type);
        resp.fromBundle(b);
        if (handler != null) handler.onResp(resp);
        return true;
    }

    static final class OtherResp extends BaseResp {
        private final int type;

        OtherResp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
