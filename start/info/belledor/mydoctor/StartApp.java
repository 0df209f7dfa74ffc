/*
 * Starts the server on a free port and points SplashActivity.DomainName at it. It then routes
 * AsyncTask work through a paused executor, so background work waits until it is drained. Next it
 * runs SplashActivity, follows the intent it starts into MainActivity and draws the home screen
 * into a PNG file. The server is stopped even when a step throws.
 */
package info.belledor.mydoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * Starts the app the way it runs here: the stand-in web service (stubs/server) on this machine,
 * and the app in its host, Robolectric, from SplashActivity until the home screen shows. Saves a
 * screenshot of that screen to target/home.png. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; the next line reads the chosen one back.
		HttpServer server = StubServer.start(0, "stubs/server/seed.txt");
		SplashActivity.DomainName = "http://localhost:" + server.getAddress().getPort() + "/";
		PausedExecutorService executor = new PausedExecutorService();
		// From here on, AsyncTasks queue in the executor until runAll runs them.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();
			runTasks(executor);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			runTasks(executor);
			View screen = home.getWindow().getDecorView();
			// The view has a size only after setup laid it out. With the w360dp-h640dp-xhdpi
			// qualifiers, xhdpi's 2x density makes the screen 720 by 1280 pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			new File("target").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/home.png")) {
				// PNG is lossless, so the quality argument of 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Home screen saved to target/home.png");
		} finally {
			server.stop(0);
		}
	}

	private static void runTasks(PausedExecutorService executor) {
		// Five rounds, because a finished task can post to the main looper, and that code can
		// queue another task; five is a fixed bound, not a wait for quiet.
		for (int i = 0; i < 5; i++) {
			executor.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
