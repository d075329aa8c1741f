/*
 * Hosts four tabs, each an activity, and switches them from the bottom RadioGroup through
 * onCheckedChanged. onCreate first stores the screen width and connectivity in AppFlag, then adds
 * the tabs and hands the TabHost and RadioGroup to AppFlag. Last, it checks the button chosen by
 * the "flag" extra, and the listener selects the matching tab.
 */
package com.rp.repai;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.rp.repai.util.AppFlag;
import com.rp.repai.util.ConnectInternet;
import com.yijia.ssg.R;

/**
 * 启动页：四个标签（热拍、热币商城、购物车、我的），由底部的RadioGroup切换；int型extra "flag"选择标签：2热币商城，3购物车，4我的，其余为首页
 */
public class TabbarActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private TabHost tabHost;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar);
		// 各标签页的字段初始化读取屏幕宽度，须在标签启动之前保存
		AppFlag.setPhoneWidth(getResources().getDisplayMetrics().widthPixels);
		AppFlag.setIsConnectInternet(ConnectInternet.isConnectInternet(this));
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("main").setIndicator("热拍")
				.setContent(new Intent(this, ShouyeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("dolla").setIndicator("热币商城")
				.setContent(new Intent(this, DollaActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("car").setIndicator("购物车")
				.setContent(new Intent(this, CarActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator("我的")
				.setContent(new Intent(this, MeActivity.class)));
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		// The listener is set before the check below, so the starting button's check reaches
		// onCheckedChanged.
		radioGroup.setOnCheckedChangeListener(this);
		AppFlag.setTabHost(tabHost);
		AppFlag.setRadioGroup(radioGroup);
		// For example, flag 3 from LoginActivity checks radio_car, and the listener shows the
		// "car" tab; 0 or any other value shows "main".
		switch (getIntent().getIntExtra("flag", 0)) {
		case 2:
			radioGroup.check(R.id.radio_dolla);
			break;
		case 3:
			radioGroup.check(R.id.radio_car);
			break;
		case 4:
			radioGroup.check(R.id.radio_me);
			break;
		default:
			radioGroup.check(R.id.radio_main);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radio_dolla) {
			tabHost.setCurrentTabByTag("dolla");
		} else if (checkedId == R.id.radio_car) {
			tabHost.setCurrentTabByTag("car");
		} else if (checkedId == R.id.radio_me) {
			tabHost.setCurrentTabByTag("me");
		} else {
			// Any id other than the three known ones shows the first tab.
			tabHost.setCurrentTabByTag("main");
		}
	}
}
