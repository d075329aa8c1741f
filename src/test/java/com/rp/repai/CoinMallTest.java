/*
 * Robolectric tests of the coin-mall tab and the favourites list, driven through the shared
 * AppHost helpers against its local server. Each test launches the tab bar, finds a screen's
 * pull-to-refresh list and waits until its adapter holds the expected rows beyond the headers,
 * then taps rows or panels and checks the Intent that was started. Signed-out tests follow the
 * login page carrying the target url, signed-in ones check that the access token is appended, and
 * the favourites tests check that a cancel removes a row only when the server accepts it.
 */
package com.rp.repai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rp.repai.adapter.MyFragmentViewPagerAdapter;
import com.rp.repai.host.AppHost;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.view.PullToRefreshListView;
import com.yijia.ssg.R;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CoinMallTest extends AppHost {
	@Test
	public void theExchangeListShowsTheServersItems() {
		ListView list = list(AppHost.tab(AppHost.launch(2), "dolla"), R.id.lv, 4);
		String[] titles = {"不锈钢保温杯", "10000毫安充电宝", "卡通午睡抱枕", "10元话费充值卡"};
		// Rows are compared in order, so the server's item order must reach the adapter unchanged.
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], text(row(list, i), R.id.title));
		}
		assertEquals("500热币", text(row(list, 0), R.id.coin));
		assertEquals("剩余63件", text(row(list, 0), R.id.quantity));
	}

	@Test
	public void signedOutThePanelAndTheItemsGoToLogin() {
		DollaActivity dolla = AppHost.tab(AppHost.launch(2), "dolla");
		ListView list = list(dolla, R.id.lv, 4);
		assertEquals(View.GONE, dolla.findViewById(R.id.has_login).getVisibility());
		AppHost.tap(dolla.findViewById(R.id.go_to_login));
		assertEquals(2, started(LoginActivity.class).getIntExtra("flag", 0));
		// A row tap while signed out starts the login page rather than the item page, carrying the
		// item url without a token; after signing in, that url opens with ?access_token= appended,
		// since it has no query yet.
		AppHost.tap(row(list, 0));
		LoginActivity login = AppHost.next(LoginActivity.class);
		assertEquals(server.base() + "/particulars/view/id/2001", login.getIntent().getStringExtra("url"));
		AppHost.logIn(login, "13800000001", "123456");
		AppHost.waitFor("the sign-in", () -> AppFlag.getAccess_token() != null);
		assertEquals(server.base() + "/particulars/view/id/2001?access_token=" + AppFlag.getAccess_token(),
				started(WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void signedInTheCoinsShowAndAnItemOpensWithTheToken() {
		String token = signIn();
		DollaActivity dolla = AppHost.tab(AppHost.launch(2), "dolla");
		ListView list = list(dolla, R.id.lv, 4);
		View panel = dolla.findViewById(R.id.has_login);
		// The coin panel fills in after sign-in, so its text is polled rather than read once.
		AppHost.waitFor("the coins", () -> "当前热币:1280".equals(text(panel, R.id.current_coin)));
		assertEquals(View.GONE, dolla.findViewById(R.id.go_to_login).getVisibility());
		String beaten = text(panel, R.id.today_coin);
		// Only the shape of the share is pinned: the pattern accepts 30.0% through 79.9%, for
		// example 您击败了45.6%的人, and rejects 8.0% or 80.0%.
		assertTrue(beaten, beaten.matches("您击败了[3-7]\\d\\.\\d%的人"));
		AppHost.tap(row(list, 1));
		assertEquals(server.base() + "/particulars/view/id/2002?access_token=" + token,
				started(WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void thePagerPagesOpenTheirGamesAndTheDotsFollow() {
		String token = signIn();
		DollaActivity dolla = AppHost.tab(AppHost.launch(2), "dolla");
		ViewPager vp = (ViewPager) dolla.findViewById(R.id.vp);
		int on = dolla.getColor(R.color.viewpage_select), off = dolla.getColor(R.color.viewpage_unselect);
		AppHost.tap(banner(vp, 0));
		// HttpUrl.zhuanpan is joined to the token with & and HttpUrl.guaka with ?, so the first
		// must already hold a query string and the second must not.
		assertEquals(HttpUrl.zhuanpan + "&access_token=" + token, started(WebActivity.class).getStringExtra("url"));
		// Setting the page directly must move the selected colour to that page's dot and return
		// the other dot to the unselected colour.
		vp.setCurrentItem(1);
		assertArrayEquals(new int[] {off, on}, dots(dolla));
		AppHost.tap(banner(vp, 1));
		assertEquals(HttpUrl.guaka + "?access_token=" + token, started(WebActivity.class).getStringExtra("url"));
		vp.setCurrentItem(0);
		assertArrayEquals(new int[] {on, off}, dots(dolla));
	}

	@Test
	public void pullingDownReloadsTheList() {
		DollaActivity dolla = AppHost.tab(AppHost.launch(2), "dolla");
		ListView list = list(dolla, R.id.lv, 4);
		// The reload must install a new adapter rather than refill the old one, so the old
		// instance is kept to compare by identity; the count check then shows the same four rows
		// came back.
		ListAdapter before = list.getAdapter();
		AppHost.pull(dolla.findViewById(R.id.lv));
		AppHost.waitFor("a reloaded list", () -> list.getAdapter() != before
				&& list.getAdapter().getCount() == list.getHeaderViewsCount() + 4);
	}

	@Test
	public void theMeTabListsTheFavouritesAndARowOpensItsPage() {
		signIn();
		// From the me tab, tv1_4 opens the favourites; a favourite row opens its item page with no
		// access token appended, unlike the coin items.
		MeActivity me = AppHost.tab(AppHost.launch(4), "me");
		AppHost.tap(me.findViewById(R.id.tv1_4));
		ListView list = list(AppHost.next(CollectActivity.class), R.id.mylv, 2);
		assertEquals("夏季新款碎花连衣裙", text(row(list, 0), R.id.title));
		assertEquals("原味夏威夷果500g", text(row(list, 1), R.id.title));
		AppHost.tap(row(list, 1));
		assertEquals(server.base() + "/item/view/id/1004", started(WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void aCancelledFavouriteStaysRemoved() {
		signIn();
		// CollectActivity is built directly, without the tab bar, since only the favourites list
		// is under test here.
		ListView list = list(Robolectric.buildActivity(CollectActivity.class).setup().get(), R.id.mylv, 2);
		AppHost.tap(row(list, 0).findViewById(R.id.cancle));
		AppHost.waitFor("the row to go", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
		// A second, fresh CollectActivity loads from the server again, so its single remaining row
		// proves the cancel reached the server and not only the local adapter.
		ListView again = list(Robolectric.buildActivity(CollectActivity.class).setup().get(), R.id.mylv, 1);
		assertEquals("原味夏威夷果500g", text(row(again, 0), R.id.title));
	}

	@Test
	public void aRefusedCancelKeepsTheRow() throws Exception {
		String token = signIn();
		ListView list = list(Robolectric.buildActivity(CollectActivity.class).setup().get(), R.id.mylv, 2);
		// Signing out on the server invalidates the token the list still uses, so the cancel
		// request is refused: the failure toast appears and the row count stays at two.
		new URL(server.base() + "/user/login_out_api?access_token=" + token).openStream().close();
		AppHost.tap(row(list, 0).findViewById(R.id.cancle));
		AppHost.waitFor("the refusal", () -> "取消收藏失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(list.getHeaderViewsCount() + 2, list.getAdapter().getCount());
	}

	/**
	 * Returns the inner ListView of a PullToRefreshListView once its adapter holds exactly rows
	 * items after the headers; with one header and rows 4, it waits for a count of 5. A missing
	 * adapter counts as not ready yet.
	 */
	private static ListView list(Activity activity, int id, int rows) {
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).mRefreshableView;
		AppHost.waitFor(rows + " rows", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() == list.getHeaderViewsCount() + rows);
		return list;
	}

	/**
	 * Builds row i afresh through the adapter, skipping header positions, so the view reflects the
	 * adapter's current data and click handlers even when it is not on screen.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/**
	 * Reaches a page's banner through the fragment MyFragmentViewPagerAdapter holds for that
	 * position, which requires the fragment's view to have been created.
	 */
	private static View banner(ViewPager vp, int page) {
		return ((MyFragmentViewPagerAdapter) vp.getAdapter()).getItem(page).getView().findViewById(R.id.banner);
	}

	/**
	 * Reads the two indicator dots' background colours, left then right, for comparison with the
	 * selected and unselected colours.
	 */
	private static int[] dots(Activity dolla) {
		return new int[] {((ColorDrawable) dolla.findViewById(R.id.viewpageleft).getBackground()).getColor(),
				((ColorDrawable) dolla.findViewById(R.id.viewpageright).getBackground()).getColor()};
	}
}
