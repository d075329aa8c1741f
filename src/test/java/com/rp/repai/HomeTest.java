/*
 * Robolectric tests of the home tab and a category page against AppHost's local server. home()
 * waits until the product list, four category tiles, the first theme picture and the banner pager
 * have all loaded, since each arrives separately; tests then tap or drag real views and check the
 * started Intent's class and url. Signed-out taps must lead to the login page, while signed-in
 * ones append &access_token= after HttpUrl.mainFix. drag builds touch streams by hand so swipes,
 * pulls and banner taps go through the views' own touch handling.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.host.AppHost;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.yijia.ssg.R;

import java.io.File;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppHost {
	/** A finger put down at (x0, y0), moved in four steps and lifted at (x1, y1). */
	private static void drag(Consumer<MotionEvent> target, float x0, float y0, float x1, float y1) {
		// Waiting 600 ms first keeps this gesture more than 500 ms after any earlier tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		long t = SystemClock.uptimeMillis();
		target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Four moves 20 ms apart, each a further quarter of the way: from (5, 200) to (250, 210)
		// the finger passes x 66.25, 127.5, 188.75 and 250 with y 202.5, 205, 207.5 and 210, and
		// lifts at 100 ms.
		for (int i = 1; i <= 4; i++) {
			target.accept(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4,
					y0 + (y1 - y0) * i / 4, 0));
		}
		target.accept(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
		// Running queued main-thread work lets clicks, scrolls and refresh steps posted by the
		// gesture take effect before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The home tab once its products, tiles, theme pictures and banners are there. */
	private ShouyeActivity home() {
		ShouyeActivity home = AppHost.tab(AppHost.launch(0), "main");
		ListView list = list(home);
		LinearLayout tiles = home.findViewById(R.id.chaoliulayout);
		ImageView theme = home.findViewById(R.id.iv1);
		ViewPager pager = home.findViewById(R.id.mvpager);
		// All four conditions are polled together because each part loads on its own.
		AppHost.waitFor("the feed", () -> list.getAdapter() != null && tiles.getChildCount() == 4
				&& theme.getDrawable() != null && pager.getAdapter() != null);
		return home;
	}

	private static ListView list(Activity a) {
		// A category page keeps its list under pcListView, every other screen under mylv.
		return ((PullToRefreshListView) a.findViewById(a instanceof FenLeiActivity ? R.id.pcListView : R.id.mylv))
				.mRefreshableView;
	}

	private static View row(ListView list, int row) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	/**
	 * Takes the Intent AppHost.started gives for type and, when url is given, requires its url
	 * extra to match exactly; null skips the url check.
	 */
	private static Intent started(Class<?> type, String url) {
		Intent intent = AppHost.started(type);
		if (url != null) {
			assertEquals(url, intent.getStringExtra("url"));
		}
		return intent;
	}

	private void tapBanner(ShouyeActivity home, Class<?> opens) {
		View pager = home.findViewById(R.id.mvpager);
		// A drag with no movement is a tap on the pager at (20, 20); which banner is current is
		// not pinned, so any of /huodong/1 to 3 is accepted.
		drag(pager::dispatchTouchEvent, 20, 20, 20, 20);
		String url = started(opens, null).getStringExtra("url");
		assertTrue(url, url.matches(server.base() + "/huodong/[123]"));
	}

	@Test
	public void signedOutTapsAskToSignIn() {
		ShouyeActivity home = home();
		LinearLayout dots = home.findViewById(R.id.ll_dot);
		// Counts dot slots shown together with their first child; three shown dots match the three
		// banners.
		int shown = 0;
		for (int i = 0; i < dots.getChildCount(); i++) {
			LinearLayout slot = (LinearLayout) dots.getChildAt(i);
			shown += slot.isShown() && slot.getChildAt(0).isShown() ? 1 : 0;
		}
		assertEquals(3, shown);
		tapBanner(home, LoginActivity.class);
		AppHost.tap(home.findViewById(R.id.iv1));
		// The signed-out theme tap still carries the theme url with HttpUrl.mainFix but no token,
		// for the login page to open afterwards.
		started(LoginActivity.class, server.base() + "/zhuti/1" + HttpUrl.mainFix);
		assertEquals(View.GONE, home.findViewById(R.id.leftNumLayout).getVisibility());
		AppHost.tap(home.findViewById(R.id.titlePc));
		// Signed out, the badge stays hidden and titlePc sends flag 4006 to the login page.
		assertEquals(4006, started(LoginActivity.class, null).getIntExtra("flag", 0));
	}

	@Test
	public void signedInTapsOpenThePages() {
		String token = AppHost.signIn();
		ShouyeActivity home = home();
		// The badge arrives after sign-in, so it is polled until shown; the server's count gives
		// 3.
		AppHost.waitFor("the badge", () -> home.findViewById(R.id.leftNumLayout).isShown());
		assertEquals("3", ((TextView) home.findViewById(R.id.leftNum)).getText().toString());
		tapBanner(home, WebActivity.class);
		AppHost.tap(home.findViewById(R.id.iv3_2));
		started(WebActivity.class, server.base() + "/zhuti/4" + HttpUrl.mainFix + "&access_token=" + token);
		AppHost.tap(row(list(home), 0).findViewById(R.id.ll));
		// A product row opens its item page and also passes the whole ProductBean as a
		// Serializable extra under "bean".
		Intent product = started(WebActivity.class,
				server.base() + "/item/view/id/1001" + HttpUrl.mainFix + "&access_token=" + token);
		assertEquals("1001", ((ProductBean) product.getSerializableExtra("bean")).getNum_iid());
		AppHost.tap(home.findViewById(R.id.titlePc));
		started(PersionCenterActivity.class, null);
		// Opening PersionCenterActivity hides the badge on the home tab.
		assertEquals(View.GONE, home.findViewById(R.id.leftNumLayout).getVisibility());
	}

	/** The first category tile's page, once its products are there. */
	private FenLeiActivity category(ShouyeActivity home) {
		AppHost.tap(((LinearLayout) home.findViewById(R.id.chaoliulayout)).getChildAt(0));
		// The first tile's url and caption 女装 arrive as extras, and the page is then built from
		// that exact Intent.
		Intent intent = started(FenLeiActivity.class, server.base() + "/jkjby/view/rp_b2c_list.php?cat=nvzhuang");
		assertEquals("女装", intent.getStringExtra("text"));
		FenLeiActivity page = Robolectric.buildActivity(FenLeiActivity.class, intent).setup().get();
		ListView list = list(page);
		AppHost.waitFor("the category", () -> list.getAdapter() != null);
		return page;
	}

	@Test
	public void aCategoryTileListsItsProductsAndASwipeClosesIt() {
		FenLeiActivity page = category(home());
		ListView list = list(page);
		assertEquals(list.getHeaderViewsCount() + 2, list.getAdapter().getCount());
		assertEquals("纯棉印花短袖T恤", ((TextView) row(list, 1).findViewById(R.id.tv1)).getText().toString());
		// A rightward swipe from near the left edge, 245 px across with 10 px of vertical drift,
		// must finish the category page.
		drag(page::dispatchTouchEvent, 5, 200, 250, 210);
		assertTrue(page.isFinishing());
	}

	@Test
	public void theListButtonSwitchesTheRowsAndTopScrollsBack() {
		ShouyeActivity home = home();
		ListView list = list(home);
		assertNotNull(row(list, 0).findViewById(R.id.ll));
		// Ilbtn switches the row layout from the one holding ll to the one holding leftLayout, and
		// a second tap switches it back.
		AppHost.tap(home.findViewById(R.id.Ilbtn));
		assertNull(row(list, 0).findViewById(R.id.ll));
		assertNotNull(row(list, 0).findViewById(R.id.leftLayout));
		AppHost.tap(home.findViewById(R.id.Ilbtn));
		assertNotNull(row(list, 0).findViewById(R.id.ll));
		// Selecting the last row and idling scrolls the list so its first visible position is past
		// 0; tapping top must bring it back to 0.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		AppHost.tap(home.findViewById(R.id.top));
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void pullingTheListDownPastTheIndicatorReloadsIt() {
		ShouyeActivity home = home();
		View pull = home.findViewById(R.id.mylv);
		TextView indicator = pull.findViewById(R.id.pull_to_refresh_text);
		// The refresh threshold is the indicator header's height: with a 60 px header, a 48 px
		// pull (0.8) leaves the text at 下拉刷新 and a 90 px pull (1.5) starts the refresh. Requiring
		// more than 20 px ensures the header was laid out.
		int height = ((View) indicator.getParent()).getHeight();
		assertTrue(height > 20);
		drag(pull::dispatchTouchEvent, 100, 20, 100, 20 + height * 0.8f);
		assertEquals("下拉刷新", indicator.getText().toString());
		drag(pull::dispatchTouchEvent, 100, 20, 100, 20 + height * 1.5f);
		assertEquals("正在刷新...", indicator.getText().toString());
		// The text returns to 下拉刷新 only when the refresh ends, so waiting on it waits for the
		// reload.
		AppHost.waitFor("the refresh to end", () -> "下拉刷新".equals(indicator.getText().toString()));
	}

	@Test
	public void aPullDownShowsTheServersNewProducts() throws Exception {
		ShouyeActivity home = home();
		FenLeiActivity page = category(home);
		// Changing the server's first product and setting every cache file's time to 0 makes both
		// lists fetch again on a pull instead of serving files that are still fresh.
		serverData().getJSONArray("products").getJSONObject(0).put("title", "新款碎花连衣裙");
		for (File cached : home.getCacheDir().listFiles()) {
			cached.setLastModified(0);
		}
		// Both the home list and the category page show that product first, so both reloads must
		// show the new title.
		for (Activity a : new Activity[] {home, page}) {
			AppHost.pull(a.findViewById(a == home ? R.id.mylv : R.id.pcListView));
			AppHost.waitFor("the new title", () -> "新款碎花连衣裙".equals(text(row(list(a), 0), R.id.tv1)));
		}
	}

	@Test
	public void backAsksBeforeLeaving() {
		ShouyeActivity home = home();
		// onKeyDown must consume back by returning true and show a confirmation dialog instead of
		// closing.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您确定要退出示例商城吗？", shadowOf(dialog).getMessage().toString());
	}
}
