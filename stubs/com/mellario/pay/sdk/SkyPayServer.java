/* Stand-in for the SkyPay SMS billing server: sends no SMS and calls no address. It answers
 * unpaid; only a test's own setPaid(true) makes it answer paid. */
package com.mellario.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

public class SkyPayServer {
    public static final int MSG_PAY_RESULT = 1000;
    public static final int ERROR_NOT_PAID = 1;
    private static final SkyPayServer INSTANCE = new SkyPayServer();

    private Handler handler;
    private boolean paid;

    public static SkyPayServer getInstance() {
        return INSTANCE;
    }

    public void init(Handler handler) {
        this.handler = handler;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getSignOrderString(SkyPaySignerInfo info) {
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, String> field : info.fields.entrySet()) {
            if (sign.length() > 0) {
                sign.append('&');
            }
            sign.append(field.getKey()).append('=').append(field.getValue());
        }
        return sign.toString();
    }

    public void startActivityAndPay(Activity activity, String orderInfo) {
        String price = "0";
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("price=")) {
                price = pair.substring("price=".length());
            }
        }
        String result = "msg_code=100&pay_price=" + price
                + (paid ? "&pay_status=102" : "&pay_status=101&error_code=" + ERROR_NOT_PAID);
        handler.obtainMessage(MSG_PAY_RESULT, result).sendToTarget();
    }
}
