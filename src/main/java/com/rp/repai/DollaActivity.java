/*
 * Shows a coin-exchange page: a list of exchange items under a header that holds a two-page pager,
 * the user's coin balance and a login entry. onCreate builds the views, then starts two worker
 * threads, one for user info and one for the exchange list. Each thread stores its result in a
 * field (infoBean, exchangeBeans) and then posts a message, and the main-thread handler turns that
 * field into views and hides the progress layout. onResume reads the access token again and
 * reloads user info, and pull-down refresh repeats both loads after a two-second wait. The back
 * key switches the shared tab host to its main tab instead of closing the page.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rp.repai.adapter.DollaFragmentListViewAdapter;
import com.rp.repai.adapter.MyFragmentViewPagerAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.myfragment.DollaVpFragmentOne;
import com.rp.repai.myfragment.DollaVpFragmentTwo;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ExchangeBean;
import com.rp.repai.vo.InfoBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yijia.ssg.R;

import java.util.ArrayList;
import java.util.List;

public class DollaActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Read in onCreate, in init and on every resume; null means not logged in, which decides which
	 * header row is shown and where the coin row's click leads.
	 */
	private String access_token;
	private TextView current_coin, today_coin;
	private String infoUrl;
	private ViewPager vp = null;
	private List<Fragment> fragments = null;
	private MyFragmentViewPagerAdapter myViewPagerAdapter = null;
	private LinearLayout has_login, go_to_login;
	private InfoBean infoBean = null;
	private DataParsing dataParsing = new DataParsing();
	private int catFlag = 0;
	private LinearLayout.LayoutParams lp = null;
	private LinearLayout.LayoutParams params1 = null;
	private LinearLayout.LayoutParams params2 = null;
	private LinearLayout pblayout;
	private PullToRefreshListView lv = null;
	private List<ExchangeBean> exchangeBeans = null;
	private DollaFragmentListViewAdapter dollaFragmentListViewAdapter = null;
	private ImageView top = null;
	private String dayUrl = null;
	private View headView = null;
	private ImageView viewpageleft, viewpageright;
	private LinearLayout ll_view;
	private List<ImageView> imageViews;
	/**
	 * Set only by createCount; it stays 0.0 when count_rb is 0 or below.
	 */
	private float count_percent;
	/**
	 * Coin count parsed from rp_coin; it stays -1 until user info with a non-empty coin value
	 * arrives.
	 */
	private int count_rb = -1;
	/**
	 * Cleared after the first percentage is shown, so later info reloads keep the same number
	 * instead of drawing a new random one.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dolla);
		PushAgent.getInstance(this.getApplicationContext()).onAppStart();
		MyApplication.getInstance().addActivity(this);
		access_token = AppFlag.getAccess_token();
		// init must run before the loaders start, because the handler uses lv, pblayout and the
		// header views that init creates.
		init();
		// With a token, onResume follows onCreate and sends the info request a second time; the
		// two loads reply in whatever order they finish.
		loadLoginData();
		loadData();
		listener();
	}

	private void listener() {
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Jumps the inner list to its first row (the header) and hides the button until
				// the next idle check shows it again.
				lv.mRefreshableView.setSelectionFromTop(0, 0);
				top.setVisibility(View.GONE);

			}
		});
		go_to_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isFastClick filters repeated taps so that one tap starts one activity.
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(DollaActivity.this,
							LoginActivity.class);
					intent.putExtra("flag", 2);
					startActivity(intent);
				}

			}
		});
		has_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					// With a token, the coin page opens in WebActivity with the token appended as
					// a query parameter; without one, LoginActivity receives the same page as its
					// "url" extra together with isweb 0.
					if (access_token != null) {
						Intent intent = new Intent(DollaActivity.this,
								WebActivity.class);
						intent.putExtra("url", HttpUrl.rebi + "&access_token="
								+ access_token);
						startActivity(intent);
					} else {
						Intent intent = new Intent(DollaActivity.this,
								LoginActivity.class);
						intent.putExtra("url", HttpUrl.rebi);
						intent.putExtra("isweb", 0);
						startActivity(intent);
					}

				}

			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					System.out.println("开始滚动...");
					top.setVisibility(View.GONE);

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The button appears only when scrolling stops with the first visible position
					// above 5; a fling always hides it.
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
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Runs off the main thread and posts HANDLE_PRODUCT on success or HANDLE_ERROR on any
	 * exception; handler has no HANDLE_ERROR case, so a failure only hides pblayout.
	 */
	private void loadData() {
		dayUrl = HttpUrl.dolla_Exchang;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// exchangeBeans is written on this worker thread, and the handler reads it
					// only after the message, so the message must be sent after the assignment.
					exchangeBeans = dataParsing.getExchangeBean(dayUrl,
							DollaActivity.this);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));

				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void loadLoginData() {
		// Built from the token current at call time, so a reload from onResume after login uses
		// the new token.
		infoUrl = HttpUrl.infoUrl + access_token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					infoBean = dataParsing.getInfo(DollaActivity.this, infoUrl);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_INFO));

				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void init() {
		// Sizes scale with the screen width W. params1 is W*5/16 by W*100/320 and goes to the list
		// adapter, so W=720 gives 225 by 225. params2 is W by W*64/320, which is 720 by 144, and
		// goes to the two login rows.
		params1 = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth() * 5 / 16,
				AppFlag.getPhoneWidth() * 100 / 320);
		params2 = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(),
				AppFlag.getPhoneWidth() * 64 / 320);
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv.setOnRefreshListener(this);
		pblayout = (LinearLayout) findViewById(R.id.pblayout);
		top = (ImageView) findViewById(R.id.top);
		access_token = AppFlag.getAccess_token();
		// initHead must come after params2 is built, because it sets params2 on has_login and
		// go_to_login.
		initHead();
	}

	private void initHead() {
		headView = getLayoutInflater().inflate(R.layout.dolla_head, null);
		// The header is added before any adapter is set (the adapter is set later in case
		// HANDLE_PRODUCT), as older ListView versions require.
		lv.mRefreshableView.addHeaderView(headView);
		vp = (ViewPager) headView.findViewById(R.id.vp);
		ViewGroup.LayoutParams lp = vp.getLayoutParams();
		// The pager is 60% of the screen width tall, e.g. 432 px at a width of 720; the existing
		// LayoutParams object is changed in place.
		lp.height = (int) (AppFlag.getPhoneWidth() * 0.6);
		has_login = (LinearLayout) headView.findViewById(R.id.has_login);
		go_to_login = (LinearLayout) headView.findViewById(R.id.go_to_login);
		has_login.setLayoutParams(params2);
		go_to_login.setLayoutParams(params2);
		current_coin = (TextView) headView.findViewById(R.id.current_coin);
		today_coin = (TextView) headView.findViewById(R.id.today_coin);
		viewpageleft = (ImageView) headView.findViewById(R.id.viewpageleft);
		viewpageright = (ImageView) headView.findViewById(R.id.viewpageright);
		initvp();

	}

	private void initvp() {
		fragments = new ArrayList<Fragment>();
		// Page indices 0 and 1 match the dot logic in onPageSelected.
		fragments.add(new DollaVpFragmentOne(0, lp));
		fragments.add(new DollaVpFragmentTwo(1, lp));
		myViewPagerAdapter = new MyFragmentViewPagerAdapter(
				getSupportFragmentManager(), fragments);
		vp.setAdapter(myViewPagerAdapter);
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			/**
			 * arg0 : 0空闲，1拖动，2播放动画
			 */
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			/**
			 * arg0 :current page,arg1 :the offset when scroll,arg2 :the
			 * offset pixel when scroll
			 */

		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onPageSelected(int arg0) {
			/**
			 * modify the dot
			 */
			if (arg0 == 0) {
				viewpageleft.setBackgroundResource(R.color.viewpage_select);
				viewpageright.setBackgroundResource(R.color.viewpage_unselect);
			} else {
				viewpageleft.setBackgroundResource(R.color.viewpage_unselect);
				viewpageright.setBackgroundResource(R.color.viewpage_select);
			}

		}
	}

	// 生成模拟的百分数
	private void createCount() {
		// 随机生成百分比
		double temp = Math.random();
		// Each band turns a random value into a one-decimal percentage: under 100 coins gives
		// 0.0-9.9, 100-999 gives 10.0-29.9, 1000-9999 gives 30.0-79.9, and 10000 or more gives
		// 80.0-99.9. For example, count_rb 250 with temp 0.37 gives (int)74/10f+10 = 17.4. A count
		// of 0 or less matches no band and leaves count_percent unchanged.
		if (count_rb > 0 && count_rb < 100) {
			count_percent = (int) (temp * 100) / 10f;
		} else if (count_rb >= 100 && count_rb < 1000) {
			count_percent = (int) (temp * 200) / 10f + 10;
		} else if (count_rb >= 1000 && count_rb < 10000) {
			count_percent = (int) (temp * 500) / 10f + 30;
		} else if (count_rb >= 10000) {
			count_percent = (int) (temp * 200) / 10f + 80;
		}

	}

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * it binds to the main looper and messages from the worker threads are handled on the UI
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_INFO:
				// A null infoBean leaves both header rows as they are; only the progress layout is
				// hidden.
				if (infoBean != null) {
					go_to_login.setVisibility(View.GONE);
					has_login.setVisibility(View.VISIBLE);
					if (infoBean.getRp_coin() != null
							&& !"".equals(infoBean.getRp_coin())) {
						current_coin.setText("当前热币:" + infoBean.getRp_coin());
						// parseInt needs rp_coin to be a plain decimal integer.
						count_rb = Integer.parseInt(infoBean.getRp_coin());
						if (flag) {
							createCount();
							today_coin.setText("您击败了" + count_percent + "%的人");
							flag = false;
						}

					} else {
						current_coin.setText("当前热币:0");
						today_coin.setText("您击败了0%的人！");
					}
				}
				break;
			case SomeFlagCode.HANDLE_PRODUCT:
				// Every product message, including those after a refresh, builds a fresh adapter
				// over the newest list.
				dollaFragmentListViewAdapter = new DollaFragmentListViewAdapter(
						DollaActivity.this, exchangeBeans, params1);
				lv.setAdapter(dollaFragmentListViewAdapter);
				break;
			}
			// Runs after every message, including the unhandled HANDLE_ERROR.
			pblayout.setVisibility(View.GONE);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnval = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so this activity is not finished; instead the
			// shared radio group and tab host are moved to the main tab.
			AppFlag.getRadioGroup().findViewById(R.id.radio_main)
					.performClick();
			AppFlag.getTabHost().setCurrentTabByTag("main");
			returnval = true;
			break;
		default:
			returnval = super.onKeyDown(keyCode, event);
			break;
		}
		return returnval;
	}

	@Override
	public void onResume() {
		super.onResume();
		access_token = AppFlag.getAccess_token();
		// The token is read again on every resume, and the user info is reloaded only when a token
		// is present. The page is counted either way, as onPause ends it either way.
		MobclickAgent.onPageStart("热币商城"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		StatService.onResume(this);
		// Without a token, only the login row is shown and no request is made.
		if (access_token != null) {
			loadLoginData();
		} else {
			go_to_login.setVisibility(View.VISIBLE);
			has_login.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page and session tracking started in onResume.
		MobclickAgent.onPageEnd("热币商城");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The wait runs off the UI thread, and onPostExecute then runs on it.
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Resets the pager to page 0 and restarts both loads; the refresh indicator ends
				// at once, before the new data arrives.
				vp.setCurrentItem(0);
				loadLoginData();
				loadData();
				// 刷新完成
				lv.onRefreshComplete();
			}
		}.execute(null, null, null);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// 刷新过程类似上面的下拉刷新
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			// Pull-up only waits and ends the indicator; nothing is reloaded.
			@Override
			protected void onPostExecute(Void result) {
				// 刷新完成
				lv.onRefreshComplete();
			}
		}.execute(null, null, null);
	}
}
