/*
 * Home screen: a pull-to-refresh product list whose header holds a rotating ad pager, four fixed
 * theme images, two rows of theme thumbnails and an unread-count badge. onCreate starts six worker
 * threads (ads, count, three theme lists, products); each stores its result in a field and posts a
 * code to the main-thread handler, which builds or updates the views for it. Between onStart and
 * onStop, a single-thread scheduler advances the ad page every five seconds through the same
 * handler. judgeLoading reports failure if no loader has answered after 100 seconds. Taps on theme
 * images and ads open WebActivity when a token is present, or LoginActivity otherwise.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.application.BasicActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.myview.MyViewPager;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ADBean;
import com.rp.repai.vo.ProductBean;
import com.rp.repai.vo.ZhutiBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.yijia.ssg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for the top, layout-toggle, profile and theme image views, and as
 * the refresh listener for both pull directions of the list.
 */
public class ShouyeActivity extends BasicActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView ptrlv = null;
	private LinearLayout chaoliulayout,chaoMlayout,jianhuolayout,jianMlayout;
	private ImageView iv1,iv2_1,iv3_1,iv3_2;
	/**
	 * arg is the ad page whose dot is currently marked; dt is the ad count set in case HANDLE_AD.
	 * The dot for page p sits at dots[dt - 1 - p]; with dt = 3, page 0 uses dots[2] and page 2
	 * uses dots[0].
	 */
	private int arg = 0,dt;
	private DataParsing dataParsing = new DataParsing();
	private String access_token;
	private String app_oid;
	private ImageLoader imageLoader = new ImageLoader(this);
	/**
	 * Written by ScrollTask on the executor thread and by onPageSelected on the main thread; read
	 * by the ad tap handler to pick which ad to open.
	 */
	private int currentPage = 0;
	private MyViewPager mvpager;
	/**
	 * Each of these lists is assigned on a worker thread before its handler code is posted, and is
	 * read only from the handler and click listeners.
	 */
	private List<ADBean> adBeans = null;
	private List<ZhutiBean> zhutiBean = null;
	private List<ZhutiBean> zhutiBean2 = null;
	private List<ZhutiBean> zhutiBean3 = null;
	private List<ImageView> imageViews;
	private ImageView dot1,dot2,dot3,dot4,dot5,dot6,dot7,dot8,temaiImg,zhutiImg,chaoliuImg,jianhuoImg,Ilbtn;
	private ImageView[] dots;
	private LinearLayout[] ldots;
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout pblayout,ll_vPager,ll;
	/**
	 * Stays true until the handler receives any message; judgeLoading reads it to decide whether
	 * to report a load failure.
	 */
	public Boolean jlFlag = true;
	private ImageView top,titlePc;
	/**
	 * True selects the list layout with paramsList; false selects the image layout with paramsImg.
	 * Toggled by Ilbtn.
	 */
	private boolean img2list = true;
	int lastVisibleItemPosition = 0;
	private boolean isScrollUp = false;
	private RelativeLayout leftNumLayout;
	private TextView leftNum;
	/**
	 * Unread count from loadPCData; the badge is shown only while it is nonzero.
	 */
	private int pcNumber = 0;
	/**
	 * True until the first non-empty product result has created the adapter.
	 */
	private boolean isFirst = true;
	/**
	 * Screen width from AppFlag; every header size in setParams and in cases HANDLE_HEAD2 and
	 * HANDLE_HEAD3 is a fraction of it.
	 */
	private int width;
	private LinearLayout ll_dot,ldot1,ldot2,ldot3,ldot4,ldot5,ldot6,ldot7,ldot8;
	private MainContentListViewAdapter mainContentListViewAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Enables push delivery for this app through the Umeng push agent.
		mPushAgent.enable();
		//开启UMENG自动更新
		UmengUpdateAgent.update(this);
		// Registers this activity with MyApplication, whose exit() the back-key dialog calls.
		MyApplication.getInstance().addActivity(this);
		// A null token counts as logged out; the click handlers then route to LoginActivity.
		// onResume reads it again.
		this.access_token =AppFlag.getAccess_token();
		width = AppFlag.getPhoneWidth();
		// init must come before the loaders, because the handler cases use the views it finds.
		// Handler messages cannot run before onCreate returns, since both run on the main thread.
		// init also starts loadAd through initHead.
		init();
		loadPCData();
		loadHeadData();
		loadHeadData2();
		loadHeadData3();
		loadData();
		listener();
		// Arms the 100-second failure check after all loaders have started.
		judgeLoading();
	}
		
		private void init() {
			ptrlv =(PullToRefreshListView)findViewById(R.id.mylv);
			ptrlv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			ptrlv.setOnRefreshListener(this);
			pblayout = (LinearLayout) findViewById(R.id.pblayout);
			leftNumLayout = (RelativeLayout) findViewById(R.id.leftNumLayout);
			leftNum = (TextView) findViewById(R.id.leftNum);
			top = (ImageView) findViewById(R.id.top);
			Ilbtn =(ImageView)findViewById(R.id.Ilbtn);
			titlePc = (ImageView) findViewById(R.id.titlePc);
			// app_oid must be set here, before initHead calls loadAd, because the ad URL and the
			// later loader URLs append it.
			app_oid = AppInfoHelper.getAppoid(getApplicationContext());
			initHead();
		}
		private void initHead() {
			// The header is inflated with no parent, so the list gives it layout params when it is
			// added as a header.
			View headView = getLayoutInflater().inflate(
					 R.layout.nine_head, null);
			// The header is added here, before any adapter is set; the adapter is attached only
			// later in case HANDLE_PRODUCT.
			ptrlv.mRefreshableView.addHeaderView(headView);
			ll_vPager = (LinearLayout) headView.findViewById(R.id.ll_vPager);
			chaoliulayout = (LinearLayout) headView.findViewById(R.id.chaoliulayout);
			chaoMlayout = (LinearLayout) headView.findViewById(R.id.chaoMlayout);
			jianhuolayout = (LinearLayout) headView.findViewById(R.id.jianhuolayout);
			jianMlayout = (LinearLayout) headView.findViewById(R.id.jianMlayout);
			mvpager = (MyViewPager) headView.findViewById(R.id.mvpager);
			ll = (LinearLayout) headView.findViewById(R.id.ll);
			iv1 = (ImageView) headView.findViewById(R.id.iv1);
			iv2_1 = (ImageView) headView.findViewById(R.id.iv2_1);
			iv3_1 = (ImageView) headView.findViewById(R.id.iv3_1);
			iv3_2 = (ImageView) headView.findViewById(R.id.iv3_2);
			ll_dot = (LinearLayout) headView.findViewById(R.id.ll_dot);
			// Both arrays are filled in reverse layout order: index 0 holds l_dot8/dot8 and index
			// 7 holds l_dot1/dot1.
			ldot1 = (LinearLayout) headView.findViewById(R.id.l_dot8);
			ldot2 = (LinearLayout) headView.findViewById(R.id.l_dot7);
			ldot3 = (LinearLayout) headView.findViewById(R.id.l_dot6);
			ldot4 = (LinearLayout) headView.findViewById(R.id.l_dot5);
			ldot5 = (LinearLayout) headView.findViewById(R.id.l_dot4);
			ldot6 = (LinearLayout) headView.findViewById(R.id.l_dot3);
			ldot7 = (LinearLayout) headView.findViewById(R.id.l_dot2);
			ldot8 = (LinearLayout) headView.findViewById(R.id.l_dot1);
			ldots = new LinearLayout[]{ldot1,ldot2,ldot3,ldot4,ldot5,ldot6,ldot7,ldot8};
			dot1 = (ImageView) headView.findViewById(R.id.dot8);
			dot2 = (ImageView) headView.findViewById(R.id.dot7);
			dot3 = (ImageView) headView.findViewById(R.id.dot6);
			dot4 = (ImageView) headView.findViewById(R.id.dot5);
			dot5 = (ImageView) headView.findViewById(R.id.dot4);
			dot6 = (ImageView) headView.findViewById(R.id.dot3);
			dot7 = (ImageView) headView.findViewById(R.id.dot2);
			dot8 = (ImageView) headView.findViewById(R.id.dot1);
			dots = new ImageView[] { dot1, dot2, dot3, dot4, dot5,dot6,dot7,dot8 };
			setParams();
			loadAd();
		}
		/**
		 * Integer arithmetic multiplies before dividing, so truncation happens only once. With
		 * width 720: ll is full width by 356, ll_vPager 720x270, chaoMlayout 720x228, and
		 * jianMlayout 720x167 (720*67/288 = 167.5, truncated).
		 */
		private void setParams() {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, width*356/720);
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					width, width*3/8);
			LinearLayout.LayoutParams paramschao = new LinearLayout.LayoutParams(
					width, width*19/60);
			LinearLayout.LayoutParams paramsjian = new LinearLayout.LayoutParams(
					width, width*67/288);
			ll_vPager.setLayoutParams(params3);
			ll.setLayoutParams(params1);
			chaoMlayout.setLayoutParams(paramschao);
			jianMlayout.setLayoutParams(paramsjian);

		}

		private void loadAd(){
			// The result goes to adBeans and is announced with HANDLE_AD. A failure posts
			// HANDLE_ERROR, which still hides the progress bar. Refresh does not call loadAd
			// again.
			final String adUrl = HttpUrl.ad_path+"&app_oid="+app_oid;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						adBeans = dataParsing.getNewAd(getApplicationContext(), adUrl);
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_AD));
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
						e.printStackTrace();
					}

				}
			}).start();

		}
		/**
		 * These two initializers run when the activity object is built, before onCreate, so they
		 * read AppFlag.getPhoneWidth() earlier than width does. With 720 they give 225x225 list
		 * images and 337x337 grid images (720*15/32 = 337.5, truncated).
		 */
		LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth() * 5/16,AppFlag.getPhoneWidth() *5/16);
		LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth() * 15/32,AppFlag.getPhoneWidth() * 15/32);
		private List<ProductBean> productBeans;

		private void loadPCData() {
			String headUrl = HttpUrl.PCALLNUMBER
					+ "&access_token="+AppFlag.getAccess_token();
			Log.i("message", "开始请求消息中心");
		Log.i("message", "消息中心地址＝＝" + HttpUrl.PCALLNUMBER);
			// onCreate, onResume and every pull-down refresh call this, so several requests can be
			// in flight and each one overwrites pcNumber.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// loadPCData also runs in onResume, which follows onCreate, so on launch
						// the message count is requested twice. Failure hides the badge
						// (MEGALLNUMBERERROR).
						pcNumber = dataParsing.getPCAllNumber(headUrl, ShouyeActivity.this);
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.MEGALLNUMBER));
					} catch (Exception e) {
						System.out.println("***************加载头部出错");
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.MEGALLNUMBERERROR));
						e.printStackTrace();
					}
				}
			}).start();
		}

		/**
		 * loadHeadData, loadHeadData2, loadHeadData3 and loadData all request the same URL. They
		 * differ only in the DataParsing method, the field written and the code posted.
		 */
		private void loadHeadData() {
			String headUrl = HttpUrl.main_path + "&app_oid=" + app_oid;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						zhutiBean = dataParsing.getZhuti(headUrl, ShouyeActivity.this); // 获取头部分页信息
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_HEAD));
					} catch (Exception e) {
						System.out.println("***************加载头部出错");
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
						e.printStackTrace();
					}
				}
			}).start();
		}
		private void loadHeadData2() {
			String headUrl = HttpUrl.main_path + "&app_oid=" + app_oid;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						zhutiBean2 = dataParsing.getZhuti2(headUrl, ShouyeActivity.this); // 获取头部分页信息
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_HEAD2));
					} catch (Exception e) {
						System.out.println("***************加载头部出错");
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
						e.printStackTrace();
					}
				}
			}).start();
		}
	private void loadHeadData3() {
		String headUrl = HttpUrl.main_path + "&app_oid=" + app_oid;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					zhutiBean3 = dataParsing.getZhuti3(headUrl, ShouyeActivity.this); // 获取头部分页信息
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_HEAD3));
				} catch (Exception e) {
					System.out.println("***************加载头部出错");
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}
		/**
		 * The product list goes to productBeans and is announced with HANDLE_PRODUCT. Pull-down
		 * refresh calls this again to replace the list.
		 */
		private void loadData() {
			String dayUrl =HttpUrl.main_path +"&app_oid="+app_oid;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						productBeans = dataParsing.getProductBean(dayUrl,
								getApplicationContext());
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
						e.printStackTrace();
					}
				}
			}).start();
		}
		
