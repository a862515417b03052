/*
 * Exposes WeChat and Alipay actions to JavaScript as a React Native module named "WeApiModule".
 * pay builds a JSON order and posts it to a backend whose base URL and token are read from
 * AsyncStorage's SQLite table. On success it starts either the WeChat pay request or the Alipay
 * flow, depending on type. weChatLogin and share first check that WeChat is installed, then send
 * their requests through the IWXAPI held by MainApplication. Missing installs and request errors
 * go back to JavaScript as events with errCode "9999".
 */
package com.norsaro.wxapi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.google.gson.Gson;
import com.norsaro.MainApplication;
import com.norsaro.R;
import com.norsaro.api.BaseApi;
import com.norsaro.api.entity.WechatRequestBody;
import com.norsaro.api.entity.WechatResponseBody;
import com.norsaro.chat.utils.PhoneUtils;
import com.norsaro.utils.RNExportJsToReact;
import com.norsaro.utils.pay.MyALipayUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.pelbelor.network.ResponseRxFunction;
import com.pelbelor.network.RxObserver;
import com.pelbelor.network.RxSchedulers;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WeApiModule extends ReactContextBaseJavaModule {
	private ReactApplicationContext mContext;

	static Promise mPromise;

	public WeApiModule(ReactApplicationContext context){
		super(context);
		mContext = context;
	}

	@ReactMethod
	public void pay(ReadableMap args, Promise promise) {
		String type = args.getString("type");
		String body = args.getString("body");
		// totalFee is read as a double and turned into text, so 12.5 becomes "12.5" and 10 becomes
		// "10.0".
		String totalFee = String.valueOf(args.getDouble("totalFee"));
		String tradeNo = args.getString("tradeNo");

		Log.d("NorsaRo","type:" + type + ",body: " + body + ",totalFee:" + totalFee + ",tradeNo:" + tradeNo);

		WechatRequestBody requestBody = new WechatRequestBody();
		// Any type other than "wxpay" is treated as Alipay (payWay 2). Only WeChat orders carry
		// the device IP and the "APP" trade type.
		if(type.equals("wxpay")) {
			requestBody.setPayWay(1);
			requestBody.setCreateIp(PhoneUtils.getIPAddress(this.getReactApplicationContext()));
			requestBody.setTradeType("APP");
		}else{
			requestBody.setPayWay(2);
		}
		requestBody.setBody(body);
		requestBody.setTradeNo(tradeNo);
		requestBody.setTotalFee(totalFee);

		String json = new Gson().toJson(requestBody);

		final RequestBody content = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

		// Outcomes reach JavaScript as "payNoti" events, either from onError here or from the pay
		// entry activity once WeChat replies.
		obtainWechatParams(content,type);

	}

	/**
	 * Each WeChat action checks this first and sends an event instead of calling the SDK when it
	 * returns false.
	 */
	public boolean isSupported() {
		return MainApplication.mWXAPI.isWXAppInstalled();
	}

	@ReactMethod
	public void weChatLogin() {
		if(isSupported()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state is a fixed prefix plus the current millisecond time, so each login request
			// carries a different value.
			req.state = "MLTech" + System.currentTimeMillis();
			MainApplication.mWXAPI.sendReq(req);
		}else{
			send2RN("您还没有安装微信","wechatLoginNoti");
		}
	}

	@ReactMethod
	public void share(ReadableMap args){
		String type = args.getString("type");
		String url = args.getString("url");
		String title = args.getString("title");
		String description = args.getString("description");
		// scene is passed unchanged to SendMessageToWX.Req, where it picks the WeChat share
		// target.
		int scene = args.getInt("scene");
		Log.d("XMLEdu","share type: " + type + ",url:" + url + ",title:" + title);
		if(isSupported()) {
			// Only the "html" type is handled; any other type does nothing and sends no event.
			if(type.equals("html")) shareWeb(url,title,description,scene);
		}else{
			send2RN("您还没有安装微信","shareNoti");
		}
	}

	private void shareWeb(String url,String title,String description,int scene){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The thumbnail is always the bundled icon_bg drawable, and it is recycled after encoding
		// because needRecycle is true.
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_bg);
		msg.thumbData = bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		MainApplication.mWXAPI.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// For "webpage" at time 123 this gives "webpage123"; a null type gives just the
		// millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Encodes the bitmap as a PNG at quality 100. When needRecycle is true the bitmap is recycled
	 * after encoding and must not be used again.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void send2RN(String message,String name) {
		WritableMap args1 = Arguments.createMap();
		WritableMap args = Arguments.createMap();

		// Every event from this helper carries errCode "9999", whatever the cause.
		args1.putString("errCode", "9999");
		args1.putString("message", message);
		args.putString("name", name);
		args.putMap("args",args1);
		RNExportJsToReact.sendEventToRN(mContext, name, args);
	}

	private void obtainWechatParams(RequestBody requestBody,String type){
		// JavaScript must store "APP_URL" and "token" before pay is called. A missing key yields
		// an empty string, which leaves the URL as just "/".
		String api_url = obtainValue("APP_URL") + "/";
		String token = obtainValue("token");
		BaseApi.getDefaultService(this.getReactApplicationContext(),token,api_url)
				.DnaPay(requestBody)
				.map(new ResponseRxFunction<>())
				.compose(RxSchedulers.io_main())
				.subscribe(new RxObserver<Object>(this.getReactApplicationContext(),"WechatPay",1,false) {
					@Override
					public void onSuccess(int code, Object entity) {
						if(entity != null) {
							if(type.equals("wxpay")) {
								// The entity is converted to JSON and back to bind it to
								// WechatResponseBody. The "package" field is then copied
								// separately into packageX.
								WechatResponseBody info = JSON.parseObject(JSON.toJSONString(entity), new TypeReference<WechatResponseBody>() {});
								info.setPackageX(JSON.parseObject(JSON.toJSONString(entity)).getString("package"));

								if (isSupported()) {
									MainApplication.mWXAPI.sendReq(getWeChatPayReq(info));
								} else {
									send2RN("您还没有安装微信", "payNoti");
								}
							}else{
								// The Alipay branch reads the signed order string from
								// "aliOrderString" and starts the payment from the current
								// activity.
								String aliOrderString = JSON.parseObject(JSON.toJSONString(entity)).getString("aliOrderString");
								MyALipayUtils myALipayUtils = new MyALipayUtils.ALiPayBuilder().build();
								myALipayUtils.toALiPay(getCurrentActivity(),aliOrderString);
							}
						}
					}

					@Override
					public void onError(int code, Throwable e) {
						Log.e("NorsaRo", "onError: " + e.getMessage());
						// The exception message becomes the event message, sent with errCode
						// "9999".
						send2RN(e.getMessage(), "payNoti");
					}
				});
	}

	public static PayReq getWeChatPayReq(WechatResponseBody info) {
		PayReq payReq = new PayReq();
		payReq.appId = info.getAppId();
		payReq.partnerId = info.getPartnerId();
		payReq.prepayId = info.getPrepayId();
		payReq.packageValue = info.getPackageX();
		payReq.nonceStr = info.getNonceStr();
		// The SDK takes the timestamp as text, so the numeric value is converted to a string.
		payReq.timeStamp = String.valueOf(info.getTimestamp());
		// The sign sent to WeChat is the response's secondSign value.
		payReq.sign = info.getSecondSign();
		return payReq;
	}

	// Reads a value stored by React Native's AsyncStorage, with quotes stripped
	private String obtainValue(String key){
		String value = "";
		ReactDatabaseSupplier reactDatabaseSupplier = ReactDatabaseSupplier.getInstance(this.getReactApplicationContext());
		SQLiteDatabase db = reactDatabaseSupplier.getReadableDatabase();

		// Reads the value column for the matching key. If several rows match, the last one wins.
		// All double quotes are stripped, so a stored "abc" with quotes comes back as abc.
		Cursor cursor = db.query("catalystLocalStorage", new String[] {"value"}, "key=?", new String[]{ key },null,null,null);
		while (cursor.moveToNext()){
			Log.d("NorsaRo", "value: " + cursor.getString(cursor.getColumnIndex("value")).replace("\"", ""));
			value = cursor.getString(cursor.getColumnIndex("value")).replace("\"", "");
		}
		cursor.close();
		return value;
	}

	@Override
	public String getName() {
		return "WeApiModule";
	}
}
