/*
 * Lets the user pick a birthday. The "birth" extra, read as year-month-day, presets the
 * DatePicker. A missing or malformed value leaves the picker on its default date. Save returns the
 * picked date in the same form with RESULT_OK; back closes without a result.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.yijia.ssg.R;

import java.util.Locale;

/**
 * 修改生日：extra "birth"为原日期（yyyy-MM-dd），保存时以extra "result"返回新日期。
 */
public class MyInfoBirthActivity extends Activity {

	private ImageView back;
	private DatePicker datePicker;
	private Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_birth);
		back = (ImageView) findViewById(R.id.back);
		datePicker = (DatePicker) findViewById(R.id.datepicker);
		save = (Button) findViewById(R.id.btn_save);

		String birth = getIntent().getStringExtra("birth");
		try {
			// DatePicker months are zero-based, so "1990-03-07" becomes updateDate(1990, 2, 7). A
			// null extra throws here, and the catch below absorbs it.
			String[] parts = birth.trim().split("-");
			datePicker.updateDate(Integer.parseInt(parts[0]),
					Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		} catch (Exception e) {
			e.printStackTrace();
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Locale.US keeps ASCII digits, and %02d pads the values: year 1990, month index 2
				// and day 7 give "1990-03-07".
				data.putExtra("result", String.format(Locale.US, "%04d-%02d-%02d",
						datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
