/*
 * Logs out. The button runs loadOut, which calls the logout address with the stored token on a
 * worker thread and then posts HANDLE_OUT. The handler clears the token, login flag and portrait
 * address in AppFlag and closes the screen only when the status is "true". Otherwise it shows a
 * failure toast and stays open.
 */
package com.rp.repai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.yijia.ssg.R;

/**
 * 设置：退出登录。
 */
public class SettingActivity extends Activity {

	private ImageView back;
	private Button out;
	/**
	 * Set by the worker thread before the message is sent and read by the handler. Null stands for
	 * a failed request.
	 */
	private String outStatus = null;
	private DataParsing dataParsing = new DataParsing();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		back = (ImageView) findViewById(R.id.back);
		out = (Button) findViewById(R.id.btn_out);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadOut();
			}
		});
	}

	private void loadOut() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					outStatus = dataParsing.getOutStatus(getApplicationContext(),
							HttpUrl.out + "?access_token=" + AppFlag.getAccess_token());
				} catch (Exception e) {
					// Reset so that a "true" left from an earlier attempt cannot make this failed
					// attempt look successful.
					outStatus = null;
					e.printStackTrace();
				}
				// Sent after both success and failure, so every attempt is reported to the user.
				handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_OUT));
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_OUT:
				if ("true".equals(outStatus)) {
					AppFlag.setAccess_token(null);
					AppFlag.setIsLogin(false);
					AppFlag.setPortrait_url(null);
					Toast.makeText(SettingActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SettingActivity.this, "退出登录失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
