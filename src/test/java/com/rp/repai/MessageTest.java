/*
 * Drives the message centre from the home tab against the stub server's data. home() signs in,
 * launches and waits for the unread badge; centre() taps the title icon and waits for the three
 * entries; detail() opens one entry and waits for its messages. Each helper calls the one before
 * it, so every test starts from a fresh sign-in and launch. Row lookups add the list's header
 * count, because the pull-to-refresh list puts its headers before the entries.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.host.AppHost;
import com.rp.repai.view.PullToRefreshListView;
import com.yijia.ssg.R;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends AppHost {
	private ShouyeActivity home() {
		AppHost.signIn();
		ShouyeActivity home = AppHost.tab(AppHost.launch(0), "main");
		View badge = home.findViewById(R.id.leftNumLayout);
		// The count comes from the server on a worker, so the badge shows only after the main
		// looper has run a while.
		AppHost.waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
		// The total of the entry badges checked below: 2 + 1, with the third entry having none.
		assertEquals("3", ((TextView) home.findViewById(R.id.leftNum)).getText().toString());
		return home;
	}

	private PersionCenterActivity centre() {
		AppHost.tap(home().findViewById(R.id.titlePc));
		PersionCenterActivity centre = AppHost.next(PersionCenterActivity.class);
		ListView list = list(centre);
		// getChildAt only returns laid-out children, so the wait also needs more than three
		// children before row() can find every entry.
		AppHost.waitFor("the entries", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() == list.getHeaderViewsCount() + 3 && list.getChildCount() > 3);
		return centre;
	}

	private static ListView list(PersionCenterActivity centre) {
		return ((PullToRefreshListView) centre.findViewById(R.id.pcListView)).mRefreshableView;
	}

	private static View row(PersionCenterActivity centre, int index) {
		ListView list = list(centre);
		// Child positions count the header views too, so entry 0 is the first child after the
		// headers; this holds only while the list is unscrolled.
		return list.getChildAt(list.getHeaderViewsCount() + index);
	}

	private PersonCenterDetailActivity detail(int index) {
		// centre() itself calls home(), so this one call signs in, launches, opens the centre and
		// then the entry.
		AppHost.tap(row(centre(), index).findViewById(R.id.prLayout));
		PersonCenterDetailActivity detail = AppHost.next(PersonCenterDetailActivity.class);
		View loading = detail.findViewById(R.id.pblayout);
		// The detail hides its loading layout once the message list has been fetched.
		AppHost.waitFor("the messages", () -> loading.getVisibility() == View.GONE);
		return detail;
	}

	@Test
	public void homeBadgeShowsUnreadAndTitleIconOpensCentre() {
		ShouyeActivity home = home();
		AppHost.tap(home.findViewById(R.id.titlePc));
		// The home badge is already hidden right after the tap, before the centre is built.
		assertEquals(View.GONE, home.findViewById(R.id.leftNumLayout).getVisibility());
		PersionCenterActivity centre = AppHost.next(PersionCenterActivity.class);
		assertEquals("消息中心", text(centre.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void centreListsEntriesWithUnreadBadges() {
		PersionCenterActivity centre = centre();
		// Title, preview and unread count per entry; null means the entry's badge must be GONE.
		String[][] rows = {{"系统通知", "您的订单已发货", "2"}, {"在线客服", "您好，有什么可以帮您？", "1"},
				{"活动公告", "暂无新活动", null}};
		for (int i = 0; i < 3; i++) {
			View row = row(centre, i);
			assertEquals(rows[i][0], text(row, R.id.righttop));
			assertEquals(rows[i][1], text(row, R.id.rightbuttom));
			boolean unread = rows[i][2] != null;
			assertEquals(unread ? View.VISIBLE : View.GONE, row.findViewById(R.id.leftNumLayout).getVisibility());
			if (unread) {
				assertEquals(rows[i][2], text(row, R.id.leftNum));
			}
		}
	}

	@Test
	public void tapOnEntryHidesBadgeAndOpensDetail() {
		View row = row(centre(), 0);
		AppHost.tap(row.findViewById(R.id.prLayout));
		// The badge goes on the same row view at tap time, with no reload of the list.
		assertEquals(View.GONE, row.findViewById(R.id.leftNumLayout).getVisibility());
		Intent intent = AppHost.nextIntent();
		assertEquals(PersonCenterDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("系统通知", intent.getStringExtra("text"));
		assertEquals(server.base() + "/service/rpMsgList?lid=1", intent.getStringExtra("url"));
		assertEquals("1", intent.getStringExtra("type"));
	}

	@Test
	public void detailGroupsMessagesUnderStickyTimes() {
		PersonCenterDetailActivity detail = detail(0);
		assertEquals("系统通知", text(detail.getWindow().getDecorView(), R.id.title));
		ViewGroup sticky = detail.findViewById(R.id.detailListView);
		// The sticky container holds the list at child 0 and the pinned date view at child 1.
		ListView list = (ListView) sticky.getChildAt(0);
		assertEquals(3, list.getAdapter().getCount());
		// null marks a row whose own date header must be GONE.
		String[] heads = {"2024-05-20", null, "2024-05-18"};
		String[] titles = {"订单已发货", "支付成功", "热币到账"};
		for (int i = 0; i < 3; i++) {
			// A null convertView makes the adapter build each row afresh, whatever is laid out on
			// screen.
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			View head = row.getChildAt(0);
			assertEquals(heads[i] == null ? View.GONE : View.VISIBLE, head.getVisibility());
			if (heads[i] != null) {
				assertEquals(heads[i], ((TextView) head).getText().toString());
			}
			assertEquals(titles[i], text(row.getChildAt(1), R.id.titleName));
		}
		TextView pinned = (TextView) sticky.getChildAt(1);
		assertEquals(View.VISIBLE, pinned.getVisibility());
		assertEquals("2024-05-20", pinned.getText().toString());
	}

	@Test
	public void entryWithoutMessagesShowsNoData() {
		// Entry 2 is the one without a badge, whose message list in the test data is empty.
		PersonCenterDetailActivity detail = detail(2);
		assertEquals("活动公告", text(detail.getWindow().getDecorView(), R.id.title));
		TextView noData = detail.findViewById(R.id.noData);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals("没有数据", noData.getText().toString());
	}

	@Test
	public void chatEntryOpensCustomerChat() {
		PersionCenterActivity centre = centre();
		ListView list = list(centre);
		// performItemClick skips tap(), so the fake clock is moved past the fast-click window
		// here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Position and id go straight to the item-click listener; true means a listener was set
		// and ran.
		assertTrue(list.performItemClick(row(centre, 1), 2, 1));
		assertEquals("客服暂不在线", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecycledRowShowsAndOpensOnlyItsOwnEntry() {
		ListView list = list(centre());
		int h = list.getHeaderViewsCount();
		View fresh = list.getAdapter().getView(h, null, list);
		AppHost.tap(fresh.findViewById(R.id.prLayout));
		assertEquals(View.GONE, fresh.findViewById(R.id.leftNumLayout).getVisibility());
		// Consumes the detail intent from the tap, so the assertNull below sees only what the last
		// click starts.
		AppHost.started(PersonCenterDetailActivity.class);
		// A row first bound to entry 0 is reused for entry 2; its badge must follow entry 2, which
		// has none.
		View reused = list.getAdapter().getView(h + 2, list.getAdapter().getView(h, null, list), list);
		assertEquals(View.GONE, reused.findViewById(R.id.leftNumLayout).getVisibility());
		// Rebinding to entry 1 must also move the click target, so the click below acts for entry
		// 1 and starts no activity.
		list.getAdapter().getView(h + 1, reused, list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		reused.findViewById(R.id.prLayout).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aRefreshWithNoEntriesLeftEmptiesTheList() throws Exception {
		PersionCenterActivity centre = centre();
		// The stub serves its live data, so the next fetch for the first user returns no entries.
		serverData().getJSONArray("users").getJSONObject(0).put("messages", new JSONArray());
		AppHost.pull(centre.findViewById(R.id.pcListView));
		ListView list = list(centre);
		AppHost.waitFor("an empty list", () -> list.getAdapter().getCount() == list.getHeaderViewsCount());
	}

	@Test
	public void swipeFromLeftEdgeClosesCentre() {
		PersionCenterActivity centre = centre();
		// Down 5 px from the left edge, then up at x 200 after 50 ms: a rightward swipe from the
		// edge, which must finish the centre.
		centre.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 100, 0));
		centre.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 100, 0));
		assertTrue(centre.isFinishing());
	}
}
