/*
 * Tests the Home search filters, the `ListActivity` screen that searches one filter's values, and
 * the near-me switch. A tapped filter makes Home finish and fire an intent naming the filter type.
 * The list screen then searches the server for the typed text and, on a picked row, reopens Home.
 * Home shows the choice and stores it in the Options table, which the doctor search later reads.
 * Near me keeps its state in `MyPref` preferences and in static fields of `HomeFragment`, which
 * outlive each activity.
 */
package info.belledor.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import info.databasehelper.DatabaseHelper;
import info.fragments.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The search filters on Home, the list screen, near me. */
public class SearchTest extends AppTest {

	/** Each filter picked on the list screen shows on Home and is stored; Area and Symptoms follow City and Speciality. */
	@Test
	public void pickFiltersOnListScreen() {
		// Each entry gives the Home container to tap, the filter type sent to the list screen, the
		// text to search, the expected rows joined by `|`, the Options row name and the Home view
		// that shows the pick. The first row is always "None".
		Object[][] picks = { { R.id.city_cointainer, "City", "u", "None|Mumbai|Pune", "City", R.id.search_city },
				{ R.id.area_cointainer, "Area", "a", "None|Aundh|Camp|Hadapsar", "Area", R.id.search_area },
				{ R.id.speciality_cointainer, "Speciality", "o", "None|Cardiology|Dermatology|Orthopaedics", "Speciality",
						R.id.search_speciality },
				{ R.id.keyword_cointainer, "Keyword", "e", "None|Fracture|Knee replacement", "Keyword", R.id.search_keyword },
				{ R.id.doctor_name_cointainer, "Doctor", "o'n", "None|Vikram O'Neil", "DoctorName", R.id.search_doctor_name },
				{ R.id.hospital_name_cointainer, "Hospital", "hospital", "None|Lilavati Hospital|Sahyadri Hospital",
						"HospitalName", R.id.search_hospital_name } };
		MainActivity home = open(MainActivity.class);
		// Picks are made in order and Home is replaced each time. Area and Symptoms are searched
		// after City and Speciality have been picked, so with Pune chosen, Area "a" lists Aundh,
		// Camp and Hadapsar.
		for (Object[] p : picks) {
			ListActivity list = search(home, (Integer) p[0], (String) p[1], (String) p[2]);
			assertEquals("Select " + (p[1].equals("Keyword") ? "Symptoms" : p[1]), list.getTitle().toString());
			assertEquals(p[3], String.join("|", rows(list)));
			if (p[1].equals("City")) {
				((EditText) list.findViewById(R.id.inputSearch)).setText("Pu");
				filter();
				assertEquals(List.of("Pune"), rows(list));
			}
			// The last row is picked, and the same value must then show on Home and be stored
			// under the filter's Options name.
			String picked = rows(list).get(rows(list).size() - 1);
			home = pickRow(list, rows(list).size() - 1);
			assertEquals(picked, text(home.getWindow().getDecorView(), (Integer) p[5]));
			assertEquals(picked, new DatabaseHelper(home).GetOptionsAll((String) p[4]));
		}
	}

