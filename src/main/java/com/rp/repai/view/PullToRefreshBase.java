/*
 * Runs pull-to-refresh as a small state machine. DONE hides the indicator above the view, PULL and
 * RELEASE move it with the finger, and REFRESHING keeps it fully shown until onRefreshComplete.
 * onInterceptTouchEvent takes over a gesture once the finger moves down past the touch slop while
 * the subclass reports that its top is visible. onTouchEvent then moves the indicator and, on
 * release, either calls the listener or springs back. The indicator is moved by its top padding,
 * so the subclass must place mHeaderView inside its view.
 */
package com.rp.repai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yijia.ssg.R;

/*
 * 下拉刷新控件: holds the refreshable view (mRefreshableView) and a refresh indicator. Pulling the
 * view down from its top past the indicator's height and letting go starts a refresh, which lasts
 * until onRefreshComplete(); a shorter pull springs back.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	public static enum Mode {
		PULL_DOWN_TO_REFRESH
	}

	public interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	public T mRefreshableView;
	protected View mHeaderView;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private int mTouchSlop;
	private int mState = STATE_DONE;
	private boolean mPulling = false;
	private float mDownY;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> mOnRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// Measured once with unspecified specs to get the indicator's natural height. That height
		// is both the hidden offset and the pull distance needed to reach RELEASE.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		// A negative top padding equal to its height hides the indicator. This happens before
		// createRefreshableView so the subclass receives a ready mHeaderView.
		setHeaderTop(-mHeaderHeight);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the refreshable view and puts mHeaderView at its top. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very top. */
	protected abstract boolean isReadyForPull();

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		setState(STATE_DONE);
	}

	private boolean canPull() {
		// No new pull can start while a refresh runs; the refresh must first end with
		// onRefreshComplete.
		return mMode == Mode.PULL_DOWN_TO_REFRESH && mState != STATE_REFRESHING && isReadyForPull();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward movement counts. Once mPulling is true, the rest of the gesture goes
			// to onTouchEvent instead of the child.
			if (!mPulling && ev.getY() - mDownY > mTouchSlop && canPull()) {
				mPulling = true;
			}
			break;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only reached when no child took the touch.
			mDownY = ev.getY();
			mPulling = false;
			return canPull();
		case MotionEvent.ACTION_MOVE:
			float distance = ev.getY() - mDownY;
			if (!mPulling && distance > mTouchSlop && canPull()) {
				mPulling = true;
			}
			if (mPulling) {
				// The indicator follows the finger one to one. With a 60 px indicator, a 40 px
				// pull gives a top padding of -20 and stays in PULL; a 70 px pull gives 10 and
				// switches to RELEASE.
				setHeaderTop((int) Math.max(distance, 0) - mHeaderHeight);
				setState(distance >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
			}
			return mPulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				// A cancel never starts a refresh, even past the threshold; a cancel and a short
				// release both return to DONE.
				if (mState == STATE_RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
					setState(STATE_REFRESHING);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onPullDownToRefresh(this);
					}
				} else {
					setState(STATE_DONE);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Sets the indicator's text, progress bar and position for each state. PULL and RELEASE change
	 * only the text, because the move handler already sets the position.
	 */
	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_DONE:
			setHeaderTop(-mHeaderHeight);
			mHeaderText.setText("下拉刷新");
			mHeaderProgress.setVisibility(View.GONE);
			break;
		case STATE_PULL:
			mHeaderText.setText("下拉刷新");
			break;
		case STATE_RELEASE:
			mHeaderText.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			setHeaderTop(0);
			mHeaderText.setText("正在刷新...");
			mHeaderProgress.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setHeaderTop(int top) {
		mHeaderView.setPadding(0, top, 0, 0);
	}
}
