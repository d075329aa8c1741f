/*
 * Shows the shopping cart page in a WebView hosted inside a tabbed parent activity, building the
 * page address from the stored access token; without a token it opens LoginActivity with flag 3
 * instead and never loads the page. listener() installs a WebViewClient that keeps links in this
 * WebView, except links containing "push=target", which open WebActivity through the parent with
 * request code 1. The page reloads on a pull-to-refresh, on every onResume and on that request
 * code's result. onPageFinished stops the refresh spinner.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.rp.repai.application.MyApplication;
import com.rp.repai.myview.MyWebView;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.yijia.ssg.R;

public class CarActivity extends Activity {

	private MyWebView web;
	private LinearLayout pblayout;
	private String url = null;
	private UMSocialService mController = null;
	private SwipeRefreshLayout swipeLayout = null;
	
	private String access_token;
	private IWXAPI iwxapi;
	private String appID = "YOUR_WECHAT_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_car);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		iwxapi = WXAPIFactory.createWXAPI(this, appID, true);
		/**
		 * 将应用的appId注册到微信
		 */
		iwxapi.registerApp(appID);
		Log.i("message", "register successful!");
		MyApplication.getInstance().addActivity(this);
		access_token = AppFlag.getAccess_token();
		pblayout = (LinearLayout) findViewById(R.id.pblayout);
		web = (MyWebView) findViewById(R.id.webView);
		
		swipeLayout= (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
		/**
		 * 为SwipeRefreshLayout设置监听事件
		 */
		swipeLayout.setOnRefreshListener(new Listener());
		swipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.white, android.R.color.holo_red_light,
				android.R.color.white);

		// loadWeb and listener run only with a token, so without one the WebView keeps its default
		// client and loads nothing here.
		if (access_token != null) {
			loadWeb();
			listener();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("flag", 3);
			startActivity(intent);
		}
	}
	
	/**
	 * A pull gesture reloads whatever page is current, not the cart address, so a navigated-to
	 * page stays in place.
	 */
	public class Listener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			web.reload();
		}

	}

	private void listener() {

		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("message", "结束");
				// Each finished page load clears the spinner that the pull gesture started,
				// whatever triggered that load.
				swipeLayout.setRefreshing(false);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i("message", "开始束");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("message", "变化");
				// The loading layout is hidden on the first link navigation, not when the first
				// page finishes.
				pblayout.setVisibility(View.GONE);
				if (url.contains("push=target")) {
					// When SomeUtil.isFastClick() returns true the link is dropped and nothing
					// opens.
					if (!SomeUtil.isFastClick()) {
						Intent intent = new Intent(getApplicationContext(),
								WebActivity.class);
						intent.putExtra("url", url);
						// Request code 1 is the value onActivityResult below treats as a reload of
						// this page.
						CarActivity.this.getParent().startActivityForResult(intent,
								1);
					}
				} else {

					view.loadUrl(url);
				}
				// Returning true keeps the WebView from handling the URL itself, which is why
				// ordinary links are loaded explicitly with loadUrl.
				return true;
			}
		});
	}

	private void loadWeb() {
		
		MobclickAgent.updateOnlineConfig(this);
		// With token "abc" this gives HttpUrl.shopping_cart + "&access_token=abc&pay=weixin".
		url = HttpUrl.shopping_cart
				+ "&access_token="
				+ access_token
				+ "&pay=weixin";

		web.setDrawingCacheEnabled(true);
		web.canGoBackOrForward(10);

		// When offline nothing is loaded here; the page stays empty until a refresh or the reload
		// in onResume.
		if (AppFlag.getIsConnectInternet()) {
			web.loadUrl(url);
		}
		
		web.clearHistory();
	}

	//接收到回调之后跟新UI
	@Override  
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){  
		if (requestCode == 1) {
			web.reload();
		}else{
			/** SSO授权回调 */
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
			}
		}
	
		super.onActivityResult(requestCode, resultCode, intent);  
	}  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and switches the host to the "main" tab, so this activity is never
		// finished by the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AppFlag.getRadioGroup().findViewById(R.id.radio_main).performClick();
			AppFlag.getTabHost().setCurrentTabByTag("main");
			return true;// 不执行父类点击事件
		}
		return super.onKeyDown(keyCode, event);// 继续执行父类其他点击事件
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("购物车"); // 统计页面
		MobclickAgent.onResume(this);
		/** 百度统计  */
		StatService.onResume(this);
		
		// Runs on every return to the screen, including the first show right after onCreate.
		web.reload();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("购物车");
		// 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
		// 百度统计
		StatService.onPause(this);
	}
}
