package info.belledor.mydoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import info.fragments.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/**
 * Base of the app's tests: starts the stand-in web service on a free port with the app pointed at
 * it, and runs the app's AsyncTasks on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected HttpServer server;
	protected State state;
	protected PausedExecutorService executor;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0, StubServer.DEFAULT_SEED);
		state = StubServer.state(server);
		SplashActivity.DomainName = "http://localhost:" + server.getAddress().getPort() + "/";
		SplashActivity.fromsplash = 0;
		HomeFragment.islistcall = 0;
		HomeFragment.IsNeatMeEnabled = 0;
		HomeFragment.Latitude = 0;
		HomeFragment.Longitude = 0;
		DoctorlistActivity.listcount = 0;
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void stopServer() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Runs the queued AsyncTasks, and those they start, then the main looper. */
	protected void runTasks() {
		shadowOf(Looper.getMainLooper()).idle();
		while (executor.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the app from its launcher and downloads the lookup tables; returns the next intent. */
	protected Intent startFromSplash() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		runTasks();
		return nextIntent();
	}

	protected Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen that the app started last, the way the app started it. */
	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		runTasks();
		return activity;
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses OK on the latest CustomDialogClass (or any dialog with dialogOkButton). */
	protected void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialogOkButton).performClick();
		runTasks();
	}

	protected static String dialogMessage() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg);
	}
}
