/* Stand-in for the SkyPay SMS billing SDK's signer info: keeps the fields that an order carries. */
package com.mellario.pay.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class SkyPaySignerInfo {
    final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void setMerchantPasswd(String merchantPasswd) {
        fields.put("merchantPasswd", merchantPasswd);
    }

    public void setMerchantId(String merchantId) {
        fields.put("merchantId", merchantId);
    }

    public void setAppId(String appId) {
        fields.put("appId", appId);
    }

    public void setNotifyAddress(String notifyAddress) {
        fields.put("notifyAddress", notifyAddress);
    }

    public void setAppName(String appName) {
        fields.put("appName", appName);
    }

    public void setAppVersion(String appVersion) {
        fields.put("appVersion", appVersion);
    }

    public void setPayType(String payType) {
        fields.put("payType", payType);
    }

    public void setPrice(String price) {
        fields.put("price", price);
    }

    public void setOrderId(String orderId) {
        fields.put("orderId", orderId);
    }

    public void setReserved1(String reserved1, boolean urlEncode) {
        fields.put("reserved1", reserved1);
    }

    public void setReserved2(String reserved2, boolean urlEncode) {
        fields.put("reserved2", reserved2);
    }

    public void setReserved3(String reserved3, boolean urlEncode) {
        fields.put("reserved3", reserved3);
    }
}
