/*
 * Edits the nickname. The field starts with the "alias" extra. Save returns the trimmed text as
 * "result" with RESULT_OK and refuses an empty name with a toast. Back closes without a result.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.yijia.ssg.R;

/**
 * 修改昵称：extra "alias"为原昵称，保存时以extra "result"返回新昵称。
 */
public class MyInfoNameActivity extends Activity {

	private ImageView back;
	private EditText name;
	private Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_name);
		back = (ImageView) findViewById(R.id.back);
		name = (EditText) findViewById(R.id.et_name);
		save = (Button) findViewById(R.id.btn_save);
		name.setText(getIntent().getStringExtra("alias"));

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a name of only spaces count as empty, and it strips leading and
				// trailing spaces from the returned name.
				String text = name.getText().toString().trim();
				if ("".equals(text)) {
					Toast.makeText(MyInfoNameActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
					// The screen stays open so the user can correct the name.
					return;
				}
				Intent data = new Intent();
				data.putExtra("result", text);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
