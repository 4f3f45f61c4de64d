/*
 * Drives the app inside Robolectric much as a device launch would. It can first store an account,
 * then builds the splash activity. It then repeatedly waits for the current activity to start
 * another, saves a PNG of the current screen, and builds the started activity from its intent. The
 * walk ends when an activity starts nothing within the wait.
 */
package com.garrovia.sdmail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garrovia.sdmail.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.LongBuffer;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the launcher activity against the mall server, follows
 * the activities the app itself starts, prints each one's name and saves a PNG of each screen.
 * Options: -Dstart.out=DIR, -Dstart.account=name:password (a saved account, as a login stores it).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends MallTest {

	@Test
	public void start() throws Exception {
		// The native graphics library looks up java.nio's buffer classes from the image loader's threads, where
		// it finds only those the JVM has already loaded, and aborts the JVM otherwise: load them here first.
		FloatBuffer.allocate(1);
		LongBuffer.allocate(1);
		DoubleBuffer.allocate(1);
		// The output folder defaults to target/screens, relative to the working directory; mkdirs
		// also creates any missing parent folders.
		File out = new File(System.getProperty("start.out", "target/screens"));
		out.mkdirs();
		String account = System.getProperty("start.account", "");
		// The value is split at the first colon, so a password may itself contain colons. Without
		// a colon, as with the empty default, no login happens.
		if (account.contains(":")) {
			login(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
		}
		// setup runs the activity through create, start and resume, so the first screen is laid
		// out before it is drawn.
		Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int n = 1; current != null; n++) {
			System.out.println("screen " + n + ": " + current.getClass().getName());
			Intent next = null;
			// Each try moves the main looper's clock forward by 100 ms, so an activity gets 10 s
			// of looper time to start the next one. The 30 ms real sleep per try adds about 3 s of
			// wall time for other threads to run.
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(30);
				next = shadowOf(current).getNextStartedActivity();
			}
			// The screen is captured after the wait, so it shows the state when the next activity
			// started or when the wait ran out. Files are named 1-SplashActivity.png and so on.
			save(current, new File(out, n + "-" + current.getClass().getSimpleName() + ".png"));
			// The next activity's class comes from the class name in the intent's component, and
			// it is built with that same intent, so its extras reach it.
			current = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		System.out.println("screens saved in " + out.getAbsolutePath());
	}

	private static void save(Activity activity, File file) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The size is at least 1 by 1, because createBitmap rejects a zero width or height from a
		// view that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream os = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}
}
