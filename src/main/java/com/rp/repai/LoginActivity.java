/*
 * Signs a user in with the phone and password fields. A click checks that both are filled, then
 * loadLogin queries the login address on a worker thread and leaves the parsed LoginBean in a
 * field. The handler reads that field on the main thread. On a "true" status it saves the token
 * and login flag in AppFlag, and goOn picks the next screen from the caller's extras. A null bean
 * or any exception shows the network-error toast.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCOptions;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.vo.LoginBean;
import com.yijia.ssg.R;

import java.net.URLEncoder;

/**
 * 登录（未注册的手机号由服务器自动注册）。登录成功后保存token，再按调用者传来的"url"或"flag"跳转。
 */
public class LoginActivity extends Activity {

	private EditText phone, password;
	private Button login;
	private ImageView back;
	/**
	 * Written by the worker thread and read by the handler after HANDLE_LOGIN arrives; it carries
	 * the result, not the message.
	 */
	private LoginBean loginBean = null;
	private DataParsing dataParsing = new DataParsing();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phone = (EditText) findViewById(R.id.login_phone);
		password = (EditText) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.btn_login);
		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the phone number is trimmed. The password is sent as typed, so a password
				// made only of spaces passes the empty check.
				String phoneText = phone.getText().toString().trim();
				String passwordText = password.getText().toString();
				if ("".equals(phoneText)) {
					Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if ("".equals(passwordText)) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					loadLogin(phoneText, passwordText);
				}
			}
		});
	}

	private void loadLogin(final String phoneText, final String passwordText) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Both values are URL-encoded so that characters such as "&" or "+" cannot
					// split or change the query; for example "a&b" is sent as "a%26b".
					loginBean = dataParsing.getLoginBean(getApplicationContext(),
							HttpUrl.login_path + "?phone=" + URLEncoder.encode(phoneText, "UTF-8")
									+ "&password=" + URLEncoder.encode(passwordText, "UTF-8"));
					if (loginBean != null) {
						// The message carries only the what code; the handler takes the bean from
						// the loginBean field.
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_LOGIN));
					} else {
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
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
			switch (msg.what) {
			case SomeFlagCode.HANDLE_LOGIN:
				// Only the exact string "true" counts as success; any other status shows the
				// server's reason text.
				if ("true".equals(loginBean.getStatus())) {
					AppFlag.setAccess_token(loginBean.getRp_access_token());
					AppFlag.setIsLogin(true);
					goOn(loginBean.getRp_access_token());
				} else {
					Toast.makeText(LoginActivity.this, loginBean.getReason(), Toast.LENGTH_SHORT).show();
				}
				break;
			case SomeFlagCode.HANDLE_ERROR:
				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * "url"：带上token在WebActivity中打开；"flag"：4001收藏，4002在线客服，4006个人中心，2/3/4回到对应的tab。
	 */
	private void goOn(String token) {
		// intent stays null for the customer-service branch, which opens its own conversation
		// screen, and for any unknown flag; the screen still closes below.
		Intent intent = null;
		String url = getIntent().getStringExtra("url");
		int flag = getIntent().getIntExtra("flag", 0);
		if (url != null) {
			intent = new Intent(this, WebActivity.class);
			// The token is joined with "&" when the address already has a query and with "?"
			// otherwise: "p?id=5" becomes "p?id=5&access_token=T", and "p" becomes
			// "p?access_token=T".
			intent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "access_token=" + token);
		} else if (flag == SomeFlagCode.COLLECT) {
			intent = new Intent(this, CollectActivity.class);
		} else if (flag == SomeFlagCode.KEFU) {
			MCOptions options = new MCOptions(LoginActivity.this);
			options.setShowAgentJoinEvent(false);
			MCOnlineConfig onlineConfig = new MCOnlineConfig();
			MCClient.getInstance().startMCConversationActivity(onlineConfig);
		} else if (flag == SomeFlagCode.PERSIONCENTER) {
			intent = new Intent(this, PersionCenterActivity.class);
		} else if (flag == 2 || flag == 3 || flag == 4) {
			intent = new Intent(this, TabbarActivity.class);
			intent.putExtra("flag", flag);
			// CLEAR_TOP brings an existing TabbarActivity forward and closes the activities above
			// it in the task, so the chosen tab is shown over the old stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (intent != null) {
			startActivity(intent);
		}
		// Login closes after every success, so pressing back from the next screen does not return
		// to it.
		finish();
	}
}
