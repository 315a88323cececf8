/*
 * Robolectric tests that run real app requests against StubServer and check what lands in
 * preferences, toasts and the voice cache. The server is started once per class and reset before
 * each test, so the data on Store.it starts fresh every time. Each version test seeds Store.it,
 * starts the app code, and then pumps the main looper with waitFor until the app's updateChecking
 * flag is false again.
 */
package com.pellezo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pellezo.net.AppVersionApi;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.message.interceptor.AudioDownloadInterceptor;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.PrefsUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** A request through ApiClient reaches the stand-in, and a first-commit handler gets the parsed answer. */
@RunWith(RobolectricTestRunner.class)
public class CoreNetworkTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void resetServer() {
		StubServer.reset();
	}

	/** Keeps the main looper running until the condition holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The budget is 15 s. Each pass runs what is queued on the main looper, then sleeps 20 ms
		// so replies from other threads can be posted. The assert makes a hang fail the test
		// instead of looping forever.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void versionCheckStoresTheParsedAnswer() throws Exception {
		JwApplication app = (JwApplication) RuntimeEnvironment.getApplication();
		Store.User user = Store.it.newUser(0);
		Store.it.updateTitle = "2.0";
		Store.it.inform = 3;
		// Set by hand so that the wait below has a flag that must turn false before the assertions
		// run.
		app.updateChecking = true;

		AppVersionApi.checkVersion(user.id, new VersionCheckCallback(app, user.id));
		waitFor(() -> !app.updateChecking);

		assertEquals("2.0", PrefsUtil.getString("updateTitle", null));
		assertEquals(3, PrefsUtil.getInt("inform", 0));
		// The key is the user id followed by user_today_version. Any positive value means a check
		// time was stored.
		assertTrue(PrefsUtil.getLong(user.id + "user_today_version", 0) > 0);
	}

	@Test
	public void aCheckAWeekAgoIsRepeatedOnReturningToTheForeground() throws Exception {
		JwApplication app = (JwApplication) RuntimeEnvironment.getApplication();
		Store.User user = Store.it.newUser(0);
		Store.it.updateTitle = "2.0";
		AccountStore.setUserId(user.id);
		Calendar weekAgo = Calendar.getInstance();
		weekAgo.add(Calendar.DAY_OF_MONTH, -7);
		// Backdating the last check by seven days lets the final assertion tell a fresh check by
		// its newer time.
		PrefsUtil.putLong(user.id + "user_today_version", weekAgo.getTimeInMillis());
		PrefsUtil.commit();
		// MainActivity asks for the check on the next return; a screen's onResume reports the return
		app.setUpdatePending(true);
		app.onEnterForeground();
		// Advances the main looper's clock by 600 ms so that work posted with a delay up to that
		// long runs before the wait on the flag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> !app.updateChecking);

		assertEquals("2.0", PrefsUtil.getString("updateTitle", null));
		assertTrue(PrefsUtil.getLong(user.id + "user_today_version", 0) > weekAgo.getTimeInMillis());
	}

	@Test
	public void failingStatusGoesToTheFailureHook() throws Exception {
		JwApplication app = (JwApplication) RuntimeEnvironment.getApplication();
		app.updateChecking = true;

		// No user with id 404 was created after the reset. The test expects the error toast, no
		// stored title and no check time under that id's key.
		AppVersionApi.checkVersion("404", new VersionCheckCallback(app, "404"));
		waitFor(() -> !app.updateChecking);

		assertNull(PrefsUtil.getString("updateTitle", null));
		assertEquals("用户不存在", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(PrefsUtil.getLong("404user_today_version", 0) > 0);
	}

	/** A received voice message is fetched once; an answer that fails leaves it uncached and keeps no file. */
	@Test
	public void audioDownloadFailsOnAFailingAnswer() throws Exception {
		ChatMessage message = new ChatMessage();
		message.setMediatype(MessageType.AUDIO);
		message.setContent("http://api.chat.example/files/none.mp3");
		// No file was kept for this address, so the message must come back without a cache path.
		new AudioDownloadInterceptor(70).intercept(message);
		assertNull(message.getMediaCache());

		byte[] voice = { 1, 2, 3 };
		// The three bytes are kept on the stub server, and the returned path is appended to the
		// same host.
		message.setContent("http://api.chat.example" + Store.it.keepFile(voice, ".mp3"));
		new AudioDownloadInterceptor(70).intercept(message);
		File cached = new File(message.getMediaCache());
		// Exactly one .mp3 in the cache folder shows that the failed first attempt left no file
		// behind.
		assertEquals(1, cached.getParentFile().list((dir, name) -> name.endsWith(".mp3")).length);
		assertEquals(3, Files.readAllBytes(cached.toPath()).length);
	}
}
