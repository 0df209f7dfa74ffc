/*
 * Tests the doctor list and the doctor details screens against a stub server that records every
 * request in `state`. Each test writes search filters into the local Options table with
 * `SearchTest.option`, or sets the static `DoctorlistActivity.doctorID`, before opening an
 * activity, because the screens read those values when they start. Screens are opened from the
 * intent that the previous screen fired (`nextIntent`), so each test walks the same path a user
 * takes. Background requests run only when the test calls `runTasks` or `runOneTask`, so
 * assertions about fetched data come after those calls.
 */
package info.belledor.mydoctor;

import static info.belledor.mydoctor.SearchTest.option;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The doctor list and a doctor's details. */
public class DoctorTest extends AppTest {

	/** Find doctors on Home lists the doctors matching the stored filters. */
	@Test
	public void findDoctorsListsMatches() {
		option("City", "Pune");
		// The static page counter is set as an earlier paged search would leave it, so the page 0
		// assertion below shows that a search started from Home begins again at the first page.
		DoctorlistActivity.listcount = 2; // as paging an earlier search left it
		MainActivity home = open(MainActivity.class);
		// Home finishes itself and starts the list through an intent. The list is then built from
		// that intent rather than opened directly.
		click(home, R.id.btn_find_doctor);
		assertTrue(home.isFinishing());
		DoctorlistActivity list = open(DoctorlistActivity.class, nextIntent());
		// `doctors` drops the first four characters of each name text, so the expected names carry
		// no prefix. The rows come back in the order shown.
		assertEquals(List.of("Asha Rao|Kothrud, Pune|Cardiology", "Meera Kulkarni|Camp, Pune|Paediatrics",
				"Vikram O'Neil|Aundh, Pune|Dermatology"), doctors(list));
		assertEquals("Pune", state.searches.get(0).city());
		assertEquals(0, state.searches.get(0).page());
		// One page holds every match, so neither paging arrow is shown.
		assertEquals(View.GONE, list.findViewById(R.id.list_right_click).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.list_left_click).getVisibility());
		// Back from the list reopens Home with the `openfragment` extra instead of just closing.
		list.onBackPressed();
		Intent back = nextIntent();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("fragment", back.getStringExtra("openfragment"));
	}

	/** List rules: every stored filter is sent (quotes doubled), even when the lookup tables lack it (GetSingleValue gives "0"). */
	@Test
	public void everyFilterIsSent() {
		String[][] filters = { { "DoctorName", "Vikram O'Neil" }, { "City", "Pune" }, { "Area", "Aundh" },
				{ "Speciality", "Dermatology" }, { "Keyword", "Eczema" }, { "HospitalName", "Sahyadri Hospital" } };
		for (String[] f : filters) {
			option(f[0], f[1]);
		}
		DoctorlistActivity list = open(DoctorlistActivity.class);
		// All six filters together narrow the result to a single doctor. This shows that each
		// filter reaches the server and is applied.
		assertEquals(List.of("Vikram O'Neil|Aundh, Pune|Dermatology"), doctors(list));
		stubserver.State.Search sent = state.searches.get(0);
		assertArrayEquals(new String[] { "Vikram O'Neil", "Pune", "Aundh", "Dermatology", "Eczema", "Sahyadri Hospital" },
				new String[] { sent.doctor(), sent.city(), sent.area(), sent.speciality(), sent.keyword(), sent.hospital() });
		// Near me was never enabled, so the search sends 0 for it.
		assertEquals(0, sent.nearMe());
	}

	/** List rules: no match, no network and the server down show the no-result view. */
	@Test
	public void noResultViews() {
		option("City", "Mumbai");
		option("Speciality", "Paediatrics");
		// A search with no match shows the no-result view with the same text as the failed request
		// below. Only the no-network case uses a different message.
		assertNoResult(open(DoctorlistActivity.class), "No doctor found for this search.");
		// The server still records the search, with an empty list of doctor ids.
		assertEquals(List.of(), state.searches.get(0).doctorIds());
		// After stopping the server, the request fails. The screen gives the same message as for
		// an empty result.
		server.stop(0);
		assertNoResult(open(DoctorlistActivity.class), "No doctor found for this search.");
		noNetwork();
		assertNoResult(open(DoctorlistActivity.class), "No Internet Connection.");
		assertEquals("No internet connection available.", toast());
	}

	/** List rules: 100 doctors a page, next and previous fetch the other page. */
	@Test
	public void pagesOfHundred() throws Exception {
		// Builds a larger seed: the default seed plus 100 more doctors, with ids 100 to 199 and
		// names "Zed 000" to "Zed 099". This pushes one search past the 100-row page.
		StringBuilder seed = new StringBuilder(Files.readString(Path.of(StubServer.DEFAULT_SEED)));
		for (int i = 0; i < 100; i++) {
			seed.append(String.format("\ndoctor|%d|Zed %03d|Pune|Kothrud|a|Maharashtra|||||1 year|1|||||18.5|73.8||0000000000000000|",
					100 + i, i));
		}
		Path file = Files.createTempFile("seed", ".txt");
		file.toFile().deleteOnExit();
		Files.writeString(file, seed);
		// The stub server is restarted on a free port (port 0) with the new seed. `state` and
		// `DomainName` must both be taken from the new server. Otherwise the app would call the
		// stopped port and the assertions would read the old server's records.
		server.stop(0);
		server = StubServer.start(0, file.toString());
		state = StubServer.state(server);
		SplashActivity.DomainName = "http://localhost:" + server.getAddress().getPort() + "/";

		DoctorlistActivity list = open(DoctorlistActivity.class);
		// A full first page shows only the next arrow, because there is no page before it.
		assertEquals(100, doctors(list).size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_right_click).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.list_left_click).getVisibility());
		click(list, R.id.list_right_click);
		// The next page is fetched by a background task, which runs only when `runTasks` is
		// called.
		runTasks();
		// The second page holds the 7 matches that did not fit in the first 100.
		assertEquals(7, doctors(list).size());
		assertEquals("Zed 093|Kothrud, Pune|Cardiology", doctors(list).get(0));
		// `searches` keeps every request in order, so index 1 is the request for the next page.
		assertEquals(1, state.searches.get(1).page());
		assertEquals(View.GONE, list.findViewById(R.id.list_right_click).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_left_click).getVisibility());
		click(list, R.id.list_left_click);
		runTasks();
		assertEquals(100, doctors(list).size());
		// Going back sends a third request for page 0 rather than reusing the first result.
		assertEquals(0, state.searches.get(2).page());
	}

	/** A picked doctor's details, hospitals, photo, SMS, e-mail, share and call. */
	@Test
	public void doctorDetails() {
		option("City", "Pune");
		DoctorlistActivity list = open(DoctorlistActivity.class);
		((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		DoctorDetailsActivity details = open(DoctorDetailsActivity.class, nextIntent());
		// Opening the details records one view on the server, tied to the id of the search that
		// listed the doctor.
		assertEquals(1, state.views.size());
		assertEquals(state.searches.get(0).id(), state.views.get(0).searchId());
		assertEquals(1, state.views.get(0).doctorId());
		ListView hospitals = details.findViewById(R.id.list_vising_hospital);
		ListAdapter adapter = hospitals.getAdapter();
		// Four entries: a header at 0, two hospital rows at 1 and 2, and a footer at 3.
		assertEquals(4, adapter.getCount());
		View header = adapter.getView(0, null, hospitals), footer = adapter.getView(3, null, hospitals);
		View screen = details.getWindow().getDecorView();
		assertEquals("Dr. Asha Rao", text(header, R.id.doc_DrName));
		assertEquals("Experience:-15 years", text(header, R.id.doc_Experience));
		assertEquals("9822000001", text(screen, R.id.doc_MobNo));
		assertEquals("* ECG\n* 2D Echo\n* Stress test", text(footer, R.id.doc_facilities));
		assertEquals("* Star Health\n* ICICI Lombard", text(footer, R.id.doc_cashlessfor));
		View first = adapter.getView(1, null, hospitals), second = adapter.getView(2, null, hospitals);
		assertEquals("Sahyadri Hospital|9:00 AM - 9:00 PM|Phone No :|Mobile :", row(first));
		assertEquals("Sunrise Clinic|10:00 AM - 1:00 PM, 5:00 PM - 8:00 PM|Phone No :|Mobile :", row(second));
		// Passing row 1's view back in as the recycled view for position 2 must give exactly row
		// 2's text. Any field the adapter failed to rebind would keep row 1's value.
		assertEquals(row(second), row(adapter.getView(2, adapter.getView(1, null, hospitals), hospitals)));
		// The `attach_to_text` mark shows only on the first hospital row.
		assertEquals(View.VISIBLE, first.findViewById(R.id.attach_to_text).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.attach_to_text).getVisibility());
		assertEquals(View.VISIBLE, header.findViewById(R.id.logo_cointainer).getVisibility());

		// Tapping the photo opens a dialog that shows the very same bitmap the activity keeps in
		// `resultImage`, not a copy of it.
		header.findViewById(R.id.ivPhoto).performClick();
		ImageView zoom = ShadowDialog.getLatestDialog().findViewById(R.id.doc_dialog_image);
		assertNotNull(details.resultImage);
		assertSame(details.resultImage, ((BitmapDrawable) zoom.getDrawable()).getBitmap());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();

		click(details, R.id.ivSms);
		Intent sms = nextIntent();
		// SMS goes through an `sms:` URI whose specific part is the doctor's mobile number.
		assertEquals("sms", sms.getData().getScheme());
		assertEquals("9822000001", sms.getData().getSchemeSpecificPart());
		footer.findViewById(R.id.doc_email).performClick();
		// E-mail and share both go through a chooser. `chosen` unwraps the intent inside it.
		assertArrayEquals(new String[] { "asha.rao@example.in" }, chosen().getStringArrayExtra(Intent.EXTRA_EMAIL));
		footer.findViewById(R.id.btnShareWithFriends).performClick();
		String share = chosen().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(share, share.contains("Dr. Asha Rao\nSpecialities : Cardiology\n"));
		assertTrue(share, share.contains("Sahyadri Hospital \nContact no - 020 67213000 \nContact no - 9890012345"));
		assertTrue(share, share.contains("Sunrise Clinic"));

		// The hospital's phone icon asks to call the hospital's number, while `ivPhone` asks to
		// call the doctor's mobile. Each asks again, and only the confirmed call is placed.
		first.findViewById(R.id.hos_Phone_icon).performClick();
		assertEquals("Do you want to call on 020 67213000 ?", dialogMessage());
		click(details, R.id.ivPhone);
		assertEquals("Do you want to call on 9822000001 ?", dialogMessage());
		confirm();
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9822000001", call.getDataString());
		// Placing the call also finishes the details screen.
		assertTrue(details.isFinishing());
	}

	/** Details rules: an unknown doctor, the display flags off, a missing logo, no network, back. */
	@Test
	public void detailsRules() {
		// `doctorID` is static and set directly, standing in for a pick from the list. Id 99 is
		// not in the seed, so only the no-result view shows.
		DoctorlistActivity.doctorID = 99;
		DoctorDetailsActivity details = open(DoctorDetailsActivity.class);
		assertEquals("Doctor Details is not available.", toast());
		assertEquals(View.VISIBLE, details.findViewById(R.id.cointainer_no_result).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.cointainer_main).getVisibility());

		// Doctor 7 has no hospitals and every display flag off. The hospital list and each
		// optional control stay hidden, and no photo is loaded.
		DoctorlistActivity.doctorID = 7;
		details = open(DoctorDetailsActivity.class);
		View main = details.findViewById(R.id.cointainer_main);
		assertEquals(" The doctor visits no hospital.", toast());
		assertEquals("Dr. Kavita Joshi", text(main, R.id.doc_DrName));
		assertEquals(View.GONE, details.findViewById(R.id.cointainer_list).getVisibility());
		for (int id : new int[] { R.id.ivPhone, R.id.ivSms, R.id.btnShareWithFriends, R.id.logo_cointainer,
				R.id.cointainer_Qualification, R.id.cointainer_email1 }) {
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		}
		assertEquals(null, details.resultImage);

		// Doctor 2 has no logo and no visiting time, but does have a second phone. The header and
		// row hide or show those parts to match.
		DoctorlistActivity.doctorID = 2;
		details = open(DoctorDetailsActivity.class);
		ListView hospitals = details.findViewById(R.id.list_vising_hospital);
		View header = hospitals.getAdapter().getView(0, null, hospitals);
		View row = hospitals.getAdapter().getView(1, null, hospitals);
		assertEquals(View.GONE, header.findViewById(R.id.logo_cointainer).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.time_row).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.phone_row2).getVisibility());
		details.onBackPressed();
		// Back from the details returns to the list and resets the static `isattchtodisplay` to 0.
		assertEquals(DoctorlistActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals(0, DoctorDetailsActivity.isattchtodisplay);

		noNetwork();
		open(DoctorDetailsActivity.class);
		assertEquals("No internet connection available.", toast());
	}

	/** Details rules: an empty or failed hospital list still shows the doctor, and the next doctor has his list. */
	@Test
	public void hospitalListEmptyOrFailed() {
		DoctorlistActivity.doctorID = 1;
		// Two replies are tried: an empty response element and an empty body. Neither may stop the
		// doctor's own details from showing.
		for (String reply : new String[] { "<getAssociateHospitalListResponse xmlns=\"http://tempuri.org/\"/>", "" }) {
			DoctorDetailsActivity details = Robolectric.buildActivity(DoctorDetailsActivity.class).setup().get();
			// The first queued task runs before `answer` is given, so the doctor's own details
			// come from the stub server. Only the tasks run after it see the given reply.
			runOneTask();
			answer(reply);
			runTasks();
			assertEquals("Dr. Asha Rao", text(details.findViewById(R.id.cointainer_main), R.id.doc_DrName));
			// `answer` moves `DomainName` away from the stub server. It is put back before the
			// next pass and before the final open, so those calls reach the server again.
			SplashActivity.DomainName = address;
		}
		ListView hospitals = open(DoctorDetailsActivity.class).findViewById(R.id.list_vising_hospital);
		// After the failed replies, the next doctor opened still gets the full four-entry list.
		assertEquals(4, hospitals.getAdapter().getCount());
	}

	/** Each listed doctor as name|area|speciality, as the rows show them. */
	private static List<String> doctors(DoctorlistActivity list) {
		// Rebuilds each row through the adapter, so the text is what a shown row would display.
		ListView view = list.findViewById(R.id.list);
		List<String> rows = new java.util.ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view);
			// The name text carries a four-character prefix ahead of the name, which
			// `substring(4)` removes.
			rows.add(text(row, R.id.txt).substring(4) + "|" + text(row, R.id.txt_area) + "|" + text(row, R.id.txt_speciality));
		}
		return rows;
	}

	/**
	 * Joins a hospital row's name, hours and both phone labels with `|` for a single comparison.
	 */
	private static String row(View row) {
		return text(row, R.id.hospital_name) + "|" + text(row, R.id.hos_time) + "|" + text(row, R.id.phone_text) + "|"
				+ text(row, R.id.phone_text2);
	}

	/**
	 * Checks that the no-result view replaced the list and carries the given message.
	 */
	private static void assertNoResult(DoctorlistActivity list, String message) {
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_result_cointainer).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.list_cointainer).getVisibility());
		assertEquals(message, text(list.getWindow().getDecorView(), R.id.message_text));
	}

	/** The intent inside the chooser the screen started. */
	private Intent chosen() {
		// Takes the next started intent, which must be a chooser, and returns the intent wrapped
		// in its `EXTRA_INTENT`.
		Intent chooser = nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
	}
}
