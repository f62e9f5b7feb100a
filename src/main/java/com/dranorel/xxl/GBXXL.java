/*
 * Game activity that loads the native library, configures analytics reporting, wires the
 * native-to-Java handlers and copies an asset config file into internal storage on create. Native
 * code asks for a payment or a logo through JniHelper, whose messages reach payHandler on the
 * thread that built this activity. A payment request gets a fresh order id and manifest values and
 * goes to AgentSkypay.pay, whose result comes back through listener to JniHelper.skypayCallback. A
 * logo request shows a dialog that AutoCloseDialog closes after three seconds, after which
 * logoHandler calls enterGame to notify native code.
 */
package com.dranorel.xxl;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dataeye.DCAgent;
import com.jalromex.skypay.AgentSkypay;
import com.jalromex.skypay.SkypayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GBXXL extends Cocos2dxActivity {
	private String TAG = "GBXXL";
	
    static {
         System.loadLibrary("game");
    }

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           
           DCAgent.setUploadInterval(90);
           DCAgent.setReportMode(1);
           
           DCAgent.setDebugMode(true);
           
           // Must run before native code calls JniHelper.skypay or showLogo, since both post to
           // the handler stored here.
           JniHelper.init(payHandler);
           
           new UserInfoRegister(GBXXL.this).register();
           
           File fileP = new File(Cocos2dxActivity.getContext()
                   .getFilesDir().getAbsolutePath()); // 应用内部files目录
           if (!fileP.exists()) {
               fileP.mkdir();
           }
           try {
               InputStream is = Cocos2dxActivity.getContext().getResources()
                       .getAssets().open("config.bin");
               // 读取该文件
               String filename = fileP + "/config.bin";
               boolean iscreat = true;
               File file = new File(filename); // 存入的文件
               // The copy is skipped only when an existing file has the same length that
               // available() reports for the asset. A changed asset of equal size is therefore not
               // recopied, while any size difference deletes the old file and writes a new one.
               if (file.exists()) {
                   int l = is.available();
                   if (file.length() == l) {
                       iscreat = false;
                   } else {
                       file.delete();
                   }
               }
               if (iscreat) {
                   FileOutputStream fos = new FileOutputStream(filename);
                   byte[] buffer = new byte[7 * 1024];
                   int count = 0;
                   while ((count = is.read(buffer)) > 0) {
                       fos.write(buffer, 0, count);
                   }
                   fos.close();
               }
               is.close();
           } catch (Exception e) {
               e.printStackTrace();
           }
    }

    public Cocos2dxGLSurfaceView onCreateView() {
           Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
           // GBXXL should create stencil buffer
           glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
           return glSurfaceView;
    }
    
	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		super.onResume();
		
		DCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");
		super.onPause();
		
		DCAgent.onPause(this);
	}

	SkypayListener listener = new SkypayListener() {
        @Override
        public void onResult(int status, String orderId, String payPoint, String errorInfo) {
        	Log.v(TAG, "status:" + status + ", orderId:"+ orderId + ", payPoint:" + payPoint
        			+ ", errorInfo:" + errorInfo);
        	JniHelper.skypayCallback(status, orderId, payPoint, errorInfo);
        }
	};
	
    private Handler payHandler = new Handler() {
        // 子类必须重写此函数，接收数据
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == JniHelper.TYPE_SKY) {
            	// handle message
            	JniHelper.SkypayInfo info = (JniHelper.SkypayInfo) msg.obj;
            	// Any order id sent from native code is replaced by one built from manifest
            	// values, so the id passed to the pay call and returned in the callback is this
            	// generated one.
            	info.orderId = CommonUtils.getSkyOrderId(GBXXL.this, info.payPoint);
            	Log.v(TAG, "info:" + info);
            	
            	String PID = CommonUtils.getPid(GBXXL.this);
                String CID = CommonUtils.getCid(GBXXL.this);
                String DWAPPID = CommonUtils.getAppid(GBXXL.this);
                String CHANNELID = CommonUtils.getSkyChannelId(GBXXL.this);
                AgentSkypay.pay(GBXXL.this, info.payPoint, info.price, PID, CID,
                        DWAPPID, info.orderId, CHANNELID, listener);
            } else if (msg.what == JniHelper.TYPE_LOGO) {
				showLogo();
			}
        }
    };
    
    private Handler logoHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            // MSG_LOGO_END and TYPE_LOGO are both 1, but they arrive on separate handlers, so the
            // values never collide.
            if (msg.what == AutoCloseDialog.MSG_LOGO_END) {
            	enterGame();
            }
        }
    };
    
    public void showLogo() {
		Dialog dialog = new Dialog(this, R.style.processDialog);
		dialog.setTitle("全屏显示");
		dialog.setContentView(R.layout.process_dialog);
		dialog.show();
		AutoCloseDialog autoCloseDialog = new AutoCloseDialog(dialog, logoHandler);
		// Duration is in milliseconds, so the logo stays up for three seconds before logoHandler
		// receives MSG_LOGO_END.
		autoCloseDialog.show(3000);
	}
    
    public void enterGame() {
        JniHelper.showLogoCallback(0);
    }
}
