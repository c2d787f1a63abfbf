/*
 * Receives WeChat SDK callbacks through the application's shared API object, both on creation and
 * when reused through onNewIntent. onResp turns results into toasts. After a granted login it
 * passes the auth code to MainActivity as the "WX_CODE" extra. Denied or cancelled responses,
 * share success and every login branch finish the activity. Unsupported or other error codes, and
 * granted responses of another type, leave it open.
 */
package com.drarotro.awgame.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.drarotro.awgame.BaseApplication;
import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.utils.ShowMessageUtils;

/**
 * 微信授权主要类
 * 
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private Context context;
	/**
	 * Type 授权请求
	 */
	private static final int RETURN_MSG_TYPE_LOGIN = 1;
	/**
	 * Type 分享请求
	 */
	private static final int RETURN_MSG_TYPE_SHARE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		BaseApplication.getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest delivery before the SDK parses it.
		setIntent(intent);
		BaseApplication.getWxApi().handleIntent(intent, this);

	}


	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		ShowMessageUtils.showInLogCat("onResp" + resp.errStr);
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			// Denial and cancellation share one branch. Type 2 counts as a share, and any other
			// type is reported as a failed login.
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				//用户拒绝授权或取消
				if(RETURN_MSG_TYPE_SHARE == resp.getType()){
					//分享返回
					ShowMessageUtils.show(this.context, "分享失败");
				}else{
					//登录返回
					ShowMessageUtils.show(this.context, "登录失败");
				}
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				//用户同意
				switch (resp.getType()) {
					case RETURN_MSG_TYPE_LOGIN:
						// For a login response the SDK object is a SendAuth.Resp; its code is what
						// MainActivity receives.
						String wxcode = ((SendAuth.Resp) resp).code;
						if(TextUtils.isEmpty(wxcode)){
							ShowMessageUtils.show(this.context, "获取授权信息失败");
							finish();
						}else{
							Intent intent = new Intent(this.context, MainActivity.class);
							intent.putExtra("WX_CODE", wxcode);
							startActivity(intent);
							finish();
						}
						break;
					case RETURN_MSG_TYPE_SHARE:
						ShowMessageUtils.show(this.context, "微信分享成功");
						finish();
						break;
				}
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			// Unsupported and unrecognized codes do nothing, so the activity stays open.
			default:
				break;
		}
	}
}
