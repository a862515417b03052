/*
 * WeChat hands back its result by starting this activity, and both onCreate and onNewIntent pass
 * the intent to the WeChat API, which calls onResp or onReq. onResp turns login and share results
 * into React Native events and then finishes; other response types leave the activity open.
 */
package com.norsaro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.norsaro.utils.RNExportJsToReact;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answers to the login and share requests of WeApiModule and forwards them to
 * React Native as "wechatLoginNoti" (with the auth code on success) and "shareNoti" events, then
 * closes itself.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The app ID is shared with WXPayEntryActivity.
		api = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the latest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			// The type check lets the response be read as SendAuth.Resp to take its auth code.
			send2RN("wechatLoginNoti", resp.errCode, "登录", ((SendAuth.Resp) resp).code);
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			send2RN("shareNoti", resp.errCode, "分享", null);
		} else {
			// Responses of other types return before finish, so the activity stays open.
			return;
		}
		finish();
	}

	/**
	 * Builds { name, args: { errCode, message, code? } }: 0 gives "0000" and action + "成功" (with
	 * the code, when present), user cancel gives "1002", and any other error "1001". A successful
	 * login, for example, carries "登录成功" and the auth code.
	 */
	private static void send2RN(String name, int errCode, String action, String code) {
		WritableMap args1 = Arguments.createMap();
		WritableMap args = Arguments.createMap();

		if (errCode == 0) {
			args1.putString("errCode", "0000");
			args1.putString("message", action + "成功");
			if (code != null) args1.putString("code", code);
		} else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			args1.putString("errCode", "1002");
			args1.putString("message", "用户取消" + action);
		} else {
			args1.putString("errCode", "1001");
			args1.putString("message", action + "失败");
		}
		args.putString("name", name);
		args.putMap("args", args1);
		// Passing null makes RNExportJsToReact use the app's current React context.
		RNExportJsToReact.sendEventToRN(null, name, args);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		// Requests from WeChat are only logged.
		Log.d("NorsaRo", "onReq: ");
	}
}
