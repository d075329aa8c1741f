/*
 * Shows one category's product list, loaded from the URL in the "url" intent extra, under a title
 * image and a header image chosen by the text after the URL's first "=". onCreate wires the views
 * and listeners and starts loadData, whose worker thread stores productBeans and then posts
 * FENGLEI. The main-thread handler hides the progress layout and then creates the list adapter or
 * gives it the new list. A toggle button switches the adapter between two item sizes, a top button
 * returns to the start of the list, and pull-down refresh reloads the same URL after a two-second
 * wait.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.yijia.ssg.R;

import java.util.List;

public class FenLeiActivity extends SwipeBackActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private String urlString;
	private DataParsing dataParsing = new DataParsing();
	private List<ProductBean> productBeans;
	private PullToRefreshListView pcListView;
	private MainContentListViewAdapter mainContentListViewAdapter;
	private ImageView titleText, titleLeftImage, top, viewModeButton;
	private LinearLayout pbLayout;
	ImageView headImageView;
	RelativeLayout imageLayout;
	ImageLoader imageLoader;
	/**
	 * lastVisibleItemPosition holds the first visible position from the previous onScroll call and
	 * is used to tell the scroll direction.
	 */
	int lastVisibleItemPosition = 0, imgIndex;

	/**
	 * flag true means list mode (paramsList) and false means image mode (paramsImg); isFirst stays
	 * true until the first non-empty result builds the adapter.
	 */
	private boolean isScrollUp = false, isFirst = true, flag = true;
	/**
	 * Item sizes come from the screen width W and are fixed when the activity object is built.
	 * W=720 gives 225 square in list mode, 337 square in image mode, and a 720 by 157 header image
	 * (5040/32 rounded down).
	 */
	LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 5 / 16, AppFlag.getPhoneWidth() * 5 / 16);
	LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 15 / 32, AppFlag.getPhoneWidth() * 15 / 32);
	RelativeLayout.LayoutParams paramsHeadImg = new RelativeLayout.LayoutParams(
			AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth() * 7 / 32);

	String lastCode = "";
	/**
	 * Base paths; onCreate appends lastCode and ".png" to each.
	 */
	String titleImg = "http://api.shop.example/catalog/title";
	String headImg = "http://api.shop.example/catalog/classic";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlei);
		imageLoader = new ImageLoader(this.getApplicationContext());
		pcListView = (PullToRefreshListView) findViewById(R.id.pcListView);
		pcListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pcListView.setOnRefreshListener(this);
		View headView = getLayoutInflater().inflate(R.layout.item_imageview,
				null);
		pcListView.mRefreshableView.addHeaderView(headView);
		imageLayout = (RelativeLayout) headView.findViewById(R.id.imageLayout);
		headImageView = (ImageView) headView.findViewById(R.id.imageView1);
		pbLayout = (LinearLayout) findViewById(R.id.pbLayout);
		top = (ImageView) findViewById(R.id.top);
		viewModeButton = (ImageView) findViewById(R.id.Ilbtn);
		urlString = getIntent().getStringExtra("url");
		// Everything after the first "=" becomes lastCode, so "...?cid=12" gives "12"; with no
		// "=", indexOf returns -1 and the whole URL is used.
		int temp = urlString.indexOf("=");
		lastCode = "" + urlString.substring(temp + 1, urlString.length());
		Log.i("message", "lastCode" + lastCode);
		titleText = (ImageView) findViewById(R.id.title);
		titleLeftImage = (ImageView) findViewById(R.id.titleLeftImage);

		titleLeftImage.setBackgroundResource(R.drawable.back_iv);
		loadData();
		pcListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					System.out.println("开始滚动...");
					top.setVisibility(View.INVISIBLE);

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The top button shows only when scrolling stops past position 1 and the last
					// movement was toward the start of the list; at position 0 or 1 its visibility
					// is left as it was.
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
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 记录滚动方向
				if (firstVisibleItem > lastVisibleItemPosition) {
					isScrollUp = false;
				}
				if (firstVisibleItem < lastVisibleItemPosition) {
					isScrollUp = true;
				}
				lastVisibleItemPosition = firstVisibleItem;

			}

		});
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pcListView.mRefreshableView.setSelectionFromTop(0, 0);
				top.setVisibility(View.INVISIBLE);

			}
		});
		viewModeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// setFlag gives the adapter the new mode and item size, and notifyDataSetChanged
				// then redraws the rows with them.
				if (flag) {
					flag = false;
					mainContentListViewAdapter.setFlag(flag, paramsImg);
					viewModeButton.setBackgroundResource(R.drawable.list_btn);
				} else {
					flag = true;
					mainContentListViewAdapter.setFlag(flag, paramsList);
					viewModeButton.setBackgroundResource(R.drawable.img_btn);
				}
				mainContentListViewAdapter.notifyDataSetChanged();

			}
		});
		titleLeftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FenLeiActivity.this.finish();
			}
		});
		// Both images are requested straight away; they do not depend on the product list.
		imageLoader.DisplayImage(titleImg + lastCode + ".png", this, titleText,
				0, 0, false);
		imageLoader.DisplayImage(headImg + lastCode + ".png", this,
				headImageView, 0, 0, false);
		imageLayout.setLayoutParams(paramsHeadImg);
	}

	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					productBeans = dataParsing.getProductBean(urlString,
							FenLeiActivity.this);
					// A null result posts nothing, so the progress layout stays visible; only an
					// exception posts HANDLE_ERROR.
					if (productBeans != null) {
						handler.sendMessage(handler
								.obtainMessage(SomeFlagCode.FENGLEI));
					}

				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress layout is hidden for every message, including HANDLE_ERROR.
			pbLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case SomeFlagCode.FENGLEI:
				// An empty list leaves the list and the mode button unchanged.
				if (productBeans.size() > 0) {
					// The adapter is created only on the first non-empty result; later results
					// hand it the new list. The mode button becomes visible here, after the
					// adapter exists.
					if (isFirst) {
						mainContentListViewAdapter = new MainContentListViewAdapter(
								FenLeiActivity.this, productBeans, paramsList);
						pcListView.setAdapter(mainContentListViewAdapter);
						isFirst = false;
					} else {
						mainContentListViewAdapter.setList(productBeans);
						mainContentListViewAdapter.notifyDataSetChanged();
					}
					viewModeButton.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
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
				// Reloads the same URL; the refresh indicator ends at once, before the reload
				// finishes.
				loadData();
				// 刷新完成
				pcListView.onRefreshComplete();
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
				pcListView.onRefreshComplete();
			}
		}.execute(null, null, null);
	}
}
