/*
 * Shows the message-center list in a pull-to-refresh list. loadData fetches the entries on a
 * worker thread into mList and posts PERSIONCENTER or HANDLE_ERROR. The handler then hides the
 * progress layout and either installs a new adapter or shows a network-error toast. Only pull-down
 * refresh is set, and it reloads after a two-second wait. Clicking an entry of type "3" while a
 * token is present opens a MeChat conversation.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCOptions;
import com.rp.repai.adapter.PersonCenterAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.PersonCenterInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.yijia.ssg.R;

import java.util.List;

public class PersionCenterActivity extends SwipeBackActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private ImageView titleLeftImage;
	private TextView titleText;
	
	//分页布局
	private PullToRefreshListView pcListView;
	/**
	 * Written by the loader thread and read on the UI thread after its message; null after a
	 * failed load.
	 */
	private List<PersonCenterInfo> mList;
	private DataParsing dataParsing = new DataParsing();
	private LinearLayout pbLayout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persioncenter);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Push is enabled and an update check is started on every creation.
		mPushAgent.enable();
		UmengUpdateAgent.update(this);
		MyApplication.getInstance().addActivity(this);
		
		pcListView = (PullToRefreshListView) findViewById(R.id.pcListView);
		// Only pull-down mode is set here.
		pcListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pcListView.setOnRefreshListener(this);
		pcListView.setOnItemClickListener(this);
		
		pbLayout = (LinearLayout) findViewById(R.id.pbLayout);
		titleText=(TextView) findViewById(R.id.title);
		titleText.setText("消息中心");
		titleLeftImage=(ImageView) findViewById(R.id.titleLeftImage);
		titleLeftImage.setBackgroundResource(R.drawable.web_back_selector);
		titleLeftImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		loadData();
	}
	private void loadData() {
		// The URL already carries a query string, hence the "&" before the token.
		final String pcUrl = HttpUrl.persioncenter+"&access_token="+AppFlag.getAccess_token();
		new Thread(new Runnable() {
			public void run() {
				try {
					mList = dataParsing.getPCInfo(pcUrl, PersionCenterActivity.this);
					// A null list is a failed load.
					if(mList != null){
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.PERSIONCENTER));
					}else{
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));// 通知UI线程,有网络错误
					e.printStackTrace();
				}
			}
		}).start();
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message ends the progress display, on success or on error.
			pbLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case SomeFlagCode.PERSIONCENTER:
				// A new adapter for every list, so an empty one clears the rows of the last.
				PersonCenterAdapter personCenterAdapter=new PersonCenterAdapter(mList,PersionCenterActivity.this);
				pcListView.setAdapter(personCenterAdapter);
				
				break;
			case SomeFlagCode.HANDLE_ERROR:
				Toast.makeText(PersionCenterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Waits two seconds, then starts loadData and ends the refresh animation right away. The list
	 * updates later, when message PERSIONCENTER arrives.
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
				pcListView.onRefreshComplete();
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Ends the refresh animation after two seconds without loading anything.
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
				pcListView.onRefreshComplete();
			}
		}.execute(null, null, null);
	}
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// mList is null after a failed load, while the rows of the last list are still shown.
		if (!SomeUtil.isFastClick() && mList != null) {
			// List positions are one ahead of mList indices: the row at position 1 is
			// mList.get(0). A type counts as "3" by identity or by equals.
			if(mList.get(position-1).getType() == "3" || mList.get(position-1).getType().equals("3")){
				String userId = AppFlag.getAccess_token();
				if(userId != null){
					// Seconds since the epoch; for example, 1700000000123 ms becomes "1700000000".
					long timestamp = System.currentTimeMillis() / 1000;
					String time = String.valueOf(timestamp);
					String prefix = "RP";
					// The digest input is "RP", the seconds, the app id and the token, joined with
					// no separators.
					SomeUtil.getMd5(prefix+time+AppInfoHelper.getAppoid(PersionCenterActivity.this)+userId);
					//美洽接入
					MCOnlineConfig config = new MCOnlineConfig();
			        MCClient.getInstance().startMCConversationActivity(config);
			        MCOptions options = new MCOptions(this);
					options.setShowAgentJoinEvent(false);
				}
			}
		}
    }
	public void onResume() {
		super.onResume();
		// Paired with onPause under the same page name, for both Umeng and Baidu StatService.
		MobclickAgent.onPageStart("消息中心");
		MobclickAgent.onResume(this);
		
		StatService.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息中心");
		MobclickAgent.onPause(this);
		
		StatService.onPause(this);
	}
}
