/*
 * Wraps the SkyPayServer payment client. pay stores the request in static fields, signs an order
 * from fixed merchant values plus the caller's price, order id and reserved ids, builds an
 * ampersand-joined order string and starts the payment activity. The client replies through
 * mPayHandler, which parses key=value pairs and calls the stored listener with the stored orderId
 * and payPoint. All state is static, so each new pay call overwrites the listener and ids that a
 * pending reply will use.
 */
package com.jalromex.skypay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mellario.pay.sdk.SkyPayServer;
import com.mellario.pay.sdk.SkyPaySignerInfo;

import java.util.HashMap;
import java.util.Map;

public class AgentSkypay {

	private static String TAG = "AgentSkypay";
	private static Activity activity;
	
	// 非变参字段定义
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_NOTIFY_ADDRESS = "notifyAddress";
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_PRODUCT_NAME = "productName";
	private static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";

	private static String mOrderInfo = null;
	private static SkyPayServer mSkyPayServer = null;

	private static PackageManager packageManager = null;
	private static PackageInfo packInfo = null;

	private static String PAYMETHOD = "sms";
	private static String channelId;

	public static final String STRING_PAY_PRICE = "pay_price";
	public static final String STRING_MSG_CODE = "msg_code";
	public static final String STRING_PAY_STATUS = "pay_status";
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	public static final String STRING_ERROR_CODE = "error_code";
	private static SkypayListener listener;

	private static String MERCHANTPASSWD = "YOUR_MERCHANT_PASSWORD";
	private static String MERCHANTID = "YOUR_MERCHANT_ID";
	private static String APPID = "YOUR_APP_ID";
	private static String NOTIFYADDRESS = "http://notify.example:7079/SKYEngineIF.ashx";
	private static String VERSION = "1";
	private static String APPNAME = "逃命吧！萝卜";
	private static String SYSTEMID = "300024";
	private static String PAYTYPE = "1";
	private static String GAMETYPE = "0";
	private static String orderId = "";
	private static String payPoint = "";
	private static String price;
	private static String pid;
	private static String cid;
	private static String dwappid;

	/**
	 * Stores the arguments and posts message 0, so pay later runs on the thread whose looper
	 * created payProxyHandler, the thread that first loaded this class. The fields are read back
	 * only when the message is handled, so a second call before then replaces the first call's
	 * arguments.
	 */
	public static void payByHandler(Activity ACTIVITY,String PAYPOINTNUM, String PRICE,
			String PID, String CID, String DWAPPID, String ORDERID,String CHANNELID, SkypayListener l) {
		activity = ACTIVITY;
		listener = l;
		payPoint = PAYPOINTNUM;
		orderId = ORDERID;
		price = PRICE;
		pid = PID;
		cid = CID;
		dwappid = DWAPPID;
		channelId = CHANNELID;

		payProxyHandler.sendEmptyMessage(0);
	}

