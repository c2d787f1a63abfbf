// Stand-in for the WeChat OpenSDK (not served by any registry): the one set of Bundle/Intent
// extra keys used both to write and to read requests and answers.
package com.tencent.mm.opensdk.constants;

public final class WXKeys {
    public static final String TYPE = "_wxapi_type";
    public static final String ERR_CODE = "_wxapi_err_code";
    public static final String ERR_STR = "_wxapi_err_str";
    public static final String SCOPE = "_wxapi_scope";
    public static final String STATE = "_wxapi_state";
    public static final String CODE = "_wxapi_code";
    public static final String APP_ID = "_wxapi_app_id";
    public static final String CALLER_PACKAGE = "_wxapi_caller_package";

    private WXKeys() {}
}
