package com.pellezo.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.XmppServer;

/** Runs the app as Android would: the stand-ins up, the app's timers going, each started screen created in turn. */
final class AppRun {

	private AppRun() {
	}

	static void startServers() throws Exception {
		StubServer.start();
		XmppServer.start();
	}

	/** Lets the app run for the given time on the clock and returns the screen it shows then. */
	static Activity follow(Activity screen, long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// answers from the stand-ins arrive in real time
			Thread.sleep(5);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
			}
		}
		return screen;
	}

	static Activity start(long millis) throws Exception {
		return follow(Robolectric.setupActivity(com.pellezo.school.activity.account.LogoActivity.class), millis);
	}

	/** Runs each IntentService the app started (the own profile's sync among them), as Android would: Robolectric runs none. */
	static void runServices() throws Exception {
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			Class<?> type = Class.forName(started.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(type)) {
				Robolectric.buildIntentService(type.asSubclass(IntentService.class), started).create().handleIntent();
			}
		}
	}

	/** Lets the app run until the condition holds, at most 20 s (answers come in real time); the screen shown then. */
	static Activity until(Activity screen, BooleanSupplier done) throws Exception {
		for (long end = System.nanoTime() + 20_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
			screen = AppRun.follow(screen, 100);
		}
		return screen;
	}
}
