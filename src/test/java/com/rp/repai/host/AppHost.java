package com.rp.repai.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rp.repai.LoginActivity;
import com.rp.repai.TabbarActivity;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.util.SomeUtil;
import com.yijia.ssg.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as Android would, in its host Robolectric, against the stub mall server: the
 * application from the manifest, then its launcher. The tests extend it: a fresh server each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	protected MallServer server;

	@Before
	public void startTheServer() throws IOException {
		server = startServer();
	}

	@After
	public void stopTheServer() {
		server.stop();
	}

	/** The stub server's live data, for a test to change what it answers next. */
	protected JSONObject serverData() {
		return ReflectionHelpers.getField(server, "data");
	}

	/** Starts a mall server with fresh data, points HttpUrl at it and signs the app out. */
	public static MallServer startServer() throws IOException {
		MallServer server = MallServer.start();
		server.pointAt(HttpUrl.class);
		AppFlag.setAccess_token(null);
		AppFlag.setIsLogin(null);
		AppFlag.setPortrait_url(null);
		SomeFlagCode.ORDERID = "temp";
		// the fake clock starts anew in each test: no tap of the last one counts as recent
		ReflectionHelpers.setStaticField(SomeUtil.class, "lastClickTime", -1L);
		// as on a phone: out of touch mode a ListView drops the pull indicator, a header of no height
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// as on a phone: the system's media provider turns a file:// address handed on into a content one
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		return server;
	}

	/** Starts the activity that the manifest names as launcher, with an int extra "flag" unless 0. */
	public static TabbarActivity launch(int flag) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("the manifest names a launcher", intent);
		if (flag != 0) {
			intent.putExtra("flag", flag);
		}
		return Robolectric.buildActivity(TabbarActivity.class, intent).setup().get();
	}

	/** A tab's activity; Robolectric answers getParent() only once told the tabs' activity. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(TabbarActivity tabbar, String tag) {
		T activity = (T) tabbar.getLocalActivityManager().getActivity(tag);
		shadowOf(activity).setParent(tabbar);
		return activity;
	}

	/** Signs in through the login screen as the data's test user does; gives the token. */
	public static String signIn() {
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
		waitFor("the token", () -> AppFlag.getAccess_token() != null);
		return AppFlag.getAccess_token();
	}

	public static void logIn(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		tap(login.findViewById(R.id.btn_login));
	}

	/** Lets the main thread run, and time pass, until done holds (the workers answer in time). */
	public static void waitFor(String what, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 600) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			pause(20);
		}
	}

	/** A tap as a person makes it, past SomeUtil.isFastClick's window since the last one. */
	public static void tap(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue("tapped " + view, view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drawn down a pull-to-refresh list, far past its indicator. */
	public static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900},
				{MotionEvent.ACTION_UP, 900}};
		for (int[] m : moves) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity that the app asked to start next, which must be of that class, now started. */
	public static <T extends Activity> T next(Class<T> type) {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** The intent of the activity that the app asked to start next, which must be of that class. */
	public static Intent started(Class<?> type) {
		Intent intent = nextIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	public static Intent nextIntent() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("an activity was started", intent);
		return intent;
	}
}
