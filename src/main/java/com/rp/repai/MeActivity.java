/*
 * Runs the user's personal page. The page shows the profile name, the coin balance, the avatar and
 * per-status order counts, plus entries to order lists, other web pages, favorites, chat and a
 * phone dialog. onCreate binds the views, sizes three rows from the screen width, starts three
 * background loads and wires the click listeners. onResume rereads the token from AppFlag and
 * either shows the logged-out state or starts the loads again. Each load runs on its own thread,
 * stores its result in a field and posts a code to handler, which updates the views on the UI
 * thread.
 */
package com.rp.repai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCOptions;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.InfoBean;
import com.rp.repai.vo.NumBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yijia.ssg.R;

public class MeActivity extends Activity {

	private LinearLayout ll0, ll1, ll2;
	private RelativeLayout  checkallorder, layout1, layout2, layout3, layout4,
			layout5;
	private RelativeLayout tv1_1, tv1_2, tv1_3, tv1_4, tv2_1, tv2_2, tv2_3, tv2_4;
	private RelativeLayout tv1_layout, tv2_layout, tv3_layout;
	private RelativeLayout head;

	private TextView set, zhanghao, rebi, tv1_num, tv2_num, tv3_num;
	private ImageView login, portrait;
	private String infoUrl;
	private String numUrl;
	private String user_avatar_url;
	/**
	 * Written by loadData's worker thread and read by handler. It stays null until a load
	 * succeeds, and handler skips the profile update while it is null.
	 */
	private InfoBean infoBean = null;
	private NumBean numBean = null;
	/**
	 * Null means logged out. onCreate and onResume refresh it from AppFlag, and every listener
	 * checks it at click time, so clicks follow the value read at the last resume.
	 */
	private String access_token = null;
	private String user_avatar;

	private DataParsing dataParsing = new DataParsing();

	private LinearLayout.LayoutParams params0, params1;