	@SuppressLint("HandlerLeak")
	private static Handler payProxyHandler = new Handler() { // 将支付调用转到该Handler所在的线程执行
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				pay(activity, payPoint, price, pid, cid, dwappid, orderId,channelId,
						listener);
			}
				break;
			default:
				break;

			}

		}

	};

	@SuppressLint("HandlerLeak")
	private static Handler mPayHandler = new Handler() { // 全局Handler，处理支付产生的消息
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1000: { // 支付结果回调消息
				String retInfo = (String) msg.obj; // 取出消息中字符串形式的返回值

				int payStatus;
				int priceFee = 0;
				int errorCode = 0;

				Map<String, String> map = new HashMap<String, String>();
				Log.v(TAG, "retInfo:" + retInfo);
				// Splitting on either separator yields alternating keys and values. For example,
				// "msg_code=100&pay_status=101&pay_price=500&error_code=3" maps four keys and
				// leads to onResult(1, orderId, payPoint, "3"). An empty value or an odd token
				// count misaligns the pairs or throws ArrayIndexOutOfBoundsException at i + 1.
				String[] strArr = retInfo.split("\\&|=");
				for (int i = 0; i < strArr.length; i += 2) {
					map.put(strArr[i], strArr[i + 1]);
				}

				// 短代返回结果处理
				if (Integer.parseInt(map.get(STRING_MSG_CODE)) == 100) {
					if (map.get(STRING_PAY_STATUS) != null) {
						payStatus = Integer.parseInt(map.get(STRING_PAY_STATUS));
						// Once pay_status is present, pay_price must also be present and numeric,
						// or parsing throws before any listener call.
						priceFee = Integer.parseInt(map.get(STRING_PAY_PRICE));
						if (map.get(STRING_ERROR_CODE) != null) {
							errorCode = Integer.parseInt(map.get(STRING_ERROR_CODE));
						}

						// A pay_status other than 101 or 102 calls no listener, so the caller
						// hears nothing for that reply.
						switch (payStatus) {

						case 101:
							listener.onResult(1, orderId, payPoint,""+errorCode);
							break;

						case 102:
							listener.onResult(0, orderId, payPoint,"");

							break;
						default:
							break;

						}

					}
				} else {
					// Any msg_code other than 100 requires a numeric error_code, which is reported
					// with status 1.
					errorCode = Integer.parseInt(map.get(STRING_ERROR_CODE));
					
					listener.onResult(1, orderId, payPoint,""+errorCode);


				}

			}
				break;
			default:
				break;

			}

		}

	};

	public static void pay(Activity ACTIVITY, String PAYPOINTNUM, String PRICE,
			String PID, String CID, String DWAPPID, String ORDERID,String CHANNELID, SkypayListener l) {
		activity = ACTIVITY;
		listener = l;
		payPoint = PAYPOINTNUM;
		orderId = ORDERID;
		price = PRICE;

		pid = PID;
		cid = CID;
		dwappid = DWAPPID;
		channelId = CHANNELID;
		// 0、获取mSkyPayServer的实例
		mSkyPayServer = SkyPayServer.getInstance();

		// 1、初始化mSkyPayServer，传入的mPayHandler用于接收异步回调返回的支付结果
		mSkyPayServer.init(mPayHandler);

		String merchantPasswd = MERCHANTPASSWD;
		String merchantId = MERCHANTID;

		// Both fields start as non-null strings, so this early return only happens if they are
		// later set to null.
		if (merchantId == null || merchantPasswd == null) {

			return;
		}

		String appId = APPID;
		String payMethod = PAYMETHOD;
		// SKY 数据处理
		String appName = APPNAME;
		String appVersion = VERSION;
		String systemId = SYSTEMID;
		String price = PRICE;
		String payType = PAYTYPE;
		String notifyAddress = NOTIFYADDRESS;

		// 2、构建sky签名信息
		SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();

		// 传入的商户密钥
		skyPaySignerInfo.setMerchantPasswd(merchantPasswd);
		// 传入的商户Id
		skyPaySignerInfo.setMerchantId(merchantId);

		// APP的ID
		skyPaySignerInfo.setAppId(appId);
		skyPaySignerInfo.setNotifyAddress(notifyAddress);
		skyPaySignerInfo.setAppName(appName);
		skyPaySignerInfo.setAppVersion(appVersion);
		skyPaySignerInfo.setPayType(payType);

		skyPaySignerInfo.setPrice(price);
		skyPaySignerInfo.setOrderId(orderId);
		Log.v(TAG, "price:" + price);
		// 其他
		skyPaySignerInfo.setReserved1(pid, false);
		skyPaySignerInfo.setReserved2(cid, false);
		skyPaySignerInfo.setReserved3(dwappid, false);

		String orderDesc = "流畅的操作体验，劲爆的超控性能，无与伦比的超级必杀，化身斩妖除魔的英雄，开启你不平凡的游戏人生！！需花费N.NN元。";

		String payPointNum = PAYPOINTNUM;

		String gameType = GAMETYPE;

		// 3、获得签名后的待支付字符串
		String signOrderInfo = mSkyPayServer.getSignOrderString(skyPaySignerInfo);

		// 4、通过第3步的签名结果字符串 构建支付相关信息
		StringBuffer orderInfo = new StringBuffer();
		// Key order is payMethod, systemId, channelId, payPointNum, gameType, orderDesc and
		// useAppUI, followed by the signed string. Values are appended without any encoding.
		orderInfo.append(ORDER_INFO_PAY_METHOD).append("=").append(payMethod)
				.append("&").append(ORDER_INFO_SYSTEM_ID).append("=")
				.append(systemId).append("&").append(ORDER_INFO_CHANNEL_ID)
				.append("=").append(channelId).append("&")
				.append(ORDER_INFO_PAY_POINT_NUM).append("=")
				.append(payPointNum).append("&").append(ORDER_INFO_GAME_TYPE)
				.append("=").append(gameType).append("&")
				.append(ORDER_INFO_ORDER_DESC).append("=").append(orderDesc)
				.append("&").append("useAppUI=true").append("&")
				.append(signOrderInfo);

		mOrderInfo = orderInfo.toString();
		Log.v(TAG, "mOrderInfo:" + mOrderInfo);

		// 5、开始调起支付Activity
		mSkyPayServer.startActivityAndPay(ACTIVITY, mOrderInfo);

	} // End pay

}
