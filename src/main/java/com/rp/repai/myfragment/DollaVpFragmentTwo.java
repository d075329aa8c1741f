package com.rp.repai.myfragment;

import android.widget.LinearLayout;

import com.rp.repai.util.HttpUrl;
import com.yijia.ssg.R;

/**
 * Second page of the coin page's pager: a banner that opens the scratch card game (刮刮乐).
 */
public class DollaVpFragmentTwo extends DollaVpFragmentOne {

	public DollaVpFragmentTwo() {
	}

	public DollaVpFragmentTwo(int page, LinearLayout.LayoutParams lp) {
		super(page, lp);
	}

	@Override
	protected int layout() {
		return R.layout.dolla_vp_two;
	}

	/**
	 * The scratch card address has no query, so the token follows with "?".
	 */
	@Override
	protected String game(String access_token) {
		return HttpUrl.guaka + (access_token == null ? "" : "?access_token=" + access_token);
	}
}
