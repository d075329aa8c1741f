package com.rp.repai.host;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rp.repai.ShouyeActivity;
import com.rp.repai.TabbarActivity;
import com.rp.repai.myview.MyViewPager;
import com.rp.repai.view.PullToRefreshListView;
import com.yijia.ssg.R;

import mallserver.MallServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host, Robolectric, against the stub mall server, lets the home
 * page load and prints what the screen shows. README: mvn -q -B test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		MallServer server = AppHost.startServer();
		System.out.println("商城服务器(stub): " + server.base());
		TabbarActivity tabbar = AppHost.launch(0);
		ShouyeActivity home = AppHost.tab(tabbar, "main");
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.mylv)).mRefreshableView;
		MyViewPager banners = (MyViewPager) home.findViewById(R.id.mvpager);
		AppHost.waitFor("the home page", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount()
				&& banners.getAdapter() != null);

		RadioGroup tabs = (RadioGroup) tabbar.findViewById(R.id.radio_group);
		StringBuilder line = new StringBuilder("标签:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			line.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
		}
		System.out.println(line + "  (当前: " + tabbar.getTabHost().getCurrentTabTag() + ")");
		System.out.println("广告: " + banners.getAdapter().getCount() + " 张");
		System.out.println("商品:");
		ListAdapter rows = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			print(row, R.id.tv1, R.id.tv3);
			if (row.findViewById(R.id.ll2).getVisibility() == View.VISIBLE) {
				print(row, R.id.tv12, R.id.tv32);
			}
		}
	}

	private static void print(View row, int title, int price) {
		System.out.println("  " + ((TextView) row.findViewById(title)).getText() + "  "
				+ ((TextView) row.findViewById(price)).getText());
	}
}
