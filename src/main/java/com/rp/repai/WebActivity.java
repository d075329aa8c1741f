package com.rp.repai;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rp.repai.application.MyApplication;
import com.rp.repai.myview.MyWebView;
import com.rp.repai.util.SomeFlagCode;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yijia.ssg.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page of the "url" extra. Links load in place; back goes back in the page's history,
 * else closes the screen. The page can start a WeChat payment through the "android" bridge.
 */
public class WebActivity extends Activity {

	private MyWebView web;
	private LinearLayout pblayout;
	private ImageView back;
	private String appID = "YOUR_WECHAT_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		MyApplication.getInstance().addWebActivity(this);
		web = (MyWebView) findViewById(R.id.webView);
		pblayout = (LinearLayout) findViewById(R.id.pblayout);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				pblayout.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		web.addJavascriptInterface(new PayBridge(), "android");
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * The page's bridge: window.android.weixinPay(orderId, payParams).
	 */
	public class PayBridge {

		// payParams: a JSON object with the PayReq fields appId, partnerId, prepayId, nonceStr,
		// timeStamp, packageValue and sign.
		@JavascriptInterface
		public void weixinPay(String orderId, String payParams) {
			PayReq req = new PayReq();
			try {
				JSONObject json = new JSONObject(payParams);
				req.appId = json.getString("appId");
				req.partnerId = json.getString("partnerId");
				req.prepayId = json.getString("prepayId");
				req.nonceStr = json.getString("nonceStr");
				req.timeStamp = json.getString("timeStamp");
				req.packageValue = json.getString("packageValue");
				req.sign = json.getString("sign");
			} catch (JSONException e) {
				Log.i("message", "pay params: " + e);
				return;
			}
			SomeFlagCode.ORDERID = orderId;
			// WXPayEntryActivity's finishOneActivity closes this page.
			MyApplication.getInstance().setTempActivity(WebActivity.this);
			IWXAPI api = WXAPIFactory.createWXAPI(WebActivity.this, appID);
			api.registerApp(appID);
			api.sendReq(req);
		}
	}

	private void goBack() {
		if (web.canGoBack()) {
			web.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
