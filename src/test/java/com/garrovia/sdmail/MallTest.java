/*
 * Shared setup and helpers for Robolectric tests of the app against the MallServer. Before each
 * test it starts the server with reset data, records uncaught exceptions from any thread, clears
 * the task manager fields and reports a connected Wi-Fi network. The helpers poll the main looper
 * until a condition holds, wait for queued data tasks, capture started activities, launch
 * activities and log in.
 */
package com.garrovia.sdmail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.UserBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import mall.MallServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Base of the app's tests: the mall server from stubs/ with its seed data fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTest {

	/**
	 * Set again before every test by startServer.
	 */
	protected MallServer server;
	/** What the app's worker threads threw; on a device each would end the app. */
	protected final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = MallServer.start();
		// Reset after start so each test sees only the seed data, whatever earlier tests changed.
		server.data().reset();
		// Replaces the JVM-wide default handler, so an exception on a worker thread is recorded
		// here and waitForTasks can stop on it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		// Fresh worker pools, as in a new app process: a list fragment's task may wait for its
		// views for ever (ItemCustomerFragment.sleep), which would starve the next test.
		ReflectionHelpers.setStaticField(TaskManagerFactory.class, "dataTaskManager", null);
		ReflectionHelpers.setStaticField(TaskManagerFactory.class, "imageTaskManager", null);
		// A Wi-Fi network, as a device reports it (Robolectric's default one has no type name).
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Set through reflection because newInstance takes no argument for the type name.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds; the app's requests run on worker threads. */
	public static void waitFor(BooleanSupplier condition) {
		// The 15 s limit is measured in real time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs whatever callbacks worker threads have posted, so the condition
			// sees their effect.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Gives worker threads 20 ms between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the app's queued requests have ended, or one of them has thrown. */
	protected void waitForTasks() {
		// A recorded crash ends the wait at once, rather than letting it run the full 15 s.
		waitFor(() -> !crashes.isEmpty() || TaskManagerFactory.createDataTaskManager().getTaskNum() == 0);
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(Activity activity) {
		// A one-element array, because the lambda cannot assign to a local variable.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// setup takes the activity through create, start, resume and visible before it is
		// returned.
		return c.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		// Uses a plain explicit intent with no extras.
		return start(cls, new Intent(context(), cls));
	}

	/** Logs in through the server and stores the account as the app's login does. */
	protected static void login(String name, String password) {
		// Uses the app's own login request and parser, then stores the returned user list with the
		// name and password.
		UserBean bean = ParserJson.user_detail(NetUtil.login(context(), name, password));
		SharedUtil.setUserInfo(context(), bean.getUser_list(), name, password);
	}
}
