/*
 * Turns calls into Messages posted to the Handler stored by init, tagging each with TYPE_SKY or
 * TYPE_LOGO in what; sky messages also carry ticket, orderId and url in a SkyData as obj.
 */
package com.dranorel.common;

import android.os.Handler;
import android.os.Message;

public class JniHelper {
	public static int TYPE_SKY = 0;
	public static int TYPE_LOGO = 1;

	public static native void showLogoCallback(int result);
	
	
	private static Handler mHandler;
	/**
	 * Must run before either sending method, since both call sendMessage on mHandler.
	 */
	public static void init(Handler handler)
	{
		mHandler = handler;
	}
    private static void sendSkyMessage(String ticket,String orderId,String url){
		Message message = new Message();
		SkyData data = new SkyData();
		data.ticket = ticket;
		data.orderId = orderId;
		data.url = url;
		message.obj = data;
		message.what = TYPE_SKY;
		mHandler.sendMessage(message);
	}
	private static void showLogo(String logoUrl){
		Message message = new Message();
		message.what = TYPE_LOGO;
		mHandler.sendMessage(message);
	}
	
	
	public static native void b(int type,String ticket,String orderId,String url);
}
