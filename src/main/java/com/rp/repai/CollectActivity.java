/*
 * Shows the user's favourites in a pull-to-refresh list. loadData builds the collect URL from the
 * access token, parses it into ProductBean items on a new thread, and the handler binds a fresh
 * adapter on the main thread. A pull down waits two seconds on an AsyncTask, then calls loadData
 * again and ends the refresh animation; a pull up only ends the animation. The back button
 * finishes the screen. The top button jumps to the first row and is shown or hidden by the scroll
 * listener.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.rp.repai.adapter.CollectContentListViewAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yijia.ssg.R;

import java.util.List;

/**
 * OnRefreshListener2 supplies separate callbacks for the pull-down and pull-up gestures.
 */
public class CollectActivity extends SwipeBackActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv = null;
	private int arg = 0;
	/**
	 * Replaced on each load by the worker thread, then handed to a new adapter by the handler.
	 */
	private List<ProductBean> productBean;

	private DataParsing dataParsing = new DataParsing();

	private String dayUrl = null;
	private CollectContentListViewAdapter collectContentListViewAdapter = null;
	private RelativeLayout relativeLayoutPB = null;
	private ImageView top = null;
	private ImageView back = null;

	private String adUrl = null;

	private String access_token;
	private LinearLayout.LayoutParams params = null;
	
	private TelephonyManager tm;
	private String app_oid;
	private int dt;

	/**
	 * HANDLE_PRODUCT replaces the adapter with the freshly parsed list and hides the progress
	 * layout. HANDLE_ERROR, sent on failure, hides it and says so.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_PRODUCT:

				// Each load builds a new adapter over the new list instead of updating the
				// existing one.
				collectContentListViewAdapter = new CollectContentListViewAdapter(
						CollectActivity.this, productBean, params,app_oid);
				lv.setAdapter(collectContentListViewAdapter);

				relativeLayoutPB.setVisibility(View.GONE);

				break;
			case SomeFlagCode.HANDLE_ERROR:
				relativeLayoutPB.setVisibility(View.GONE);
				Toast.makeText(CollectActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		MyApplication.getInstance().addActivity(this);

		access_token = AppFlag.getAccess_token();

		// init must run before loadData and listener, since both use the views it looks up.
		init();

		loadData();
		listener();

	}

	private void init() {

		lv = (PullToRefreshListView) findViewById(R.id.mylv);
		// Only the pull-down gesture is enabled, so the pull-up callback below has nothing to
		// load.
		lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv.setOnRefreshListener(this);

		relativeLayoutPB = (RelativeLayout) this
				.findViewById(R.id.relativeLayoutPB);

		top = (ImageView) this.findViewById(R.id.top);
		back = (ImageView) this.findViewById(R.id.back);

		// Square size passed to the adapter, 3/16 of the phone width with integer division; a
		// width of 1080 gives 3240 / 16 = 202.
		params = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth() * 3 / 16, AppFlag.getPhoneWidth() * 3
						/ 16);

		// app_oid is handed to every adapter the handler creates.
		app_oid = AppInfoHelper.getAppoid(getApplicationContext());
	}

	private void loadData() {
		
		
		// With token "abc" this is HttpUrl.collect_path + "&access_token=abc".
		dayUrl = HttpUrl.collect_path + "&access_token=" + access_token;
		// The progress layout is shown before each load; either handler message hides it again.
		relativeLayoutPB.setVisibility(View.VISIBLE);
		// Parsing runs off the main thread. productBean is written here and read by the handler
		// only after message HANDLE_PRODUCT is posted.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					productBean = dataParsing
							.getCollectBean(dayUrl, CollectActivity.this);

					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void listener() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Jumps the inner list to row 0 with no top offset, without animation.
				lv.mRefreshableView.setSelectionFromTop(0, 0);
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {

				// The top button is shown only when scrolling stops past the sixth row.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// First visible position 6 shows the button; position 5 or less hides it.
					if (view.getFirstVisiblePosition() > 5) {
						top.setVisibility(View.VISIBLE);
					} else {
						top.setVisibility(View.GONE);
					}

					System.out.println("停止...");
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					System.out.println("正在滑动...");

					break;
				// The top button is hidden while the list flings.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					System.out.println("开始滚动...");
					top.setVisibility(View.GONE);

					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的收藏"); // 统计页面
		MobclickAgent.onResume(this);
		/** 百度统计  */
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏");
		// 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
		// 百度统计
		StatService.onPause(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				try {
					// Fixed two-second pause on a background thread before the reload is started.
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// loadData only starts the worker thread, so the refresh animation ends before the
				// new data arrives; the progress layout covers the rest of the wait.
				loadData();

				lv.onRefreshComplete();
			}

		}.execute(new Void[] { null, null, null });
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... params) {

				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// The pull up only ends the refresh animation after the pause; no data is loaded.
				lv.onRefreshComplete();
			}

		}.execute(new Void[] { null, null, null });
	}

}
