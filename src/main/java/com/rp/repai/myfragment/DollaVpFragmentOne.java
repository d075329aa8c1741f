package com.rp.repai.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rp.repai.LoginActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.yijia.ssg.R;

/**
 * First page of the coin page's pager: a banner that opens the turntable game (幸运大转盘).
 */
public class DollaVpFragmentOne extends Fragment {
	private LinearLayout.LayoutParams lp = null;

	/**
	 * The fragment manager re-creates the page with this constructor when it restores state; the
	 * page then keeps its own size.
	 */
	public DollaVpFragmentOne() {
	}

	/**
	 * page is the pager position; a null lp keeps the banner's own size.
	 */
	public DollaVpFragmentOne(int page, LinearLayout.LayoutParams lp) {
		this.lp = lp;
	}

	protected int layout() {
		return R.layout.dolla_vp_one;
	}

	/**
	 * The game's address; the turntable address already has a query, so the token follows with "&".
	 */
	protected String game(String access_token) {
		return HttpUrl.zhuanpan + (access_token == null ? "" : "&access_token=" + access_token);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(layout(), container, false);
		if (lp != null) {
			view.findViewById(R.id.banner_layout).setLayoutParams(lp);
		}
		view.findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					String access_token = AppFlag.getAccess_token();
					if (access_token != null) {
						Intent intent = new Intent(getActivity(), WebActivity.class);
						intent.putExtra("url", game(access_token));
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.putExtra("url", game(null));
						intent.putExtra("isweb", 0);
						startActivity(intent);
					}
				}
			}
		});
		return view;
	}
}
