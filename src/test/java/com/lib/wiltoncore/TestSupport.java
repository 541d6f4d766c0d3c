/*
 * launchAndSync makes sure the stub server is up and runs the splash screen. It keeps draining
 * started services through runService and idling the looper through waitFor until the splash
 * starts its next activity. runService builds each IntentService, starts it and waits until it
 * stops itself. waitFor drives the paused main looper in 10 ms steps, so posted and delayed work
 * runs. The server Process is static, shared by every test in one JVM.
 */
package com.lib.wiltoncore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.lib.wiltoncore.activity.SplashscreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowService;

/**
 * What the tests share: the replacement server of stubs/ (started when it isn't up), running the
 * IntentServices the app started as Android would, and waiting on the main looper.
 */
public final class TestSupport {

	/**
	 * Set once per JVM; while it is non-null, ensureServer does nothing, and a shutdown hook kills
	 * the process at exit.
	 */
	private static Process server;

	private TestSupport() {
	}

	/** Starts stubs/server/StubServer.java unless a server already answers on port 80. */
	public static synchronized void ensureServer() throws Exception {
		// Any listener on port 80, even one not started here, is reused, and server then stays
		// null.
		if (server != null || portOpen(80)) {
			return;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = new File(System.getProperty("java.io.tmpdir"), "stub-server.log");
		// Runs the stub as a single-file Java source program with the test classpath, its output
		// and errors merged into the log file.
		server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"stubs/server/StubServer.java").redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
		// Both ports must answer; the loop gives up if the process exits or 60 seconds pass.
		while (!(portOpen(80) && portOpen(443))) {
			if (!server.isAlive() || System.nanoTime() > end) {
				throw new IllegalStateException("stub server did not start, see " + log);
			}
			Thread.sleep(100);
		}
	}

	/** Calls the server's test hook, e.g. "edit?resource=assets.json&id=1&field=TITLE&value=X". */
	public static void serverControl(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/__stub/" + pathAndQuery)
				.openConnection();
		// Any status other than 200 fails the test; on success the body is closed unread.
		if (c.getResponseCode() != 200) {
			throw new IllegalStateException("stub control failed: " + pathAndQuery);
		}
		c.getInputStream().close();
	}

	private static boolean portOpen(int port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 300);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Starts the app from its launcher against the server, runs the sync services it starts, and
	 * returns the intent with which the splash screen opens the Dashboard.
	 */
	public static Intent launchAndSync() throws Exception {
		ensureServer();
		final Application app = RuntimeEnvironment.getApplication();
		// The launcher intent from the manifest, so the app starts as it would from the home
		// screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final ActivityController<SplashscreenActivity> splash = Robolectric
				.buildActivity(SplashscreenActivity.class, launch).setup();
		final Intent[] next = new Intent[1];
		// Services run inside the wait because more may be started as earlier ones finish; the
		// wait ends at the first activity the splash starts.
		waitFor(() -> {
			runStartedServices(app);
			next[0] = shadowOf(splash.get()).getNextStartedActivity();
			return next[0] != null;
		});
		// Pause, stop and destroy run the splash's teardown before the caller uses the returned
		// intent.
		splash.pause().stop().destroy();
		return next[0];
	}

	/** Runs every service the app has started so far, each to its end, as Android would. */
	public static void runStartedServices(Application app) throws Exception {
		Intent intent;
		// Loops until nothing is queued, so services started while another service runs are run as
		// well.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			runService(intent);
		}
	}

	@SuppressWarnings("unchecked")
	public static Service runService(Intent intent) throws Exception {
		Class<? extends Service> cls = (Class<? extends Service>) Class
				.forName(intent.getComponent().getClassName());
		// Flags 0 and start id 1; IntentService passes that id to stopSelf when its work is done.
		final Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
		final ShadowService shadow = shadowOf(service);
		// IntentService works on its own thread, so the test polls until the shadow records
		// stopSelf, driving the main looper in the meantime.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.isStoppedBySelf();
			}
		});
		// Results the service posted to the main thread are delivered before this method returns.
		idleMain();
		return service;
	}

	/** Builds and shows the activity that from started last, which must be a cls. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// If the last started activity is not a cls, the test fails with both class names.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	public static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper, its clock moving on 10 ms a round, until the condition holds (20 s of
	 * real time at most).
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (!condition.call()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Moving the looper's clock lets delayed posts run; the real sleep gives worker
			// threads time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The server's 40 px placeholder, not the fallback drawable. */
	public static boolean loaded(View v) {
		Drawable d = ((ImageView) v).getDrawable();
		// A null drawable or a non-bitmap fallback gives false.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
	}
}
