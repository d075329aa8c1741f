package com.rp.repai.utils.lib.app;

import android.app.Activity;
import android.view.MotionEvent;

/*
 * 右滑返回: a swipe to the right that starts within 30dp of the screen's left edge and travels a third
 * of the screen's width finishes the activity. Every touch still goes on to the views as usual.
 */
public class SwipeBackActivity extends Activity {
	private float downX;
	private float downY;
	private boolean fromEdge = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
			fromEdge = downX <= 30 * getResources().getDisplayMetrics().density;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && fromEdge) {
			fromEdge = false;
			float dx = ev.getRawX() - downX;
			float dy = ev.getRawY() - downY;
			if (dx >= getResources().getDisplayMetrics().widthPixels / 3 && dx > Math.abs(dy)) {
				finish();
			}
		}
		return handled;
	}
}
