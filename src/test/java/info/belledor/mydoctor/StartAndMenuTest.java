/*
 * Checks the app's start path and navigation under Robolectric: SplashActivity downloads the
 * lookup tables into the local database and hands off to MainActivity, MainActivity runs a version
 * check once after the splash, and the side menu swaps fragments into frame_container. The tests
 * share static state in SplashActivity. The splash sets fromsplash to 1 and MainActivity's check
 * resets it to 0, so a test that wants the check must set the flag first. The server, network and
 * dialog helpers are inherited from AppTest. Stopping the server or cutting the network partway
 * through a test changes what every later activity in that test sees.
 */
package info.belledor.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import info.databasehelper.DatabaseHelper;
import info.dialog.CustomDialogClass;
import info.fragments.AbutUsFragment;
import info.fragments.ContactUsFragment;
import info.fragments.DisclaimerFragment;
import info.fragments.FeedBackFragment;
import info.fragments.HealthRecordFragment;
import info.fragments.HelpFragment;
import info.fragments.HomeFragment;
import info.fragments.MyProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash, the version check and the side menu. */
public class StartAndMenuTest extends AppTest {

	/**
	 * Packs five lookup tables into one string, with the parts separated by '/'. Speciality,
	 * Hospital, Doctor and FeedbackType each give their names joined with '|', and Keywords gives
	 * only its row count. One GetSingleValue call can then compare the whole download with SEEDED.
	 */
	private static final String TABLES = "select (select group_concat(Name, '|') from Speciality)"
			+ " || '/' || (select count(*) from Keywords) || '/' || (select group_concat(Name, '|') from Hospital)"
			+ " || '/' || (select group_concat(Name, '|') from Doctor) || '/' || (select group_concat(Name, '|') from FeedbackType)";
	/**
	 * The expected TABLES value after the seed download: 4 specialities, 10 keywords, 3 hospitals,
	 * 7 doctors and 2 feedback types. One doctor's name holds an apostrophe, so a match also shows
	 * that quoted text survives the trip into SQLite.
	 */
	private static final String SEEDED = "Cardiology|Dermatology|Paediatrics|Orthopaedics/10/"
			+ "Sahyadri Hospital|Lilavati Hospital|Sunrise Clinic/Asha Rao|Vikram O'Neil|Meera Kulkarni|Rahul Deshmukh|"
			+ "Farah Shaikh|Sanjay Patil|Kavita Joshi/Suggestion|Complaint";

