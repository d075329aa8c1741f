/*
 * Detects taps without taking touches away from the pager: each event first updates the tap state,
 * then goes through ViewPager's normal dispatch, and only after that can an up event report a tap.
 * The listener is called at most once per gesture, and only when one is set.
 */
package com.rp.repai.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/*
 * 轮播图的ViewPager: tells its OnSingleTouchListener of a tap (a touch whose finger did not move
 * further than the touch slop between down and up).
 */
public class MyViewPager extends ViewPager {
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private int touchSlop;
	private float downX;
	private float downY;
	private boolean isTap = false;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Touch slop in pixels for this device; moving further than this from the down point on
		// either axis ends the tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			isTap = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Each axis is checked on its own. For example, with a slop of 16, a move of 10 px
			// right and 20 px down cancels the tap.
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
				isTap = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isTap = false;
			break;
		}
		// Normal dispatch runs before the tap check so that paging and child clicks work as usual,
		// and its result is returned unchanged.
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && isTap
				&& Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop) {
			isTap = false;
			if (onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
		}
		return handled;
	}
}
