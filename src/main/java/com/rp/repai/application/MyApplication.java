/*
 * Sets up app-wide state when the process starts: it stores itself as a static singleton, installs
 * a crash handler that relaunches the app, records the network state, starts the chat and push
 * SDKs, and listens for connectivity changes. Screens are tracked in two lists, so callers can
 * finish the newest few, every web screen, or all of them before exiting.
 */
package com.rp.repai.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.callback.OnInitCallback;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	public static MyApplication instance;
	public List<Activity> activitys = null;
	public List<Activity> webactivitys = null;
	public Activity tempActivity;
	public static int mNetWorkState;
	private NetBroadcastReceiver netReceiver;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Installed before the SDK calls, so a crash during their setup also restarts the app.
		Thread.setDefaultUncaughtExceptionHandler(restartHandler);
		// Kept in a static field so other classes can read the state without a context.
		mNetWorkState = NetUtil.getNetworkState(this);
		MCClient.init(this, "YOUR_MECHAT_APP_KEY",new OnInitCallback() {
			@Override
			public void onSuccess(String s) {
			}
			@Override
			public void onFailed(String s) {
			}
		});
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
                        Log.i("message", "xinge regist successful");
                        Log.i("message", "data＝＝" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.i("message", "xinge regist fasle");
					}
				});
		regist();
	}

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public MyApplication() {
		// The lists are built in the constructor, so they exist before onCreate runs.
		activitys = new LinkedList<Activity>();
		webactivitys = new LinkedList<Activity>();
	}
	
	private void regist(){
		netReceiver = new NetBroadcastReceiver();
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);	
		this.registerReceiver(netReceiver, netFilter);
	}

	public void addActivity(Activity activity) {
		// Duplicates are filtered only when the list is non-empty; an empty list simply takes the
		// first activity.
		if (activitys != null && activitys.size() > 0) {
			if (!activitys.contains(activity)) {
				activitys.add(activity);
			}
		} else {
			activitys.add(activity);
		}
	}

	public void addWebActivity(Activity activity) {
		if (activity != null)
			webactivitys.add(activity);
	}
	public void finishwebActivity(){
		if (webactivitys != null && webactivitys.size() > 0) {
			for (Activity activity : webactivitys) {
				activity.finish();
			}
		}
	}
	/**
	 * Finishes the num+1 newest entries, counting back from the end. For example, with 5 tracked
	 * and num 1, indices 4 and 3 finish. It does nothing unless more than num entries are tracked,
	 * and finished entries stay in the list.
	 */
	public void finishActivity(int num) {
		if (activitys != null && activitys.size() > num) {
			for (int i = 0; i <= num; i++) {
				activitys.get(activitys.size() - i - 1).finish();
			}
		}
	}

	public void finishOneActivity() {
		// Finishes whatever setTempActivity last stored.
		tempActivity.finish();
	}

	public void setTempActivity(Activity activity) {
		tempActivity = activity;
	}

	/**
	 * Every tracked activity is finished first, then the process ends with status 0.
	 */
	public void exit() {
		if (activitys != null && activitys.size() > 0) {
			for (Activity activity : activitys) {
				activity.finish();
			}
		}
		System.exit(0);
	}
	
	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			String temp = ex.toString();
			
			Log.i("message", "uncaughtException");
			Log.i("message", "thread==" + thread);
			Log.i("message", "thread==" + thread.getId());
			Log.i("message", "thread==" + thread.getName());
			Log.i("message", "thread==" + thread.getPriority());
			Log.i("message", "thread==" + thread.getState());
			Log.i("message", "thread==" + thread.getThreadGroup());
			Log.i("message", "thread==" + thread.getUncaughtExceptionHandler());
			Log.i("message","temp=="+temp);
			restartApp();// 发生崩溃异常时,重启应用
		}
	};

	/**
	 * Starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, then kills the current
	 * process so the relaunch begins in a fresh process.
	 */
	public void restartApp() {
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		// 杀死该应用进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
}