	public ImageLoader imageLoader = new ImageLoader(this);
	/**
	 * Size handed to ImageLoader.DisplayImage when the avatar is drawn into portrait.
	 */
	private int imageSize = 220;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_me);
		// Reports the start of the app to PushAgent each time this activity is created.
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		
		// Adds this activity to the list kept by MyApplication.
		MyApplication.getInstance().addActivity(this);
		access_token = AppFlag.getAccess_token();
		// init must run before the loads and listener(), because handler and every click listener
		// dereference the view fields that init fills.
		init();		
		
		// The loads start even when the token is null, and Java string concatenation then appends
		// the text "null" to each URL.
		loadData();
		loadHead();
		loadNum();

		listener();
	}

	private void listener() {
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click is dropped whenever SomeUtil.isFastClick() returns true; the same guard
				// opens most listeners below.
				if (SomeUtil.isFastClick()) {
					return;
				}

				Intent intent = new Intent(MeActivity.this, LoginActivity.class);
				// The login screen gets flag 4 here, with no url extra, unlike the order and web
				// entries.
				intent.putExtra("flag", 4);
				startActivity(intent);

			}
		});

		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (SomeUtil.isFastClick()) {
					return;
				}

				Intent intent = new Intent(MeActivity.this,
						SettingActivity.class);
				startActivity(intent);
				// Plays the slide animations in place of the default transition when the settings
				// screen opens.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

			}
		});

		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				// Order list with type=0 and pay=weixin. Its pending count, numBean.getType0(), is
				// the badge in tv1_layout.
				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					// When logged in, the token is appended to the URL. When logged out,
					// LoginActivity gets the same URL without a token plus isweb 0, and those
					// extras let it open the page after login.
					intent.putExtra("url", HttpUrl.oderstatus + "&"
							+ "access_token=" + access_token + "&"
							+ "pay=weixin&type=0");
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url",
							HttpUrl.oderstatus + "&" + "pay=weixin&type=0");
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}

			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				// type=3 pairs with numBean.getType3(), which handler shows in tv2_layout.
				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					intent.putExtra("url", HttpUrl.oderstatus + "&"
							+ "access_token=" + access_token + "&type=3");
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.oderstatus + "&" + "type=3");
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				// type=4 pairs with numBean.getType4(), which handler shows in tv3_layout.
				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					intent.putExtra("url", HttpUrl.oderstatus + "&"
							+ "access_token=" + access_token + "&type=4");
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.oderstatus + "&" + "type=4");
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});
		layout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				// type=5 has no count badge on this page.
				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					intent.putExtra("url", HttpUrl.oderstatus + "&"
							+ "access_token=" + access_token + "&type=5");
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.oderstatus + "&" + "type=5");
					intent.putExtra("isweb", "0");
					startActivity(intent);
				}
			}
		});

		layout5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				// type=10 also has no count badge.
				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					intent.putExtra("url", HttpUrl.oderstatus + "&"
							+ "access_token=" + access_token + "&type=10");
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.oderstatus + "&" + "type=10");
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		tv1_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					// WebActivity gets flag 4 for these account pages; the order-list entries
					// above pass no flag.
					intent.putExtra("flag", 4);
					intent.putExtra("url", HttpUrl.duihuan + "&"
							+ "access_token=" + access_token);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.duihuan);
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		tv1_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					intent.putExtra("flag", 4);
					intent.putExtra("url", HttpUrl.rebi + "&" + "access_token="
							+ access_token);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.rebi);
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		tv1_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					intent.putExtra("flag", 4);
					intent.putExtra("url", HttpUrl.jiangpin + "&"
							+ "access_token=" + access_token);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.jiangpin);
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		tv1_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				if (access_token != null) {
					// Favorites open a native screen, not a web page. A logged-out click passes
					// SomeFlagCode.COLLECT to LoginActivity instead of a URL.
					Intent intent = new Intent(MeActivity.this,
							CollectActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("flag", SomeFlagCode.COLLECT);
					startActivity(intent);
				}
			}
		});

		tv2_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					intent.putExtra("flag", 4);
					intent.putExtra("url", HttpUrl.address + "&"
							+ "access_token=" + access_token);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.address);
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		tv2_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				if (access_token != null) {
					Intent intent = new Intent(MeActivity.this,
							WebActivity.class);
					intent.putExtra("flag", 4);
					// This entry alone adds a second extra, flag2, next to flag.
					intent.putExtra("flag2", 4);
					intent.putExtra("url", HttpUrl.weidian + "&"
							+ "access_token=" + access_token);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("url", HttpUrl.weidian);
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		// 在线客服
		tv2_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				// Chat needs a login. A logged-out click passes SomeFlagCode.KEFU to LoginActivity
				// instead of a URL.
				if(access_token != null){
					MCOptions options = new MCOptions(MeActivity.this);
					options.setShowAgentJoinEvent(false);
					MCOnlineConfig onlineConfig = new MCOnlineConfig();
					// Opens the chat screen through the MCClient singleton with a fresh
					// MCOnlineConfig.
					MCClient.getInstance().startMCConversationActivity(onlineConfig);	

				//未登录状态 跳转至登录页
				}else{
				    Intent intent = new Intent(MeActivity.this,
				    						LoginActivity.class); 
				    intent.putExtra("flag", SomeFlagCode.KEFU);
					startActivity(intent);
				}
			}
		});

		tv2_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This listener has no fast-click guard. It builds a two-button dialog each time
				// it is tapped.
				new AlertDialog.Builder(MeActivity.this)
						.setTitle("欢迎致电示例客服").setMessage("(400)000-0000")
						.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_CALL places the call directly with the tel: URI, without
								// first showing the dialer.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:(400)000-0000"));
								startActivity(intent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel only closes the dialog.
								dialog.cancel();

							}
						}).create().show();

			}
		});

		portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				Intent intent = new Intent(MeActivity.this, NewMyInfoActivity.class);
				// Sends the name currently on screen, which is the nickname or the phone fallback
				// set by handler, plus the birthday and sex from infoBean.
				intent.putExtra("alias", zhanghao.getText().toString());
				intent.putExtra("birth", infoBean.getRp_birthday());
				intent.putExtra("sex", infoBean.getRp_sex());
				startActivity(intent);
			}
		});

		checkallorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (SomeUtil.isFastClick()) {
					return;
				}

				// Unlike the other order entries, this one has no token check. It adds
				// app_channel, shce and the app_oid from AppInfoHelper, so a logged-out tap sends
				// access_token=null.
				Intent intent = new Intent(MeActivity.this, WebActivity.class);
				intent.putExtra("url", HttpUrl.oderstatus + "&"
						+ "access_token=" + access_token + "&"
						+ "app_channel=android&shce=zouyijie&app_oid="
						+ AppInfoHelper.getAppoid(MeActivity.this));
				startActivity(intent);

			}
		});

	}

	private void loadData() {
		// Rebuilt on every call so that it carries the token read at the latest onResume.
		infoUrl = HttpUrl.infoUrl + access_token;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Any exception from fetching or parsing is turned into a HANDLE_ERROR
					// message, so the UI thread always gets one message per load.
					infoBean = dataParsing.getInfo(MeActivity.this, infoUrl);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_INFO));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();

	}

	private void loadHead() {
		// Same endpoint as loadData. getAvatar takes only the avatar address from that response.
		user_avatar_url = HttpUrl.infoUrl + access_token;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					user_avatar = dataParsing.getAvatar(MeActivity.this,
							user_avatar_url);
					// HANDLE_HEAD is posted even when getAvatar returns null; handler then skips
					// drawing.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_HEAD));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void loadNum() {
		numUrl = HttpUrl.numUrl + access_token;

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// numBean is assigned before the message is posted, so handler reads the new
					// value.
					numBean = dataParsing.getNum(MeActivity.this, numUrl);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_NUM));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread. Worker threads only assign a field and then post a code: HANDLE_INFO
	 * for profile, HANDLE_HEAD for avatar, HANDLE_NUM for counts, HANDLE_ERROR for any failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// HANDLE_ERROR from any of the three loads falls through into HANDLE_INFO. A failure
			// therefore redraws the profile from an earlier infoBean if one exists, and otherwise
			// changes nothing.
			switch (msg.what) {

			case SomeFlagCode.HANDLE_ERROR:
			case SomeFlagCode.HANDLE_INFO:
				if (infoBean != null) {
					// A loaded profile swaps the login button for the head block, the reverse of
					// the logged-out branch in onResume.
					login.setVisibility(View.GONE);
					head.setVisibility(View.VISIBLE);

					// The nickname is used unless it is null, empty or the literal text "null".
					// For example, a nick of "null" makes the phone number appear instead.
					if(infoBean.getRp_nick()!=null && 
						!"".equals(infoBean.getRp_nick()) &&
						!"null".equals(infoBean.getRp_nick())){
						zhanghao.setText(infoBean.getRp_nick());
					}else{
						zhanghao.setText(infoBean.getRp_phone());
					}

					// An empty coin string shows as zero. Any other value is shown as received,
					// followed by the unit text.
					if (infoBean.getRp_coin().equals("")) {
						rebi.setText("0热币");
					} else {
						rebi.setText(infoBean.getRp_coin() + "热币");
					}

				}
				break;

			case SomeFlagCode.HANDLE_HEAD:
				if (user_avatar != null) {
					// R.drawable.touxiang is the default image for DisplayImage; the last argument
					// "2" is passed through unchanged.
					imageLoader.DisplayImage(user_avatar, MeActivity.this,
							portrait, imageSize, R.drawable.touxiang, "2");
				}
				break;

			case SomeFlagCode.HANDLE_NUM:
				if (numBean != null) {
					// A zero count hides its badge. For example, getType0() of 3 makes tv1_layout
					// visible with "3", because "" + int turns the count into text.
					if (numBean.getType0() == 0) {
						tv1_layout.setVisibility(View.GONE);
					} else {
						tv1_layout.setVisibility(View.VISIBLE);
						tv1_num.setText("" + numBean.getType0());
					}
					if (numBean.getType3() == 0) {
						tv2_layout.setVisibility(View.GONE);
					} else {
						tv2_layout.setVisibility(View.VISIBLE);
						tv2_num.setText("" + numBean.getType3());
					}
					if (numBean.getType4() == 0) {
						tv3_layout.setVisibility(View.GONE);
					} else {
						tv3_layout.setVisibility(View.VISIBLE);
						tv3_num.setText("" + numBean.getType4());
					}

				}
				break;

			}
		}
	};

	private void init() {
		ll0 = (LinearLayout) findViewById(R.id.ll0);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);

		set = (TextView) findViewById(R.id.set);

		login = (ImageView) findViewById(R.id.login);
		head = (RelativeLayout) findViewById(R.id.head);

		checkallorder = (RelativeLayout) findViewById(R.id.checkallorder);

		portrait = (ImageView) findViewById(R.id.portrait);
		zhanghao = (TextView) findViewById(R.id.zhanghao);
		rebi = (TextView) findViewById(R.id.rebi);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		layout5 = (RelativeLayout) findViewById(R.id.layout5);

		tv1_1 = (RelativeLayout) findViewById(R.id.tv1_1);
		tv1_2 = (RelativeLayout) findViewById(R.id.tv1_2);
		tv1_3 = (RelativeLayout) findViewById(R.id.tv1_3);
		tv1_4 = (RelativeLayout) findViewById(R.id.tv1_4);

		tv2_1 = (RelativeLayout) findViewById(R.id.tv2_1);
		tv2_2 = (RelativeLayout) findViewById(R.id.tv2_2);
		tv2_3 = (RelativeLayout) findViewById(R.id.tv2_3);
		tv2_4 = (RelativeLayout) findViewById(R.id.tv2_4);

		tv1_num = (TextView) findViewById(R.id.tv1_num);
		tv2_num = (TextView) findViewById(R.id.tv2_num);
		tv3_num = (TextView) findViewById(R.id.tv3_num);

		tv1_layout = (RelativeLayout) findViewById(R.id.tv1_layout);
		tv2_layout = (RelativeLayout) findViewById(R.id.tv2_layout);
		tv3_layout = (RelativeLayout) findViewById(R.id.tv3_layout);

		// Heights follow the screen width with integer division. At width 1080, ll0 gets
		// 1080*12/66 = 196 and ll1 and ll2 get 1080*197/360 = 591.
		params0 = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth() * 12 / 66);
		params1 = new LinearLayout.LayoutParams(
				AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth() * 197 / 360);

		ll0.setLayoutParams(params0);
		// ll1 and ll2 share one params object, so both rows get the same size.
		ll1.setLayoutParams(params1);
		ll2.setLayoutParams(params1);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish this activity. It clicks the main radio button, selects the tab
		// tagged "main" and returns true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppFlag.getRadioGroup().findViewById(R.id.radio_main).performClick();
			AppFlag.getTabHost().setCurrentTabByTag("main");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		access_token = AppFlag.getAccess_token();
		// Logging out only hides views. zhanghao and rebi keep their old text, but head is hidden,
		// so that text is not seen.
		if (access_token == null) {
			login.setVisibility(View.VISIBLE);
			head.setVisibility(View.GONE);
			tv1_layout.setVisibility(View.GONE);
			tv2_layout.setVisibility(View.GONE);
			tv3_layout.setVisibility(View.GONE);
		} else {
			// Runs all three loads again so that the profile, avatar and counts reflect a login or
			// a change made on another screen.
			loadHead();
			loadData();
			loadNum();

			// Page timing in MobclickAgent and StatService starts only in the logged-in branch.
			MobclickAgent.onPageStart("我的"); // 统计页面
			MobclickAgent.onResume(this); // 统计时长

			StatService.onResume(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing started in onResume. It uses the same page label, and it runs on
		// every pause.
		MobclickAgent.onPageEnd("我的");
		MobclickAgent.onPause(this);

		StatService.onPause(this);
	}
	
}
