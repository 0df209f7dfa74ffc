/*
 * Base class for every app test. Before each test it starts StubServer on a free port, points
 * SplashActivity.DomainName at it, resets the app's static flags and routes AsyncTasks into a
 * paused executor, so background work runs only when a test calls runTasks or runOneTask. The
 * helpers then act like a user: they open screens from the intents the app starts, click and type,
 * press dialog and picker buttons, and read toasts, dialog text and the local database. After each
 * test the server stops and any queued tasks are dropped.
 */
package info.belledor.mydoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import info.databasehelper.DatabaseHelper;
import info.fragments.HomeFragment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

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
	/** The stand-in's address, as the app starts with it. */
	protected String address;
	private String answer;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from the server's address.
		server = StubServer.start(0, StubServer.DEFAULT_SEED);
		state = StubServer.state(server);
		address = "http://localhost:" + server.getAddress().getPort() + "/";
		SplashActivity.DomainName = address;
		// These statics outlive a test in the same JVM, so each is reset here; otherwise a value
		// set by one test would carry into the next.
		SplashActivity.fromsplash = 0;
		HomeFragment.islistcall = 0;
		HomeFragment.IsNearMeEnabled = 0;
		HomeFragment.Latitude = 0;
		HomeFragment.Longitude = 0;
		DoctorlistActivity.listcount = 0;
		DoctorDetailsActivity.isattchtodisplay = 0;
		DoctorDetailsActivity.adapterSet = 1;
		executor = new PausedExecutorService();
		// From here AsyncTask.execute only queues the task on this executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void stopServer() {
		server.stop(0);
		// shutdownNow drops tasks that never ran, so none leak into the next test.
		executor.shutdownNow();
	}

	/** Runs the queued AsyncTasks, and those they start, then the main looper. */
	protected void runTasks() {
		// Idling first lets posted work queue its tasks. Each round then runs the queued tasks and
		// idles the looper, which delivers onPostExecute and may queue more; the loop ends when a
		// round runs none.
		shadowOf(Looper.getMainLooper()).idle();
		while (executor.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the first queued AsyncTask alone, then the main looper. */
	protected void runOneTask() {
		shadowOf(Looper.getMainLooper()).idle();
		// runNext leaves the later tasks queued, so a test can check state between them.
		executor.runNext();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Points the app at an address where every call gets a SOAP envelope holding that body, for
	 * replies the stand-in never gives; {@code address} points it back.
	 */
	protected void answer(String body) {
		// The context is registered only on the first call, since HttpServer.createContext throws
		// for a path already in use; later calls just swap the body.
		if (answer == null) {
			server.createContext("/answer/", exchange -> {
				exchange.getRequestBody().readAllBytes();
				// answer is read when a request arrives, so each reply carries the latest body
				// set.
				byte[] xml = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + answer
						+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, xml.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(xml);
				}
			});
		}
		answer = body;
		// All request paths then start with /answer/ and reach the handler above until DomainName
		// is set back to address.
		SplashActivity.DomainName = address + "answer/";
	}

	/** A web method's reply in the service's shape, with one row of those fields (name, value, ...). */
	protected static String reply(String method, String... fields) {
		StringBuilder row = new StringBuilder();
		// Fields go in name/value pairs: reply("getList", "Name", "Asha Rao") gives one Table row
		// holding <Name>Asha Rao</Name>. An odd count fails at fields[i + 1], and values are
		// inserted unescaped.
		for (int i = 0; i < fields.length; i += 2) {
			row.append('<').append(fields[i]).append('>').append(fields[i + 1]).append("</").append(fields[i]).append('>');
		}
		return "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result><schema/><diffgram><NewDataSet><Table>"
				+ row + "</Table></NewDataSet></diffgram></" + method + "Result></" + method + "Response>";
	}

	/** Starts the app from its launcher and downloads the lookup tables; returns the next intent. */
	protected Intent startFromSplash() {
		// setup takes the activity through create, start and resume before its tasks run.
		Robolectric.buildActivity(SplashActivity.class).setup();
		runTasks();
		return nextIntent();
	}

	protected Intent nextIntent() {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through the
		// started intents and give null when none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen that the app started last, the way the app started it. */
	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Passing the app's own intent keeps the extras the screen reads.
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

	/** A value of the app's local database, as the screens read it. */
	protected static String localValue(String sql) {
		// A new helper on the app's database file, closed in finally even when the query throws.
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		try {
			return db.GetSingleValue(sql);
		} finally {
			db.CloseDB();
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses OK on the latest CustomDialogClass (or any dialog with dialogOkButton). */
	protected void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialogOkButton).performClick();
		// runTasks lets the work started by OK finish before the test checks it.
		runTasks();
	}

	protected static String dialogMessage() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg);
	}

	// ---- added for the profile, feedback and health record tests ----

	/** A fresh MainActivity with the side menu's entry at that position picked. */
	protected MainActivity menu(int position) {
		MainActivity main = open(MainActivity.class);
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
		runTasks();
		return main;
	}

	protected static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	protected static View root(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	protected static void type(View root, int id, String value) {
		((TextView) root.findViewById(id)).setText(value);
	}

	protected static void noNetwork() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Sets the latest date picker to that day and presses its OK button. */
	protected void pickDate(LocalDate day) {
		// Idling first lets a pending show of the picker complete, so getLatestDialog finds it.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// LocalDate months are 1-based, while the picker takes 0-based months.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
	}

	/** Sets the latest time picker to that time and presses its OK button. */
	protected void pickTime(int hour, int minute) {
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
