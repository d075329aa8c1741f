/*
 * Shows the list for one message-centre entry. onCreate reads the extras, sets the title and back
 * arrow, and starts loadData. loadData fetches mList on a worker thread and posts HANDLE_PRODUCT.
 * The handler hides the progress layout, then either sets a PersonCenterDetailAdapter built with
 * the "type" extra or shows the no-data text.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.adapter.PersonCenterDetailAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.stickylistheaders.StickyListHeadersListView;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.vo.PersonCenterDetailDataInfo;
import com.yijia.ssg.R;

import java.util.List;

/**
 * Messages of one message-centre entry (extras "text", "url", "type"), each time group under its
 * own sticky header; a count of zero shows 没有数据.
 */
public class PersonCenterDetailActivity extends Activity {

	private ImageView titleLeftImage;
	private TextView titleText;
	private StickyListHeadersListView detailListView;
	private TextView noData;
	private LinearLayout pblayout;
	/**
	 * Address handed to getPCDetailInfo; type is passed unchanged to the adapter.
	 */
	private String url;
	private String type;
	/**
	 * Filled by the loader thread and read in the handler.
	 */
	private List<PersonCenterDetailDataInfo> mList;
	private DataParsing dataParsing = new DataParsing();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenterdetail);
		MyApplication.getInstance().addActivity(this);

		url = getIntent().getStringExtra("url");
		type = getIntent().getStringExtra("type");
		detailListView = (StickyListHeadersListView) findViewById(R.id.detailListView);
		noData = (TextView) findViewById(R.id.noData);
		pblayout = (LinearLayout) findViewById(R.id.pblayout);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getIntent().getStringExtra("text"));
		titleLeftImage = (ImageView) findViewById(R.id.titleLeftImage);
		titleLeftImage.setBackgroundResource(R.drawable.web_back_selector);
		titleLeftImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		loadData();
	}

	private void loadData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The list is handed over through the mList field; the message carries only
					// the what code.
					mList = dataParsing.getPCDetailInfo(url, PersonCenterDetailActivity.this);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					// The handler has no case for this code, but it still hides the progress
					// layout before its switch.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));// 通知UI线程,有网络错误
					e.printStackTrace();
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress layout is hidden before the switch, so every message stops the spinner,
			// the error message included.
			pblayout.setVisibility(View.GONE);
			switch (msg.what) {
			case SomeFlagCode.HANDLE_PRODUCT:
				// getPCDetailInfo gives null for a count of zero.
				if (mList != null) {
					detailListView.setAdapter(new PersonCenterDetailAdapter(mList, type,
							PersonCenterDetailActivity.this));
				} else {
					noData.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
}
