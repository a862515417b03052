/*
 * Receives the WeChat SDK's payment callbacks and passes each result to the React Native side as a
 * "payNoti" event. Both onCreate and onNewIntent hand the launching intent to the SDK, which then
 * calls back onResp or onReq on this activity. onResp turns the pay result into a status code and
 * message, emits the event, and closes the activity.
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.handleIntent(getIntent(), this);

    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent in step with the newest result delivered to an
		// activity that is already running.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other command type are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Zero maps to "0000", a user cancel maps to "1002", and every other code maps to
			// "1001".
			if (resp.errCode == 0) {
				send2RN("0000", "支付成功");
            }else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				send2RN("1002", "用户取消支付");
			}else{
				send2RN("1001", "支付失败");
			}
			finish();
		}
	}

	public static void send2RN(String errCode,String message) {
		WritableMap args1 = Arguments.createMap();
		WritableMap args = Arguments.createMap();

		args1.putString("errCode", errCode);
		args1.putString("message", message);
		args.putString("name", "payNoti");
		args.putMap("args",args1);
		RNExportJsToReact.sendEventToRN(null, "payNoti", args);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Log.d("NorsaRo", "onReq: ");
	}
}
