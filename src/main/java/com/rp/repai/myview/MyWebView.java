package com.rp.repai.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the cart and the web pages, with JavaScript on.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}
}