/**
 * Called only from case HANDLE_AD when there are at most eight ads. It builds one ImageView per ad
 * in the same order as adBeans, so MyAdapter can index both lists with one position. It also sets
 * imageViews, which lets ScrollTask begin advancing pages.
 */
protected void setAd() {
			imageViews = new ArrayList<ImageView>();
			for (int i = 0; i < adBeans.size(); i++) {
				ImageView imageView = new ImageView(ShouyeActivity.this);
				imageLoader.DisplayImage(adBeans.get(i).getAdImage(),ShouyeActivity.this,imageView,400,0,false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
			}

			mvpager.setAdapter(new MyAdapter());
			mvpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
				
					currentPage = position;
					// Mirrors the eight-dot limit in HANDLE_AD. Example with dt = 3, moving from
					// page 0 to page 1: dots[2] goes back to white, arg becomes 1, and dots[1] is
					// marked.
					if (dt < 9) {
						dots[dt - 1 - arg].setBackgroundResource(R.drawable.lunbo_dot_white);
						arg = position;
						dots[dt - 1 - position].setBackgroundResource(R.drawable.lunbo_dot_kong);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// 1.执行轮播图的切换操作
			// 2.执行一个单一线程的线程池
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// 3.执行一个轮播图片的定时任务
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1,
					5, TimeUnit.SECONDS);
		}

		@Override
		public void onStop() {
			// Shutdown stops further scheduled ticks while the activity is hidden; onStart creates
			// a fresh executor.
			super.onStop();
			// 1.关闭线程池操作
			scheduledExecutorService.shutdown();
		}

		private class ScrollTask implements Runnable {

			@Override
			public void run() {
				// This runs on the executor thread, so it only advances currentPage (wrapping to 0
				// after the last ad) and posts HANDLE_SCROLLTASK; the page change itself happens on
				// the main thread.
				synchronized (mvpager) {
					// 广告图尚未加载时跳过，避免异常终止定时任务
					if (imageViews == null || imageViews.isEmpty()) {
						return;
					}
					currentPage = (currentPage + 1) % imageViews.size();
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_SCROLLTASK));
				}
			}

		}

		// 监听
		private void listener() {
			// The top, Ilbtn and titlePc views are found in init, and the four theme images in
			// initHead, so this must run after init.
			top.setOnClickListener(this);
			Ilbtn.setOnClickListener(this);
			titlePc.setOnClickListener(this);
			ptrlv.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// At idle, past the first two positions, the top button is shown only
							// if the last movement was toward the start of the list.
							if (view.getFirstVisiblePosition() > 1) {
								if (isScrollUp) {
									top.setVisibility(View.VISIBLE);
								} else {
									top.setVisibility(View.INVISIBLE);
								}
							}
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							System.out.println("正在滑动...");
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							System.out.println("开始滚动...");
							// A fling always hides the top button; at idle it returns only if the
							// last movement was toward the start.
							top.setVisibility(View.INVISIBLE);
							break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// A smaller first visible position means the list moved toward its start,
					// which sets isScrollUp.
					if (firstVisibleItem > lastVisibleItemPosition) {
						isScrollUp = false;
					}
					if (firstVisibleItem < lastVisibleItemPosition) {
						isScrollUp = true;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			});
			iv1.setOnClickListener(this);
			iv2_1.setOnClickListener(this);
			iv3_1.setOnClickListener(this);
			iv3_2.setOnClickListener(this);
			mvpager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					// currentPage is the page shown by the pager or the next one chosen by
					// ScrollTask. A tap within SomeUtil.isFastClick()'s window is ignored.
					// Logged-out taps pass the ad link to LoginActivity with isweb 0, the same
					// extras the theme images use.
					if (adBeans != null) {
						String url = adBeans.get(currentPage).getAdLink();
						String title = adBeans.get(currentPage).getAdName();
						if(!SomeUtil.isFastClick()) {
							if(ShouyeActivity.this.access_token != null){
								Intent intent = new Intent(ShouyeActivity.this, WebActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
							}else{
								Intent intent = new Intent(ShouyeActivity.this, LoginActivity.class);
								intent.putExtra("url", url);
								intent.putExtra("isweb", 0);
								startActivity(intent);
							}
						}
					}
				}
			});
		}

	// 广告条
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count comes from adBeans while the views come from imageViews; setAd builds
			// imageViews from adBeans, so both have the same length.
			return adBeans.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((MyViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((MyViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity does not finish on its own; only
		// the dialog's confirm button calls MyApplication.exit().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("退出 示例商城？")
					.setMessage("您确定要退出示例商城吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface arg0, int arg1) {
									MyApplication.getInstance().exit();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {
									dialog.cancel();
								}
							}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
		@Override
		public void onResume() {
			super.onResume();
			// Reading the token again here means a return from LoginActivity sees the new login
			// state, and the badge count is requested again with it.
			this.access_token = AppFlag.getAccess_token();
			loadPCData();
			// The page-start and resume calls are paired with the page-end and pause calls in
			// onPause for the Umeng and Baidu statistics.
			MobclickAgent.onPageStart("热拍");
			MobclickAgent.onResume(this);
			StatService.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("热拍");
			MobclickAgent.onPause(this);
			StatService.onPause(this);
		}
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// doInBackground only waits two seconds off the main thread. onPostExecute then
			// restarts the loaders on the main thread and ends the refresh animation right away,
			// without waiting for their results.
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

				@Override
				protected void onPostExecute(Void result) {
					loadData();
					// The theme sections are re-requested only while still empty, because cases
					// HANDLE_HEAD2 and HANDLE_HEAD3 append new views on every result rather than
					// replacing them.
					if(zhutiBean==null||zhutiBean.size()==0){
						loadHeadData();
					}
					if(zhutiBean2==null||zhutiBean2.size()==0){
						loadHeadData2();
					}
					if(zhutiBean3==null||zhutiBean3.size()==0){
						loadHeadData3();
					}
					loadPCData();
						ptrlv.onRefreshComplete();
				}
			}.execute(new Void[] { null, null, null });
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Only waits two seconds, then ends the refresh animation; no data is loaded.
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

				@Override
				protected void onPostExecute(Void result) {
					ptrlv.onRefreshComplete();
				}
			}.execute(new Void[] { null, null, null });
		}
	//进度条管理
	public void judgeLoading(){
		// This local Handler hides the field handler. It is bound to the main thread's looper
		// because judgeLoading runs from onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(jlFlag){
					pblayout.setVisibility(View.GONE);
					showToast("加载失败");  
				}
			}
		}, 100000);
	}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.top:
					// Position 0 is the header view, so this returns the list to its very top.
					ptrlv.mRefreshableView.setSelectionFromTop(0, 0);
					top.setVisibility(View.INVISIBLE);
					break;
				case R.id.Ilbtn:
					// Ilbtn becomes visible only after the adapter exists (case HANDLE_PRODUCT), so
					// mainContentListViewAdapter is set whenever this runs. img2list false selects
					// the larger square paramsImg.
					if (img2list) {
						img2list = false;
						mainContentListViewAdapter.setFlag(img2list,paramsImg);
						Ilbtn.setBackgroundResource(R.drawable.list_btn);
					} else {
						img2list = true;
						mainContentListViewAdapter.setFlag(img2list,paramsList);
						Ilbtn.setBackgroundResource(R.drawable.img_btn);
					}
					mainContentListViewAdapter.notifyDataSetChanged();
					break;
				case R.id.titlePc:
					if(!SomeUtil.isFastClick()) {
						// With a token, the badge is hidden before opening PersionCenterActivity.
						// Without one, LoginActivity receives flag PERSIONCENTER.
						if(this.access_token !=null) {
							leftNumLayout.setVisibility(View.GONE);
							Intent intent = new Intent(this, PersionCenterActivity.class);
							startActivity(intent);

						}else {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("flag", SomeFlagCode.PERSIONCENTER);
							startActivity(intent);
						}
					}
					break;
				case R.id.iv1:
					if(zhutiBean !=null&&zhutiBean.size()>0) {
						if (!SomeUtil.isFastClick()) {
							if(this.access_token != null){
								Intent intent = new Intent(this, WebActivity.class);
								// Theme entries 0..3 map to iv1, iv2_1, iv3_1 and iv3_2, matching
								// case HANDLE_HEAD. With a token, the URL gets mainFix plus the
								// token; without one, login receives the URL with mainFix only and
								// isweb 0.
								intent.putExtra("url", zhutiBean.get(0).getUrl() + HttpUrl.mainFix+"&access_token=" + this.access_token);
								startActivity(intent);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", zhutiBean.get(0).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
							}
						}
					}

					break;
				case R.id.iv2_1:
					if(zhutiBean !=null&&zhutiBean.size()>0) {
						if (!SomeUtil.isFastClick()) {
							if(this.access_token != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", zhutiBean.get(1).getUrl() + HttpUrl.mainFix+"&access_token=" + this.access_token);
								startActivity(intent);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", zhutiBean.get(1).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
							}
						}
					}
					break;
				case R.id.iv3_1:
					if(zhutiBean !=null&&zhutiBean.size()>0) {
						if (!SomeUtil.isFastClick()) {
							if(this.access_token != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", zhutiBean.get(2).getUrl() + HttpUrl.mainFix+"&access_token=" + this.access_token);
								startActivity(intent);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", zhutiBean.get(2).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
							}

						}
					}
					break;
				case R.id.iv3_2:
					if(zhutiBean !=null&&zhutiBean.size()>0) {
						if (!SomeUtil.isFastClick()) {
							if(this.access_token != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", zhutiBean.get(3).getUrl() + HttpUrl.mainFix+"&access_token=" + this.access_token);
								startActivity(intent);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", zhutiBean.get(3).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
							}
						}
					}
					break;
			}
		}

	/**
	 * Built on the main thread when the activity is constructed, so handleMessage always runs
	 * there, whichever worker thread posted the message.
	 */
	Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Every message hides the progress bar and clears jlFlag, including the failure
				// codes MEGALLNUMBERERROR and HANDLE_ERROR. So judgeLoading reports failure only if
				// no loader has answered at all. Code HANDLE_ERROR has no case of its own.
				pblayout.setVisibility(View.GONE);
				jlFlag = false;
				switch (msg.what) {
					case SomeFlagCode.MEGALLNUMBERERROR:
						leftNumLayout.setVisibility(View.GONE);
						break;
					case SomeFlagCode.HANDLE_AD:
						if (adBeans != null) {
							// Example with five ads: dots[0..4] and ldots[0..4] become visible,
							// and dots[4] is marked for page 0.
							dt = adBeans.size();
							// More than eight ads do not fit the eight dot slots, so the whole dot
							// row is hidden and setAd is not called.
							if(dt>8){
								ll_dot.setVisibility(View.GONE);
							 }else {
								for (int i = 0; i < dt; i++) {
									dots[i].setVisibility(View.VISIBLE);
									ldots[i].setVisibility(View.VISIBLE);
								}
								// arg is 0 on the first load, so this marks slot dt-1, which is
								// the dot for page 0, as current, the way onPageSelected does.
								dots[dt - 1 - arg].setBackgroundResource(R.drawable.lunbo_dot_kong);
								setAd();
							}
						}
						break;
					case SomeFlagCode.HANDLE_SCROLLTASK:
						//设置当前页面
						mvpager.setCurrentItem(currentPage);
						break;
					case SomeFlagCode.HANDLE_PRODUCT:
						// The adapter is built once, on the first non-empty result, with
						// paramsList because img2list starts true. Later results hand it the
						// new list.
						if(productBeans.size()>0){
							if(isFirst){
								mainContentListViewAdapter = new MainContentListViewAdapter(ShouyeActivity.this,productBeans, paramsList);
								ptrlv.setAdapter(mainContentListViewAdapter);
								isFirst = false;
							}else {
								mainContentListViewAdapter.setList(productBeans);
								mainContentListViewAdapter.notifyDataSetChanged();
							}
							Ilbtn.setVisibility(View.VISIBLE);
						}
						break;
					case SomeFlagCode.HANDLE_HEAD:
						if(zhutiBean !=null&&zhutiBean.size()>0) {
							imageLoader.DisplayImage(zhutiBean.get(0).getPic(), ShouyeActivity.this, iv1, 1000, 0, "0");
							imageLoader.DisplayImage(zhutiBean.get(1).getPic(), ShouyeActivity.this, iv2_1, 1000, 0, "0");
							imageLoader.DisplayImage(zhutiBean.get(2).getPic(), ShouyeActivity.this, iv3_1, 0, 0, "0");
							imageLoader.DisplayImage(zhutiBean.get(3).getPic(), ShouyeActivity.this, iv3_2, 0, 0, "0");
						}
						break;
					case SomeFlagCode.HANDLE_HEAD2:
						// With width 720, each thumbnail is 180x228 with 10 px padding and a 10 px
						// bottom margin. Four thumbnails span the width, and the height equals
						// chaoMlayout's width*19/60.
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
								width*1/4, width*19/60);
						params2.setMargins(0,0,0,10);
						for (int i = 0; i < zhutiBean2.size(); i++) {
							ImageView iv = new ImageView(ShouyeActivity.this);
							iv.setPadding(10, 10, 10, 10);
							iv.setLayoutParams(params2);
							chaoliulayout.addView(iv);
							imageLoader.DisplayImage(zhutiBean2.get(i).getPic(),ShouyeActivity.this,iv,0,0,"0");
							// The anonymous listener can capture only a final local, so the loop
							// index is copied. Each thumbnail then opens FenLeiActivity with its
							// own entry's text and url, with no token check.
							final int index = i;
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!SomeUtil.isFastClick()) {
										Intent intent = new Intent(ShouyeActivity.this, FenLeiActivity.class);
										intent.putExtra("text", zhutiBean2.get(index).getText());
										intent.putExtra("url", zhutiBean2.get(index).getUrl());
										startActivity(intent);
									}
								}
							});
						}
						break;
					case SomeFlagCode.HANDLE_HEAD3:
						// With width 720, each thumbnail is 360x167, two per screen width,
						// matching jianMlayout's height of width*67/288.
						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
								width*1/2, width*67/288);
						params3.setMargins(0,0,0,10);
						for (int i = 0; i < zhutiBean3.size(); i++) {
							ImageView iv = new ImageView(ShouyeActivity.this);
							iv.setPadding(10, 10, 10, 10);
							iv.setLayoutParams(params3);
							jianhuolayout.addView(iv);
							imageLoader.DisplayImage(zhutiBean3.get(i).getPic(),ShouyeActivity.this,iv,0,0,"0");
							final int index = i;
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!SomeUtil.isFastClick()) {
										Intent intent = new Intent(ShouyeActivity.this, FenLeiActivity.class);
										intent.putExtra("text", zhutiBean3.get(index).getText());
										intent.putExtra("url", zhutiBean3.get(index).getUrl());
										startActivity(intent);
									}
								}
							});
						}
						break;
					case SomeFlagCode.MEGALLNUMBER:
								Log.i("message", "pcNumber=="+pcNumber);
								// Example: pcNumber 3 shows the badge with the text 3; a count of
								// 0 hides it.
								if(pcNumber!=0){
									leftNumLayout.setVisibility(View.VISIBLE);
									leftNum.setText(""+pcNumber);
								}else{
									leftNumLayout.setVisibility(View.GONE);
								}
						break;
				}
			};
		};


}