	/** List rules: empty text, no match, the server down, no network. */
	@Test
	public void listScreenRules() {
		search(open(MainActivity.class), R.id.area_cointainer, "Area", "");
		assertEquals("Please enter search text.", toast());
		// Empty search text is refused with a toast and queues no task at all.
		assertEquals(0, executor.runAll());
		ListActivity list = search(open(MainActivity.class), R.id.hospital_name_cointainer, "Hospital", "zz");
		// A search with no match still lists the "None" row.
		assertEquals(List.of("None"), rows(list));
		// An empty forced reply to a second search hides the list and shows the no-record view.
		answer("<getListResponse xmlns=\"http://tempuri.org/\"/>");
		((EditText) list.findViewById(R.id.inputSearch)).setText("Pune");
		click(list, R.id.search_image);
		runTasks();
		assertEquals(View.GONE, list.findViewById(R.id.search_list_cointainer).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_no_record_cointainer).getVisibility());
		// With the server stopped, the no-record view shows as well.
		server.stop(0);
		list = search(open(MainActivity.class), R.id.city_cointainer, "City", "u");
		assertEquals(View.GONE, list.findViewById(R.id.search_list_cointainer).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_no_record_cointainer).getVisibility());
		noNetwork();
		search(open(MainActivity.class), R.id.doctor_name_cointainer, "Doctor", "a");
		assertEquals("No internet connection available.", toast());
	}

	/** Each clean and next button sets its filter back to None. */
	@Test
	public void cleanAndNextClearFilters() {
		String[] names = { "City", "Area", "Speciality", "Keyword", "DoctorName", "HospitalName" };
		int[] shown = { R.id.search_city, R.id.search_area, R.id.search_speciality, R.id.search_keyword,
				R.id.search_doctor_name, R.id.search_hospital_name };
		int[][] buttons = { { R.id.clean_city, R.id.clean_area, R.id.clean_speciality, R.id.clean_symptoms,
				R.id.clean_doctor, R.id.clean_hospital }, { R.id.next_city, R.id.next_area, R.id.next_speciality,
				R.id.next_symptoms, R.id.next_doctor, R.id.next_hospital } };
		// The first pass uses the clean buttons and the second uses the next buttons. Each pass
		// first stores a value for every filter, because the previous pass cleared them.
		for (int[] row : buttons) {
			for (String name : names) {
				option(name, name + " x");
			}
			MainActivity home = open(MainActivity.class);
			View screen = home.getWindow().getDecorView();
			for (int i = 0; i < names.length; i++) {
				assertEquals(names[i] + " x", text(screen, shown[i]));
				click(home, row[i]);
				assertEquals("None", text(screen, shown[i]));
				// Each button resets both the shown text and the stored Options value to "None".
				assertEquals("None", new DatabaseHelper(home).GetOptionsAll(names[i]));
			}
		}
	}

	/** Near me stores the location and the search sends it; pressing again clears it. */
	@Test
	public void nearMeStoresAndClears() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(18.52);
		here.setLongitude(73.85);
		// An enabled GPS provider with a known last location lets near me take the point without
		// waiting for a fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity home = open(MainActivity.class);
		// The coordinates are stored as strings in `MyPref`, and the static flag turns on.
		click(home, R.id.near_buttom_layout);
		SharedPreferences prefs = home.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		assertEquals("18.52", prefs.getString("Latitude", ""));
		assertEquals("73.85", prefs.getString("Longitude", ""));
		assertEquals(1, HomeFragment.IsNearMeEnabled);
		click(home, R.id.btn_find_doctor);
		open(DoctorlistActivity.class, nextIntent());
		// The doctor search sends the flag and the stored latitude. The server records the doctor
		// ids in the order it returned them.
		assertEquals(1, state.searches.get(0).nearMe());
		assertEquals("18.52", state.searches.get(0).lat());
		assertEquals(List.of(3, 1, 2, 5, 4, 7, 6), state.searches.get(0).doctorIds());

		// A new Home reads the static flag and shows the enabled icon.
		home = open(MainActivity.class);
		assertEquals(R.drawable.icon_near_ne, shadowOf(home.findViewById(R.id.btn_near_me).getBackground()).getCreatedFromResId());
		click(home, R.id.near_buttom_layout);
		assertEquals(0, HomeFragment.IsNearMeEnabled);
		// Pressing again empties `MyPref` completely and sets `Latitude` back to 0.
		assertTrue(prefs.getAll().isEmpty());
		assertEquals(0.0, HomeFragment.Latitude, 0);
		assertEquals(R.drawable.near_me_disabled, shadowOf(home.findViewById(R.id.btn_near_me).getBackground()).getCreatedFromResId());
	}

	/** Near me rule: with no provider on it offers the location settings. */
	@Test
	public void nearMeWithoutProviderOffersSettings() {
		MainActivity home = open(MainActivity.class);
		// No provider is enabled in this test, so near me cannot get a location and asks instead.
		click(home, R.id.near_buttom_layout);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Location is not available. Do you want to go to the settings menu?",
				shadowOf(alert).getMessage().toString());
		assertEquals(0, HomeFragment.IsNearMeEnabled);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The settings intent is started only after the main looper runs the button's click.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextIntent().getAction());
		// Declining the location leaves the preferences empty and the flag off.
		assertTrue(home.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	/** Taps a filter on Home, checks the list screen is asked for, opens it and searches the text. */
	private ListActivity search(MainActivity home, int filter, String type, String text) {
		// Checks that Home finishes and names the filter type in `flagSerachList`, then opens the
		// list screen from that intent, searches, and runs the request.
		click(home, filter);
		assertTrue(home.isFinishing());
		Intent intent = nextIntent();
		assertEquals(type, intent.getStringExtra("flagSerachList"));
		ListActivity list = open(ListActivity.class, intent);
		((EditText) list.findViewById(R.id.inputSearch)).setText(text);
		click(list, R.id.search_image);
		runTasks();
		return list;
	}

	/** Picks a row; the list screen reopens Home with the choice. */
	private MainActivity pickRow(ListActivity list, int row) {
		ListView view = list.findViewById(R.id.list_view);
		// Picking a row finishes the list screen. Home is rebuilt from the intent it fired.
		view.performItemClick(null, row, row);
		assertTrue(list.isFinishing());
		return open(MainActivity.class, nextIntent());
	}

	private static List<String> rows(ListActivity list) {
		ListAdapter adapter = ((ListView) list.findViewById(R.id.list_view)).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items are the row texts themselves, so they are cast straight to `String`.
			rows.add((String) adapter.getItem(i));
		}
		return rows;
	}

	/** Lets the adapter's filter thread finish, then the main looper. */
	private static void filter() {
		// The adapter filters on a worker looper and posts its result to the main one, so both
		// must be idled in that order.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void option(String name, String value) {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Only a row that already has that Name is changed. An unknown name updates nothing. The
		// value is bound as a parameter, so quotes in it are stored as given.
		db.getWritableDatabase().execSQL("update Options set Value = ? where Name = ?", new Object[] { value, name });
		db.CloseDB();
	}
}
