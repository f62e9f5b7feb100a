/*
 * Receives a payment outcome: status code, order id, pay point and extra info.
 */
package com.jalromex.skypay;

public interface SkypayListener {
	public void onResult(int status, String orderId, String payPoint,String extraInfo);
}
