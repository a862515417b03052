package com.norsaro.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.norsaro.wxapi.WXPayEntryActivity;

import java.util.Map;

/**
 * Pays an order that the server signed (aliOrderString) with Alipay and forwards the outcome to
 * React Native as a "payNoti" event, with the codes WXPayEntryActivity uses for WeChat.
 */
public class MyALipayUtils {

	private MyALipayUtils() {
	}

	public void toALiPay(final Activity activity, final String orderString) {
		// The handler is made on the main looper, so onResult always runs on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		// PayTask waits for Alipay to finish, so it must not run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(activity).payV2(orderString, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onResult(result.get("resultStatus"));
					}
				});
			}
		}).start();
	}

	private void onResult(String resultStatus) {
		// 9000 is success and 6001 is cancel. Any other status, including a missing one, is sent
		// as failure.
		if ("9000".equals(resultStatus)) {
			WXPayEntryActivity.send2RN("0000", "支付成功");
		} else if ("6001".equals(resultStatus)) {
			WXPayEntryActivity.send2RN("1002", "用户取消支付");
		} else {
			WXPayEntryActivity.send2RN("1001", "支付失败");
		}
	}

	/**
	 * The constructor is private, so the builder is the only way to get an instance.
	 */
	public static class ALiPayBuilder {
		public MyALipayUtils build() {
			return new MyALipayUtils();
		}
	}
}
