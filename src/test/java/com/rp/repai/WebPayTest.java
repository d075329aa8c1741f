/*
 * Exercises the cart tab's WebView and the WeChat pay path. cart() signs in and launches on tab 3.
 * open() hands a stub-server link ending in push=target to the cart's WebViewClient, which must
 * open it in a new WebActivity. pay() calls the page's "android" JavaScript bridge, which records
 * the order id in SomeFlagCode.ORDERID and starts WXPayEntryActivity. after2s() reads the result
 * dialog and lets two seconds pass for the follow-up activity. Each step takes the next started
 * intent, so the steps must run in this order.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rp.repai.host.AppHost;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yijia.ssg.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class WebPayTest extends AppHost {
	/**
	 * The pay parameters as the page passes them to the bridge, as one JSON string.
	 */
	private static final String PARAMS = "{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"pp\","
			+ "\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}";

	private CarActivity cart() {
		AppHost.signIn();
		// Signing in first matters: without it, launching on tab 3 opens the login screen, as
		// signedOutCartOpensLoginForTheCart shows.
		return AppHost.tab(AppHost.launch(3), "car");
	}

	private static WebView web(Activity activity) {
		return (WebView) activity.findViewById(R.id.webView);
	}

	private static WebViewClient client(Activity activity) {
		return shadowOf(web(activity)).getWebViewClient();
	}

	private WebActivity open(CarActivity car, String path) {
		String url = server.base() + path + "?push=target";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// true means the client took the link over instead of letting the WebView load it.
		assertTrue(client(car).shouldOverrideUrlLoading(web(car), url));
		WebActivity page = AppHost.next(WebActivity.class);
		// The new page loads the exact link, query included.
		assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
		return page;
	}

	private static void pay(WebActivity page, String orderId) {
		((WebActivity.PayBridge) shadowOf(web(page)).getJavascriptInterface("android")).weixinPay(orderId, PARAMS);
		assertEquals(orderId, SomeFlagCode.ORDERID);
	}

	private static Intent after2s(String message) {
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The follow-up activity is started only once two seconds of fake time have passed after
		// the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return AppHost.nextIntent();
	}

	@Test
	public void cartLoadsWithTokenReloadsAndOpensPushLinksInWebActivity() {
		CarActivity car = cart();
		WebView web = web(car);
		// The cart URL is HttpUrl.shopping_cart plus the signed-in token and pay=weixin.
		assertEquals(HttpUrl.shopping_cart + "&access_token=" + AppFlag.getAccess_token() + "&pay=weixin",
				shadowOf(web).getLastLoadedUrl());
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) car.findViewById(R.id.swipe_refresh);
		int reloads = shadowOf(web).getReloadInvocations();
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
		swipe.setRefreshing(true);
		// A finished page load ends the pull-to-refresh spinner.
		client(car).onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(swipe.isRefreshing());
		String other = server.base() + "/item/view/id/1002";
		// A link without push=target loads in the same WebView and starts no activity.
		assertTrue(client(car).shouldOverrideUrlLoading(web, other));
		assertEquals(other, shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		open(car, "/item/view/id/1001");
	}

	@Test
	public void signedOutCartOpensLoginForTheCart() {
		AppHost.launch(3);
		Intent intent = AppHost.nextIntent();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The login intent carries flag 3, the cart's launch flag.
		assertEquals(3, intent.getIntExtra("flag", 0));
	}

	@Test
	public void webPageShowsProgressUntilLoadedAndBackWalksHistoryThenCloses() {
		WebActivity page = open(cart(), "/item/view/id/1001");
		WebView web = web(page);
		View progress = page.findViewById(R.id.pblayout);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client(page).onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());
		// With history entries present, back steps back once and keeps the page open; the back
		// button finishes it whatever the history.
		shadowOf(web).pushEntryToHistory("a");
		shadowOf(web).pushEntryToHistory("b");
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		AppHost.tap(page.findViewById(R.id.back));
		assertTrue(page.isFinishing());
	}

	@Test
	public void payCallReachesWeChatWhoseUnpaidAnswerFailsToTheOrderPage() {
		CarActivity car = cart();
		WebActivity list = open(car, "/weibo/order");
		WebActivity order = open(car, "/weibo/dorder/id/9001");
		// At first only the order page finishes. The failure answer then also finishes the order
		// list and opens HttpUrl.detail plus the order id.
		pay(order, "9001");
		WXPayEntryActivity result = AppHost.next(WXPayEntryActivity.class);
		assertTrue(order.isFinishing());
		assertFalse(list.isFinishing());
		Intent next = after2s("支付失败！");
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(HttpUrl.detail + "9001", next.getStringExtra("url"));
		assertTrue(result.isFinishing());
		assertTrue(list.isFinishing());
	}

	@Test
	public void paidEndsOnTheTabsAndCancelledOnTheOrderPage() {
		pay(open(cart(), "/weibo/dorder/id/9002"), "9002");
		// Drops the entry-activity intent that pay started; answer() builds that activity itself
		// with a chosen result.
		AppHost.nextIntent();
		// Error code 0 gives the success dialog and then the tabs; -2 gives the cancel dialog and
		// then the order detail page.
		WXPayEntryActivity paid = answer(0);
		assertEquals(TabbarActivity.class.getName(), after2s("支付成功，正在确认中！").getComponent().getClassName());
		assertTrue(paid.isFinishing());
		answer(-2);
		assertEquals(HttpUrl.detail + "9002", after2s("支付取消！").getStringExtra("url"));
	}

	private static WXPayEntryActivity answer(int code) {
		// The response type and error code extras under the WeChat SDK's keys, which the entry
		// activity reads on creation.
		Intent intent = new Intent().putExtra(IWXAPI.EXTRA_RESP_TYPE, 5).putExtra(IWXAPI.EXTRA_ERR_CODE, code);
		return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
	}
}
