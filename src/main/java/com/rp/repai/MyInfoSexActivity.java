/*
 * Picks the gender. The "sex" extra preselects one of three radio buttons. A tap on any button
 * returns at once with "result" and RESULT_OK, with no separate save step. Back closes without a
 * result.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.yijia.ssg.R;

/**
 * 修改性别：extra "sex"为原值（"1"帅哥，"2"美女，其他为秘密），选中一项即以extra "result"返回。
 */
public class MyInfoSexActivity extends Activity {

	private ImageView back;
	private RadioButton boy, girl, secret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_sex);
		back = (ImageView) findViewById(R.id.back);
		boy = (RadioButton) findViewById(R.id.rb_boy);
		girl = (RadioButton) findViewById(R.id.rb_girl);
		secret = (RadioButton) findViewById(R.id.rb_secret);

		String sex = getIntent().getStringExtra("sex");
		// Any value other than "1" or "2", null included, checks the secret option.
		if ("1".equals(sex)) {
			boy.setChecked(true);
		} else if ("2".equals(sex)) {
			girl.setChecked(true);
		} else {
			secret.setChecked(true);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View.OnClickListener choose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The secret button returns "0", so an incoming "5" comes back as "0" once secret
				// is tapped.
				String result = "0";
				if (v.getId() == R.id.rb_boy) {
					result = "1";
				} else if (v.getId() == R.id.rb_girl) {
					result = "2";
				}
				Intent data = new Intent();
				data.putExtra("result", result);
				setResult(RESULT_OK, data);
				finish();
			}
		};
		// One listener serves all three buttons and tells them apart by view id. It listens for
		// clicks rather than check changes, so tapping the button that is already checked also
		// returns a result.
		boy.setOnClickListener(choose);
		girl.setOnClickListener(choose);
		secret.setOnClickListener(choose);
	}
}
