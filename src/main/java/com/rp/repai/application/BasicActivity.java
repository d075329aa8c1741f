/*
 * Activity base that adds showToast, which shows a short Toast with the given text from this
 * activity.
 */
package com.rp.repai.application;

import android.app.Activity;
import android.widget.Toast;

/**
 * 基础Activity，提供公用的提示方法
 */
public class BasicActivity extends Activity {

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
