/*
 * Robolectric tests of signing in and out and of editing the profile, against AppHost's local
 * server. Each editor is its own activity: a test opens it from NewMyInfoActivity, drives it, then
 * close hands its result back to the profile, and saved waits for the save toast and the redirect
 * to the me tab. The avatar tests follow the chain of pick or camera, then crop, then upload,
 * answering each startActivityForResult with a made-up result. AppFlag holds the token, login
 * state and portrait url that the tests read to confirm each step.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rp.repai.dataload.DataParsing;
import com.rp.repai.host.AppHost;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.InfoBean;
import com.yijia.ssg.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppHost {
	/**
	 * Returns the me tab of a tab bar launched with 4.
	 */
	private static MeActivity meTab() {
		return AppHost.tab(AppHost.launch(4), "me");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static LoginActivity tapToLogIn(MeActivity me, int entry) {
		AppHost.tap(me.findViewById(entry));
		return AppHost.next(LoginActivity.class);
	}

	/**
	 * Signs in, waits for the me tab to show 小明 so the profile has loaded, then opens the profile
	 * from the portrait.
	 */
	private static NewMyInfoActivity signedInProfile() {
		AppHost.signIn();
		MeActivity me = meTab();
		AppHost.waitFor("the profile", () -> "小明".equals(text(me, R.id.zhanghao)));
		AppHost.tap(me.findViewById(R.id.portrait));
		return AppHost.next(NewMyInfoActivity.class);
	}

	/**
	 * Taps an editable profile row and returns the editor activity it started.
	 */
	private static <T extends Activity> T edit(NewMyInfoActivity info, int row, Class<T> editor) {
		AppHost.tap(info.findViewById(row));
		return AppHost.next(editor);
	}

	/** Hands the editor's result back to the profile, as Android does when the editor closes. */
	private static void close(NewMyInfoActivity info, Activity editor) {
		// The editor must have finished itself before its result is delivered; toasts are then
		// reset so the next toast check sees only what the profile does with the result.
		assertTrue(editor.isFinishing());
		ShadowToast.reset();
		// The editor's own starting Intent serves as the request, paired with the result code and
		// data the editor set.
		shadowOf(info).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
	}

	private static void saved() {
		AppHost.waitFor("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the save toast, the profile must start the tab bar with flag 4; nextIntent
		// consumes that Intent, so a later getNextStartedActivity sees only newer starts.
		Intent me = AppHost.nextIntent();
		assertEquals(TabbarActivity.class.getName(), me.getComponent().getClassName());
		assertEquals(4, me.getIntExtra("flag", 0));
	}

	/**
	 * Fetches the profile straight from the server with the current token, so checks see what was
	 * stored rather than what the screen shows.
	 */
	private static InfoBean serverInfo() throws Exception {
		return new DataParsing().getInfo(RuntimeEnvironment.getApplication(),
				HttpUrl.infoUrl + AppFlag.getAccess_token());
	}

	@Test
	public void signedOutLoginRefusesEmptyFieldsAndShowsTheServersReason() {
		MeActivity me = meTab();
		// Signed out, the me tab shows the login button and hides the profile head.
		assertEquals(View.VISIBLE, me.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.head).getVisibility());
		LoginActivity login = tapToLogIn(me, R.id.login);
		assertEquals(4, login.getIntent().getIntExtra("flag", 0));
		// Each empty field is refused locally with its own toast before any request; the wrong
		// password's reason comes from the server, so it is polled.
		logIn(login, "", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000001", "654321");
		AppHost.waitFor("the reason", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly three toasts, with no token stored, no activity started and the page left open:
		// a failed login changes nothing else.
		assertEquals(3, ShadowToast.shownToastCount());
		assertNull(AppFlag.getAccess_token());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void backButtonsSayReturnAndATouchOnTheWordStillCloses() {
		// Pairs of layout and back view id; on every screen the word beside the back view must
		// read 返回 and not be clickable, so a touch on it falls through to the clickable parent.
		int[][] screens = {{R.layout.activity_login, R.id.back}, {R.layout.activity_setting, R.id.back},
				{R.layout.activity_myinfo_name, R.id.back}, {R.layout.activity_myinfo_sex, R.id.back},
				{R.layout.activity_myinfo_birth, R.id.back}, {R.layout.new_activity_setuserinfo, R.id.back},
				{R.layout.activity_web, R.id.back}, {R.layout.activity_collect, R.id.back},
				{R.layout.activity_persioncenter, R.id.titleLeftImage},
				{R.layout.activity_personcenterdetail, R.id.titleLeftImage}};
		for (int[] screen : screens) {
			View back = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(screen[0], null)
					.findViewById(screen[1]);
			// The word is the parent's second child.
			TextView word = (TextView) ((ViewGroup) back.getParent()).getChildAt(1);
			assertEquals("返回", word.getText().toString());
			assertFalse(word.isClickable());
		}
		LoginActivity login = tapToLogIn(meTab(), R.id.login);
		View button = (View) login.findViewById(R.id.back).getParent();
		// The parent button's centre; x above 0 proves layout happened, and a down and up there
		// must finish the login page.
		float x = button.getWidth() / 2f, y = button.getHeight() / 2f;
		assertTrue(x > 0);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
	}

	@Test
	public void rightPasswordStoresTheTokenAndTheMeTabShowsTheProfile() {
		LoginActivity login = tapToLogIn(meTab(), R.id.login);
		logIn(login, "13800000001", "123456");
		AppHost.waitFor("the token", () -> AppFlag.getAccess_token() != null);
		// The token is set after the request returns; once it is there, the login flag must also
		// be set and the login page finished.
		assertTrue(AppFlag.getIsLogin());
		assertTrue(login.isFinishing());
		// Flag 4 sends the user back to the tab bar with me as the current tab.
		TabbarActivity tabbar = AppHost.next(TabbarActivity.class);
		assertEquals("me", tabbar.getTabHost().getCurrentTabTag());
		MeActivity me = AppHost.tab(tabbar, "me");
		// Nickname and both badge counts, 2 and 1, come from the server after login, so they are
		// polled together before the coin total is read.
		AppHost.waitFor("the profile and badges", () -> "小明".equals(text(me, R.id.zhanghao))
				&& "2".equals(text(me, R.id.tv1_num)) && "1".equals(text(me, R.id.tv2_num)));
		assertEquals("1280热币", text(me, R.id.rebi));
		assertEquals(View.GONE, me.findViewById(R.id.login).getVisibility());
		assertEquals(View.VISIBLE, me.findViewById(R.id.head).getVisibility());
		assertEquals(View.VISIBLE, me.findViewById(R.id.tv1_layout).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv3_layout).getVisibility());
	}

	@Test
	public void aUrlExtraOpensThatPageWithTheToken() {
		// layout1 passes a url to the login page; after login that url opens in WebActivity with
		// &access_token= appended.
		LoginActivity login = tapToLogIn(meTab(), R.id.layout1);
		String url = login.getIntent().getStringExtra("url");
		logIn(login, "13800000001", "123456");
		AppHost.waitFor("the token", () -> AppFlag.getAccess_token() != null);
		Intent web = AppHost.nextIntent();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url + "&access_token=" + AppFlag.getAccess_token(), web.getStringExtra("url"));
	}

	@Test
	public void anUnknownPhoneRegistersAndFlag4001OpensTheFavourites() {
		LoginActivity login = tapToLogIn(meTab(), R.id.tv1_4);
		// tv1_4 sends flag 4001, and a successful login with that flag opens the favourites
		// instead of returning to the me tab.
		assertEquals(4001, login.getIntent().getIntExtra("flag", 0));
		// An unknown phone is registered on login, and with no nickname the me tab shows the phone
		// number instead.
		logIn(login, "13900000002", "abc123");
		AppHost.waitFor("the token", () -> AppFlag.getAccess_token() != null);
		assertEquals(CollectActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
		MeActivity me = meTab();
		AppHost.waitFor("the phone as name", () -> "13900000002".equals(text(me, R.id.zhanghao)));
	}

	@Test
	public void signingOutInSettingsShowsTheLoginButtonAgain() {
		AppHost.signIn();
		TabbarActivity tabbar = AppHost.launch(4);
		MeActivity me = AppHost.tab(tabbar, "me");
		AppHost.waitFor("the profile", () -> View.VISIBLE == me.findViewById(R.id.head).getVisibility());
		AppHost.tap(me.findViewById(R.id.set));
		SettingActivity setting = AppHost.next(SettingActivity.class);
		AppHost.tap(setting.findViewById(R.id.btn_out));
		// Signing out clears the token, the login flag and the portrait url, and closes the
		// settings page.
		AppHost.waitFor("signed out", () -> AppFlag.getAccess_token() == null);
		assertFalse(AppFlag.getIsLogin());
		assertNull(AppFlag.getPortrait_url());
		assertTrue(setting.isFinishing());
		LocalActivityManager tabs = tabbar.getLocalActivityManager();
		// Pausing and resuming the tab activities makes the me tab refresh its signed-out state,
		// as returning to it would.
		tabs.dispatchPause(false);
		tabs.dispatchResume();
		assertEquals(View.VISIBLE, me.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.head).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv1_layout).getVisibility());
	}

	@Test
	public void aNewNicknameIsSavedAtOnceAndBackChangesNothing() {
		NewMyInfoActivity info = signedInProfile();
		assertEquals("小明", text(info, R.id.alias));
		MyInfoNameActivity name = edit(info, R.id.twolayout, MyInfoNameActivity.class);
		// Back from the name editor leaves the profile unchanged.
		AppHost.tap(name.findViewById(R.id.back));
		close(info, name);
		assertEquals("小明", text(info, R.id.alias));
		// The editor opens from the alias text as well as its row and starts filled with the
		// current nickname.
		name = edit(info, R.id.alias, MyInfoNameActivity.class);
		EditText field = (EditText) name.findViewById(R.id.et_name);
		assertEquals("小明", field.getText().toString());
		// A nickname of only blanks is refused with a toast and the editor stays open.
		field.setText(" ");
		AppHost.tap(name.findViewById(R.id.btn_save));
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(name.isFinishing());
		field.setText("小红");
		AppHost.tap(name.findViewById(R.id.btn_save));
		close(info, name);
		// The new nickname shows on the profile as soon as the result comes back, before the save
		// toast.
		assertEquals("小红", text(info, R.id.alias));
		saved();
		MeActivity me = meTab();
		AppHost.waitFor("the new name", () -> "小红".equals(text(me, R.id.zhanghao)));
		// saved consumed the tab bar Intent, so nothing else may have been started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sexAndBirthdayEditorsReturnTheirChoiceWhichIsSaved() throws Exception {
		NewMyInfoActivity info = signedInProfile();
		// The profile shows the server's sex as 我是帅哥, 我是美女 or 秘密, and the editor preselects the
		// radio button of the current value.
		assertEquals("我是帅哥", text(info, R.id.sex));
		assertEquals("1990-05-12", text(info, R.id.birth));
		MyInfoSexActivity sex = edit(info, R.id.threelayout, MyInfoSexActivity.class);
		assertTrue(((RadioButton) sex.findViewById(R.id.rb_boy)).isChecked());
		AppHost.tap(sex.findViewById(R.id.rb_girl));
		close(info, sex);
		assertEquals("我是美女", text(info, R.id.sex));
		saved();
		sex = edit(info, R.id.sex, MyInfoSexActivity.class);
		assertTrue(((RadioButton) sex.findViewById(R.id.rb_girl)).isChecked());
		AppHost.tap(sex.findViewById(R.id.rb_secret));
		close(info, sex);
		assertEquals("秘密", text(info, R.id.sex));
		saved();
		MyInfoBirthActivity birth = edit(info, R.id.fourlayout, MyInfoBirthActivity.class);
		DatePicker picker = (DatePicker) birth.findViewById(R.id.datepicker);
		// DatePicker months start at 0, so 1990-05-12 reads back as month 4.
		assertEquals(1990, picker.getYear());
		assertEquals(4, picker.getMonth());
		assertEquals(12, picker.getDayOfMonth());
		// Month 0 is January, so 2001, 0, 2 shows as 2001-01-02 with zero padding.
		picker.updateDate(2001, 0, 2);
		AppHost.tap(birth.findViewById(R.id.btn_save));
		close(info, birth);
		assertEquals("2001-01-02", text(info, R.id.birth));
		saved();
		// Each choice was saved on its own; the server ends with the last sex choice, 秘密, stored
		// as "0", the new birthday, and the nickname untouched.
		InfoBean stored = serverInfo();
		assertEquals("0", stored.getRp_sex());
		assertEquals("2001-01-02", stored.getRp_birthday());
		assertEquals("小明", stored.getRp_nick());
	}

	/** Taps the avatar row, then a choice in its popup; gives the request that the choice made. */
	private static IntentForResult choose(NewMyInfoActivity info, int choice, int requestCode) {
		// The avatar row opens a popup; tapping a choice must dismiss it and start an activity for
		// result with the given code, 4 for picking and 5 for the camera.
		AppHost.tap(info.findViewById(R.id.onelayout));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		AppHost.tap(popup.getContentView().findViewById(choice));
		assertFalse(popup.isShowing());
		IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		return request;
	}

	/** The crop of that photo, its bitmap handed back, the upload and the new avatar on the me tab. */
	private static void cropAndUpload(NewMyInfoActivity info, Uri photo) {
		// Any picked or photographed image goes to the crop action with request code 6, asking for
		// the bitmap back in the result.
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(6, crop.requestCode);
		assertEquals(photo, crop.intent.getData());
		assertTrue(crop.intent.getBooleanExtra("return-data", false));
		// The crop result is a 150 by 150 bitmap filled with one colour, handed back under data.
		Bitmap head = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		head.eraseColor(0xFF3366CC);
		ShadowToast.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", head));
		ImageView touxiang = (ImageView) info.findViewById(R.id.touxiang);
		// The new avatar shows at once in place of the touxiang drawable while a progress dialog
		// covers the upload; the dialog is gone once the success toast appears.
		assertNotEquals(R.drawable.touxiang, shadowOf(touxiang.getDrawable()).getCreatedFromResId());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		AppHost.waitFor("the upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ImageView portrait = (ImageView) meTab().findViewById(R.id.portrait);
		// The me tab's portrait changes only once AppFlag holds the uploaded portrait url.
		AppHost.waitFor("the new avatar", () -> AppFlag.getPortrait_url() != null
				&& shadowOf(portrait.getDrawable()).getCreatedFromResId() != R.drawable.touxiang);
	}

	@Test
	public void aPickedPhotoIsCroppedUploadedAndShownOnTheMeTab() {
		NewMyInfoActivity info = signedInProfile();
		IntentForResult pick = choose(info, R.id.btn_pick_photo, 4);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/1");
		// The gallery returns the chosen photo's uri as data, and that uri is what must be
		// cropped.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		cropAndUpload(info, photo);
	}

	@Test
	public void aCameraPhotoIsCroppedUploadedAndShownOnTheMeTab() throws Exception {
		NewMyInfoActivity info = signedInProfile();
		IntentForResult camera = choose(info, R.id.btn_take_photo, 5);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is given a MediaStore uri to write into, yet the crop is expected on head.jpg
		// in external storage, so the test writes a 640 by 480 JPEG there and answers with no data
		// intent at all.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(MediaStore.AUTHORITY, output.getAuthority());
		File photo = new File(Environment.getExternalStorageDirectory(), "head.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		cropAndUpload(info, Uri.fromFile(photo));
	}
}
