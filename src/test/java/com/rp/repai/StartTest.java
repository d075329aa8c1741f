/*
 * Checks how the app starts. Launching with flag 0 selects the "main" tab out of four and loads
 * four products into the home feed. Flag 4 selects the "me" tab, whose back key returns to main. A
 * connectivity broadcast with no active network clears the stored connection flag.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.rp.repai.application.MyApplication;
import com.rp.repai.application.NetUtil;
import com.rp.repai.host.AppHost;
import com.rp.repai.util.AppFlag;
import com.rp.repai.view.PullToRefreshListView;
import com.yijia.ssg.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppHost {
	@Test
	public void launcherShowsFourTabsAndTheHomeFeed() {
		TabbarActivity tabbar = AppHost.launch(0);
		assertEquals("main", tabbar.getTabHost().getCurrentTabTag());
		assertEquals(4, tabbar.getTabWidget().getTabCount());
		assertTrue(((RadioButton) tabbar.findViewById(R.id.radio_main)).isChecked());
		// The launch stores the screen width in AppFlag, and it must equal the display's width.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
				AppFlag.getPhoneWidth());
		ShouyeActivity home = AppHost.tab(tabbar, "main");
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.mylv)).mRefreshableView;
		// The stub data holds four products, which sit after the list's header views.
		AppHost.waitFor("the products", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() == list.getHeaderViewsCount() + 4);
	}

	@Test
	public void flagPicksTheTabAndBackReturnsHome() {
		TabbarActivity tabbar = AppHost.launch(4);
		assertEquals("me", tabbar.getTabHost().getCurrentTabTag());
		MeActivity me = AppHost.tab(tabbar, "me");
		// The "me" tab consumes back, returning true, and switches the tabs to main instead of
		// closing.
		assertTrue(me.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("main", tabbar.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) tabbar.findViewById(R.id.radio_main)).isChecked());
	}

	@Test
	public void aLostNetworkIsStored() {
		AppHost.launch(0);
		assertTrue(AppFlag.getIsConnectInternet());
		Context app = RuntimeEnvironment.getApplication();
		// Removing the active network and then broadcasting the change lets the app's receiver see
		// no connection once the looper idles.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppFlag.getIsConnectInternet());
		assertEquals(NetUtil.NETWORN_NONE, MyApplication.mNetWorkState);
	}
}