	/** The splash downloads the lookup tables and opens the home screen. */
	@Test
	public void splashDownloadsTablesAndOpensHome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The download runs as background work, so it must be drained before the next started
		// intent and the database are checked.
		runTasks();
		Intent next = nextIntent();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// fromsplash is static and stays at 1 after the splash finishes; MainActivity reads it to
		// decide whether to run the version check.
		assertEquals(1, SplashActivity.fromsplash);
		assertEquals("1.0", SplashActivity.versionNumber);
		DatabaseHelper db = new DatabaseHelper(splash);
		assertEquals(SEEDED, db.GetSingleValue(TABLES));
		// These two queries check columns that TABLES leaves out: the keyword-to-speciality link
		// and a doctor's city.
		assertEquals("2", db.GetSingleValue("select SpecialityId from Keywords where Name = 'Eczema'"));
		assertEquals("Pune", db.GetSingleValue("select City from Doctor where DoctorID = 2"));
	}

	/** Splash rules: without network it goes home at once; with the server down it keeps the old tables. */
	@Test
	public void splashWithoutNetworkOrServer() {
		// A first successful run fills the tables, so the later run with the server stopped can
		// prove they are kept rather than cleared.
		startFromSplash();
		// stop(0) closes the server at once, so the next splash's request fails.
		server.stop(0);
		Intent next = startFromSplash();
		assertEquals("Webserver is temporarily down.", toast());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The failed download left the rows from the first run untouched.
		assertEquals(SEEDED, new DatabaseHelper(RuntimeEnvironment.getApplication()).GetSingleValue(TABLES));

		// The splash runs above left fromsplash at 1; resetting it lets the check further down
		// show that the no-network path sets it again by itself.
		SplashActivity.fromsplash = 0;
		noNetwork();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("No internet connection available.", toast());
		// runAll returns how many queued tasks it ran; 0 means that without network the splash
		// starts no download at all.
		assertEquals(0, executor.runAll());
		assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals(1, SplashActivity.fromsplash);
		assertTrue(splash.isFinishing());
	}

	/** After the splash the home screen shows the "expired" dialog; Download opens the store and closes. */
	@Test
	public void versionCheckOffersDownload() {
		// MainActivity is opened with the splash's intent while fromsplash is still 1, so the
		// version check runs; the check then drops the flag to 0, so it runs only once.
		MainActivity main = open(MainActivity.class, startFromSplash());
		assertEquals(0, SplashActivity.fromsplash);
		assertEquals("This version is expired.Please download new version.", dialogMessage());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The expired dialog has a single button: its OK button is relabelled Download and Cancel
		// is hidden, so the user cannot dismiss it.
		assertEquals("Download", ((Button) dialog.findViewById(R.id.dialogOkButton)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialogCancelButton).getVisibility());
		confirm();
		Intent store = nextIntent();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.healthapp", store.getDataString());
		// After Download starts the store intent, MainActivity finishes, so the expired version
		// cannot go on being used.
		assertTrue(main.isFinishing());
	}

	/** Version rules: no check unless from the splash; no network gives a toast; the server down shows nothing. */
	@Test
	public void versionCheckSkipped() {
		// Opened without the splash, fromsplash is 0 and no dialog is created at all.
		open(MainActivity.class);
		assertNull(ShadowDialog.getLatestDialog());

		server.stop(0);
		SplashActivity.fromsplash = 1;
		open(MainActivity.class);
		// With the server down and fromsplash at 1, some dialog was created (the next line would
		// throw on null), but it is not the custom message dialog and is no longer showing;
		// fromsplash is still cleared.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, SplashActivity.fromsplash);

		SplashActivity.fromsplash = 1;
		noNetwork();
		open(MainActivity.class);
		assertEquals("Internet is not available.", toast());
		// The no-network branch only shows a toast; no background task is queued.
		assertEquals(0, executor.runAll());
	}

	/** The side menu opens each screen in frame_container. */
	@Test
	public void sideMenuOpensEachScreen() {
		MainActivity main = open(MainActivity.class);
		ListView menu = main.findViewById(R.id.list_slidermenu);
		// Home is the start screen and the drawer starts hidden.
		assertTrue(fragment(main) instanceof HomeFragment);
		assertEquals(View.GONE, menu.getVisibility());
		Class<?>[] screens = { HomeFragment.class, MyProfileFragment.class, HealthRecordFragment.class,
				FeedBackFragment.class, ContactUsFragment.class, AbutUsFragment.class, DisclaimerFragment.class,
				HelpFragment.class };
		String[] titles = main.getResources().getStringArray(R.array.nav_drawer_items);
		assertEquals(screens.length, menu.getAdapter().getCount());
		// Walking from the last entry down ends on Home. Starting at Home would pass even if the
		// click did nothing, because Home is already shown.
		for (int i = screens.length - 1; i >= 0; i--) {
			// The action bar's home button opens the drawer, which the next line checks.
			shadowOf(main).clickMenuItem(android.R.id.home);
			assertEquals(View.VISIBLE, menu.getVisibility());
			menu.performItemClick(null, i, i);
			// Idling the main looper lets the fragment transaction commit before the container is
			// read.
			shadowOf(main.getMainLooper()).idle();
			// Position i must put screens[i] in the container and set the title to the i-th
			// nav_drawer_items entry; that title is also the failure message.
			assertTrue(titles[i], screens[i].isInstance(fragment(main)));
			assertEquals(titles[i], main.getTitle().toString());
			assertEquals(View.GONE, menu.getVisibility());
		}
	}

	/** Menu rules: "openfragment" picks the screen on return; back asks to exit, Cancel stays. */
	@Test
	public void openFragmentExtraAndBack() {
		// Re-entering MainActivity with openfragment set to fragment3 opens Health Record instead
		// of Home.
		Intent back = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openfragment", "fragment3");
		MainActivity main = open(MainActivity.class, back);
		assertTrue(fragment(main) instanceof HealthRecordFragment);
		assertEquals("Health Record", main.getTitle().toString());
		// putExtra replaces the value on the same intent; the plain value fragment selects Home.
		main = open(MainActivity.class, back.putExtra("openfragment", "fragment"));
		assertTrue(fragment(main) instanceof HomeFragment);

		main.onBackPressed();
		assertEquals("Do you want to exit ?", dialogMessage());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel dismisses the exit dialog and the activity stays open.
		dialog.findViewById(R.id.dialogCancelButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	/**
	 * Reads whichever platform fragment currently sits in frame_container; findFragmentById gives
	 * null when it is empty.
	 */
	private static android.app.Fragment fragment(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.frame_container);
	}
}
