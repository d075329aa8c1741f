package com.rp.repai.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rp.repai.LoginActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.yijia.ssg.R;

/**
 * Second page of the coin page's pager: a banner that opens the scratch card game (刮刮乐).
 */
public class DollaVpFragmentTwo extends Fragment {
	private LinearLayout.LayoutParams lp = null;

	/**
	 * The fragment manager re-creates the page with this constructor when it restores state; the
	 * page then keeps its own size.
	 */
	public DollaVpFragmentTwo() {
	}

	/**
	 * page is the pager position; a null lp keeps the banner's own size.
	 */
	public DollaVpFragmentTwo(int page, LinearLayout.LayoutParams lp) {
		this.lp = lp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dolla_vp_two, container, false);
		if (lp != null) {
			view.findViewById(R.id.guaka_layout).setLayoutParams(lp);
		}
		ImageView guaka = (ImageView) view.findViewById(R.id.guaka);
		guaka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					// The scratch card address has no query, so the token follows with "?".
					String access_token = AppFlag.getAccess_token();
					if (access_token != null) {
						Intent intent = new Intent(getActivity(), WebActivity.class);
						intent.putExtra("url", HttpUrl.guaka + "?access_token="
								+ access_token);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.putExtra("url", HttpUrl.guaka);
						intent.putExtra("isweb", 0);
						startActivity(intent);
					}
				}
			}
		});
		return view;
	}
}
