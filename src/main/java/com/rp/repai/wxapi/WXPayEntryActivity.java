/*
 * Receives WeChat SDK callbacks after a payment: onCreate and onNewIntent hand the launching
 * intent to the SDK, which calls onResp on this activity. For a pay response it shows a centred
 * message dialog, then after two seconds opens TabbarActivity on success or the order page in
 * WebActivity on cancel or failure, and finishes itself.
 */
package com.rp.repai.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.rp.repai.TabbarActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yijia.ssg.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    	// Passing this as the handler is what routes the result into onReq or onResp.
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent when this activity instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		MyApplication.getInstance().finishOneActivity();
		// A dialog is created for every response, but it is only shown for pay responses with
		// errCode 0, -1 or -2; any other response leaves the activity open.
		final ProgressDialog mProgressDialog = new ProgressDialog(WXPayEntryActivity.this);
		// 5: WeChat pay response type
		if (resp.getType() == 5) {
			if(resp.errCode == 0){
				showProgress(mProgressDialog,"支付成功，正在确认中！");
				new Handler().postDelayed(new Runnable(){
					public void run(){
						Intent intent = new Intent(getApplicationContext(),TabbarActivity.class);
						intent.putExtra("flag", SomeFlagCode.flag);
						WXPayEntryActivity.this.startActivity(intent);  
					    mProgressDialog.dismiss();
					    WXPayEntryActivity.this.finish();  
				    }	
				}, 2000);
			}else {
				if(resp.errCode == -2||resp.errCode == -1){
					// The URL is read now, before the delay, so the order id at response time is
					// used even if ORDERID changes within the two seconds.
					final String urlString = HttpUrl.detail+SomeFlagCode.ORDERID;
					if (resp.errCode == -2) {
						showProgress(mProgressDialog,"支付取消！");
					}else{
						showProgress(mProgressDialog,"支付失败！");
					}
						new Handler().postDelayed(new Runnable(){
							public void run(){
								Intent intent = new Intent(getApplicationContext(),WebActivity.class);
								intent.putExtra("url", urlString);
								WXPayEntryActivity.this.startActivity(intent);  
							    mProgressDialog.dismiss();
							    WXPayEntryActivity.this.finish();  
							    MyApplication.getInstance().finishwebActivity();
						    }	
						}, 2000);
				}
			}
		}
	}
	
	public void showProgress(ProgressDialog mProgressDialog,String data){
		Window window = mProgressDialog.getWindow();
		
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;//重力属性
		window.setAttributes(wl);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Touches outside the dialog do not dismiss it; the delayed runnable calls dismiss before
		// finishing.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(data);
		mProgressDialog.show();
	}
}
