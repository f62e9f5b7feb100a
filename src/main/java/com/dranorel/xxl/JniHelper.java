/*
 * Bridges native game code and the activity. Native code calls the private skypay and showLogo,
 * which wrap their arguments in Messages for the handler given to init. The activity answers
 * through the two native callbacks. init must run first, or sendMessage throws
 * NullPointerException.
 */
package com.dranorel.xxl;

import android.os.Handler;
import android.os.Message;

public class JniHelper {

    public static int TYPE_SKY = 0;
    public static int TYPE_LOGO = 1;

    private static Handler mHandler;

    public static void init(Handler handler) {
        mHandler = handler;
    }

    public static native void skypayCallback(int status, String orderId, String payPoint, String errorInfo);
    public static native void showLogoCallback(int status);

    // 由native层调用
    private static void skypay(String payPoint, String price, String orderId) {
        Message message = new Message();
        SkypayInfo info = new SkypayInfo();
        info.payPoint = payPoint;
        info.price = price;
        info.orderId = orderId;
        message.obj = info;
        message.what = TYPE_SKY;

        mHandler.sendMessage(message);
    }

    // 由native层调用
    private static void showLogo(String ctx) {
        Message message = new Message();
        message.what = TYPE_LOGO;

        mHandler.sendMessage(message);
    }

    /**
     * Mutable pay request; payHandler overwrites orderId before paying.
     */
    public static class SkypayInfo {
        public String payPoint;
        public String price;
        public String orderId;
        @Override
        public String toString() {
            return "SkypayInfo [payPoint=" + payPoint + ", price=" + price
                    + ", orderId=" + orderId + "]";
        }
    }
}
