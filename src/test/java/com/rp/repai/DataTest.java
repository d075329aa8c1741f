/*
 * Robolectric tests of the data layer: the file cache behind DataLoader.getData, DataParsing on
 * wrong or missing input, ImageLoader, the fast-click guard and the two-column product adapter.
 * cacheFile plants a cache entry for a url at a chosen age by writing the file FileDataCache maps
 * it to and backdating its modification time, so freshness rules can be driven without waiting.
 * The cache tests then stop or change the local server to tell whether an answer came from the
 * file or from a request.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.cache.FileDataCache;
import com.rp.repai.dataload.DataLoader;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.host.AppHost;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.LoginBean;
import com.yijia.ssg.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DataTest extends AppHost {
	private final Context app = RuntimeEnvironment.getApplication();
	private final DataParsing parsing = new DataParsing();

	private static String read(InputStream in) throws Exception {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * A negative age pushes the modification time into the future: -3600000 ms stamps the file one
	 * hour ahead, while 86400000 ms makes it a day old.
	 */
	private void cacheFile(String url, String text, long age) throws Exception {
		File file = new FileDataCache(app).getFile(url);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		file.setLastModified(System.currentTimeMillis() - age);
	}

	@Test
	public void aFreshCacheFileIsServedWithoutARequest() throws Exception {
		String url = HttpUrl.ad_path + "&app_oid=fresh";
		String answer = read(new DataLoader(app).getData(url));
		assertTrue(answer, answer.contains("新人专享"));
		// With the server stopped, an identical second answer can only have come from the cache
		// file the first call wrote.
		server.stop();
		assertEquals(answer, read(new DataLoader(app).getData(url)));
	}

	@Test
	public void aCacheFileFromTheFutureIsDownloadedAgain() throws Exception {
		String url = HttpUrl.ad_path + "&app_oid=future";
		// A future timestamp must not count as fresh; otherwise the planted empty list would be
		// returned instead of the server's ads.
		cacheFile(url, "{\"data\":[]}", -3600000L);
		assertTrue(read(new DataLoader(app).getData(url)).contains("新人专享"));
	}

	@Test
	public void anErrorAnswerFailsAndIsNotCached() throws Exception {
		String url = HttpUrl.ad_path + "&app_oid=error";
		// Removing the ads entry makes the server answer with an error; the call must throw, and
		// after restoring it the next call must fetch real data rather than an error body left in
		// the cache.
		Object ads = serverData().remove("ads");
		try {
			new DataLoader(app).getData(url);
			fail("the server's 500 was taken as data");
		} catch (Exception expected) {
		}
		serverData().put("ads", ads);
		assertTrue(read(new DataLoader(app).getData(url)).contains("新人专享"));
	}

	@Test
	public void aDownloadCutShortFailsAndIsNotCached() throws Exception {
		// A one-shot local server that promises 1000 bytes but sends only a few before closing;
		// the loader must throw and must not leave a partial cache file behind.
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n{\"data\":".getBytes());
				} catch (IOException e) {
				}
			}).start();
			String url = "http://127.0.0.1:" + cut.getLocalPort() + "/banner/index_api?app_oid=cut";
			try {
				new DataLoader(app).getData(url);
				fail("a cut answer was taken as data");
			} catch (Exception expected) {
			}
			assertFalse(new FileDataCache(app).getFile(url).exists());
		}
	}

	@Test
	public void offlineAnOldCacheFileIsServedAndNoFileGivesNull() throws Exception {
		String url = HttpUrl.main_path + "&app_oid=offline";
		cacheFile(url, "{\"data\":[],\"market_camp\":[]}", 86400000L);
		// With no active network a day-old file is still used: getZhuti gives an empty list from
		// its empty arrays and getNewAd gives null, while a url with no cached file gives null
		// instead of throwing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(0, parsing.getZhuti(url, app).size());
		assertNull(parsing.getNewAd(app, url));
		assertNull(new DataLoader(app).getData(HttpUrl.main_path + "&app_oid=none"));
	}

	@Test
	public void aWrongTokenGetsNoUserData() throws Exception {
		// Each user call with an invalid token degrades to 0 or null rather than throwing.
		assertEquals(0, parsing.getPCAllNumber(HttpUrl.PCALLNUMBER + "&access_token=wrong", app));
		assertNull(parsing.getInfo(app, HttpUrl.infoUrl + "wrong"));
		assertNull(parsing.getNum(app, HttpUrl.numUrl + "wrong"));
		assertNull(parsing.getPCInfo(HttpUrl.persioncenter + "&access_token=wrong", app));
	}

	@Test
	public void aWrongPasswordGetsTheServersReason() throws Exception {
		// A refused login still returns a bean: status is the string "false" and reason carries
		// the server's text.
		LoginBean login = parsing.getLoginBean(app, HttpUrl.login_path + "?phone=13800000001&password=654321");
		assertEquals("false", login.getStatus());
		assertEquals("密码错误", login.getReason());
	}

	@Test
	public void anUnknownCategoryHasNoProducts() throws Exception {
		// An unknown cat yields null, not an empty list.
		assertNull(parsing.getProductBean(server.base() + "/jkjby/view/rp_b2c_list.php?cat=nope", app));
	}

	/**
	 * Gives the shown bitmap, or null while the view still holds the stub or any non-bitmap
	 * drawable, so waiting on it means waiting for a real download.
	 */
	private static Bitmap picture(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.stub
				? ((BitmapDrawable) d).getBitmap() : null;
	}

	@Test
	public void imagesShowTheStubThenOnlyTheLatestPicture() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader loader = new ImageLoader(app);
		ImageView view = new ImageView(activity);
		ImageView first = new ImageView(activity);
		ImageView second = new ImageView(activity);
		String firstUrl = server.base() + "/img/first.png";
		String secondUrl = server.base() + "/img/second.png";
		// The stub appears synchronously on the first call, before any download ends.
		loader.DisplayImage(firstUrl, activity, view, 0, R.drawable.stub, false);
		assertEquals(R.drawable.stub, shadowOf(view.getDrawable()).getCreatedFromResId());
		// Retargeting the same view at once means only the second url's picture may end up in it,
		// even if the first download finishes later.
		loader.DisplayImage(secondUrl, activity, view, 0, R.drawable.stub, false);
		AppHost.waitFor("the picture", () -> picture(view) != null);
		loader.DisplayImage(firstUrl, activity, first, 0, 0, false);
		AppHost.waitFor("the first picture", () -> picture(first) != null);
		// A fresh view asking for second.png again must get the very same Bitmap instance the
		// first view holds, served from memory, and a different one from first.png's.
		loader.DisplayImage(secondUrl, activity, second, 0, 0, false);
		assertSame(picture(second), picture(view));
		assertNotSame(picture(first), picture(view));
	}

	@Test
	public void aSecondClickWithin500msIsFast() {
		// Idling 600 ms puts any earlier click outside the window. 499 ms later is fast, yet 1 ms
		// more is not: that call is 500 ms after the first click, so the window counts from the
		// last click that was not fast and a gap of exactly 500 ms is allowed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(SomeUtil.isFastClick());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertTrue(SomeUtil.isFastClick());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(SomeUtil.isFastClick());
	}

	@Test
	public void anOddProductCountHidesTheLastRowsRightColumn() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The adapter shows two products per row, so two rows with the second row's right column
		// ll2 hidden mean the temai category gave an odd count, three here.
		MainContentListViewAdapter adapter = new MainContentListViewAdapter(activity,
				parsing.getProductBean(server.base() + "/jkjby/view/rp_b2c_list.php?cat=temai", app),
				new LinearLayout.LayoutParams(100, 100));
		assertEquals(2, adapter.getCount());
		assertEquals(View.VISIBLE, adapter.getView(0, null, null).findViewById(R.id.ll2).getVisibility());
		assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.ll2).getVisibility());
	}
}
