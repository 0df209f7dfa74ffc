/*
 * Drives the blood pressure screens end to end against StubServer. The entry screen is opened
 * through MainActivity's health record buttons, the report is opened from the entry screen, and
 * ShareWithDoctor is opened directly with its report flag. Tests seed state.pressure, state.sugar
 * and state.lastSrNo before opening screens, then check both what the screens show and what the
 * server recorded in state. The failure cases cover validation toasts, no network, a stopped
 * server and a canned empty reply set through answer.
 */
package info.belledor.mydoctor;

import static info.belledor.mydoctor.SugarTest.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State.Pressure;
import stubserver.State.Share;
import stubserver.State.Sugar;

/** Blood pressure entry, blood pressure report and sharing a report with a doctor. */
public class BloodPressureTest extends AppTest {

	/**
	 * Fixed once per test instance, so every assertion in a test uses the same two days.
	 */
	private final LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);

	/** The entry screen as Health Record's button opens it. */
	private BloodPressureActivity entry() {
		// With this extra MainActivity shows the view holding healthrecord_bloodpressure, whose
		// click starts the entry screen; nextIntent then supplies that intent.
		MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("openfragment", "fragment3"));
		click(main, R.id.healthrecord_bloodpressure);
		return open(BloodPressureActivity.class, nextIntent());
	}

	private BloodPressureReportActivity report() {
		// Reaches the report through the same chain a user takes: MainActivity, then the entry
		// screen, then its report button.
		click(entry(), R.id.blood_pressure_btnReport);
		return open(BloodPressureReportActivity.class, nextIntent());
	}

	private ShareWithDoctor share(String report) {
		return open(ShareWithDoctor.class, new Intent(RuntimeEnvironment.getApplication(), ShareWithDoctor.class)
				.putExtra("Sharewithdoctorflag", report));
	}

	private void twoReadings() {
		// SrNo 1 is yesterday evening and SrNo 2 is this morning, so the report is expected to
		// show SrNo 2 first and SrNo 1 second.
		state.pressure.put(1, new Pressure(1, 72.5, 70, 120, 80, yesterday, yesterday.atTime(21, 40)));
		state.pressure.put(2, new Pressure(2, 71.5, 76, 135, 88, today, today.atTime(8, 15)));
		// Kept equal to the highest seeded SrNo.
		state.lastSrNo = 2;
	}

	private static void reading(View screen, String weight, String pulse, String systolic, String diastolic) {
		type(screen, R.id.blood_pressure_weight, weight);
		type(screen, R.id.blood_pressure_pulse, pulse);
		type(screen, R.id.blood_pressure_systolic, systolic);
		type(screen, R.id.blood_pressure_diastolic, diastolic);
	}

	@Test
	public void entrySubmitsReadingsAfterConfirmation() {
		BloodPressureActivity entry = entry();
		View screen = root(entry);
		// The date defaults to today in the DAY format that SugarTest shares.
		assertEquals(DAY.format(today), text(screen, R.id.blood_pressure_txtSeletedDate));
		reading(screen, "72.5", "70", "120", "80");
		click(entry, R.id.blood_pressure_txtSeletedTime);
		pickTime(8, 15);
		// The picked time is shown in 12-hour form with AM or PM.
		assertEquals("8:15 AM", text(screen, R.id.blood_pressure_txtSeletedTime));
		click(entry, R.id.blood_pressure_btnSubmit_sugarlevel);
		assertEquals("Do you really want to submit the record ?", dialogMessage());
		// Nothing reaches the server before the confirmation dialog's OK.
		assertTrue(state.pressure.isEmpty());
		confirm();
		assertEquals("Blood pressure record saved.", dialogMessage());
		// A saved reading clears the entry fields for the next one.
		assertEquals("", text(screen, R.id.blood_pressure_weight));

		click(entry, R.id.blood_pressure_txtSeletedDate);
		pickDate(yesterday);
		click(entry, R.id.blood_pressure_txtSeletedTime);
		pickTime(21, 40);
		reading(screen, "71.5", "76", "135", "88");
		click(entry, R.id.blood_pressure_btnSubmit_sugarlevel);
		confirm();
		// SrNo follows the order of submission, not the reading's date: the first reading, dated
		// today, gets 1 and the backdated one gets 2.
		assertEquals(List.of(new Pressure(1, 72.5, 70, 120, 80, today, today.atTime(8, 15)),
				new Pressure(2, 71.5, 76, 135, 88, yesterday, yesterday.atTime(21, 40))),
				new ArrayList<>(state.pressure.values()));

		click(entry, R.id.blood_pressure_btnReport);
		// Only the started intent is checked; the report screen is not opened here.
		assertEquals(BloodPressureReportActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void entryRefusesEmptyFieldsFutureDateAndBadWeight() {
		BloodPressureActivity entry = entry();
		View screen = root(entry);
		click(entry, R.id.blood_pressure_btnSubmit_sugarlevel);
		assertEquals("Please enter all fields.", toast());
		reading(screen, "72", "70", "", "80");
		// Without the reset, the earlier toast would still count as the latest and the next check
		// could pass for the wrong reason.
		ShadowToast.reset();
		click(entry, R.id.blood_pressure_btnSubmit_sugarlevel);
		assertEquals("Please enter all fields.", toast());

		click(entry, R.id.blood_pressure_txtSeletedDate);
		// A future date is refused with a toast, and the field keeps today.
		pickDate(today.plusDays(2));
		assertEquals("Date should not be greater than current date.", toast());
		assertEquals(DAY.format(today), text(screen, R.id.blood_pressure_txtSeletedDate));

		// "." gets past the empty-field check, so it is refused only after confirmation, and the
		// server stays empty.
		reading(screen, ".", "70", "120", "80");
		click(entry, R.id.blood_pressure_btnSubmit_sugarlevel);
		confirm();
		assertEquals("Weight, pulse, systolic and diastolic must be numbers.", dialogMessage());
		assertTrue(state.pressure.isEmpty());
	}

	@Test
	public void reportListsReadingsAndModifiesOneBySrNo() {
		twoReadings();
		BloodPressureReportActivity report = report();
		ListView list = report.findViewById(R.id.list_report_blood_pressure);
		// Opening the report downloads the server's rows into the local BloodPressureReport table.
		assertEquals("2", localValue("SELECT COUNT(*) FROM BloodPressureReport"));
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row view for each position.
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		assertEquals(DAY.format(today), text(first, R.id.bld_lbl_date));
		assertEquals("8:15 AM", text(first, R.id.bld_lbl_time));
		assertEquals("135", text(first, R.id.bld_lbl_systolic));
		assertEquals("2", text(first, R.id.bld_lbl_srno));
		assertEquals("9:40 PM", text(second, R.id.bld_lbl_time));
		assertEquals("72.5", text(second, R.id.bld_lbl_weight));

		// Position 1 is SrNo 1, yesterday's reading, so the edit dialog is prefilled with its
		// values.
		list.performItemClick(second, 1, 1);
		View modify = root(ShadowDialog.getLatestDialog());
		assertEquals(DAY.format(yesterday), text(modify, R.id.dialog_date));
		assertEquals("120", text(modify, R.id.record_systolic));
		type(modify, R.id.record_systolic, "125");
		type(modify, R.id.record_diastolic, "82");
		modify.findViewById(R.id.record_edit).performClick();
		runTasks();
		assertEquals("Blood pressure record modified.", toast());
		// One edit must change the server's row, the local table and the row that the list
		// redraws.
		assertEquals(List.of(new Pressure(1, 72.5, 70, 125, 82, yesterday, yesterday.atTime(21, 40)),
				new Pressure(2, 71.5, 76, 135, 88, today, today.atTime(8, 15))), new ArrayList<>(state.pressure.values()));
		assertEquals("125", localValue("SELECT Systolic FROM BloodPressureReport WHERE SrNo = 1"));
		assertEquals("82", text(list.getAdapter().getView(1, null, list), R.id.bld_lbl_diastolics));

		click(report, R.id.btnShare_bloodpressure);
		Intent share = nextIntent();
		assertEquals(ShareWithDoctor.class.getName(), share.getComponent().getClassName());
		assertEquals("bloodpressure", share.getStringExtra("Sharewithdoctorflag"));
	}

	/** Report rule: under another language the dates are shown, picked and sent in English. */
	@Test
	@Config(qualifiers = "fr")
	public void reportUnderAnotherLanguage() {
		// Under the fr qualifier the dates must still show in DAY's format, and the server must
		// get exactly the picked day.
		twoReadings();
		ListView list = report().findViewById(R.id.list_report_blood_pressure);
		assertEquals(DAY.format(today), text(list.getAdapter().getView(0, null, list), R.id.bld_lbl_date));
		list.performItemClick(null, 1, 1);
		View modify = root(ShadowDialog.getLatestDialog());
		modify.findViewById(R.id.dialog_date).performClick();
		LocalDate before = yesterday.minusDays(1);
		pickDate(before);
		assertEquals(DAY.format(before), text(modify, R.id.dialog_date));
		modify.findViewById(R.id.record_edit).performClick();
		runTasks();
		assertEquals(before, state.pressure.get(1).date());
	}

	@Test
	public void reportEmptyAndAModificationRefused() {
		ListView list = report().findViewById(R.id.list_report_blood_pressure);
		// The leading space is part of the toast text as the app shows it.
		assertEquals(" No blood pressure record found.", toast());
		assertEquals(0, list.getAdapter().getCount());

		// Seeding after the first report means the second opening must download afresh.
		twoReadings();
		list = report().findViewById(R.id.list_report_blood_pressure);
		list.performItemClick(null, 0, 0);
		View modify = root(ShadowDialog.getLatestDialog());
		// Position 0 is SrNo 2; the refused weight leaves its server copy at 71.5.
		type(modify, R.id.record_weight, ".");
		modify.findViewById(R.id.record_edit).performClick();
		runTasks();
		assertEquals("Record Not Modified.", toast());
		assertEquals(71.5, state.pressure.get(2).weight(), 0);
	}

	@Test
	public void sharePicksSearchedDoctorsAndSharesAfterConfirmation() {
		twoReadings();
		ShareWithDoctor share = share("bloodpressure");
		View screen = root(share);
		assertEquals("Share Blood Pressure Report", text(screen, R.id.identify_page_title));
		// All five names contain "ra" when case is ignored, and they are expected in alphabetical
		// order.
		type(screen, R.id.spinShareDoctor, "ra");
		click(share, R.id.search_share_doctor);
		runTasks();
		ListView names = share.findViewById(R.id.doctor_name_list_view);
		List<String> found = new ArrayList<>();
		for (int i = 0; i < names.getAdapter().getCount(); i++) {
			found.add(names.getAdapter().getItem(i).toString());
		}
		assertEquals(List.of("Asha Rao", "Farah Shaikh", "Meera Kulkarni", "Rahul Deshmukh", "Vikram O'Neil"), found);

		// Position 4 is Vikram O'Neil, whose apostrophe has to survive the round trip to the
		// server.
		names.performItemClick(null, 4, 4);
		assertEquals("Do you want to share report with  Vikram O'Neil ?", dialogMessage());
		assertTrue(state.shares.isEmpty());
		confirm();
		assertEquals("The blood pressure report was shared with Vikram O'Neil.", dialogMessage());
		names.performItemClick(null, 0, 0);
		confirm();
		// Shares are recorded in the order they were made.
		assertEquals(List.of(new Share(2, "Vikram O'Neil", 0, 2), new Share(1, "Asha Rao", 0, 2)), state.shares);
	}

	@Test
	public void shareRefusesEmptyNameUnknownDoctorAndEmptyReport() {
		twoReadings();
		// state.sugar is still empty, so the sugar flag leads to the empty-report refusal further
		// down.
		ShareWithDoctor share = share("sugar");
		View screen = root(share);
		assertEquals("Share Sugar Level Report", text(screen, R.id.identify_page_title));
		// An empty name is refused both by the search button and by the share button.
		click(share, R.id.search_share_doctor);
		assertEquals("Please enter doctor name.", toast());
		ShadowToast.reset();
		click(share, R.id.BtnShareDoctor);
		assertEquals("Please enter doctor name.", toast());

		// Sharing straight from a typed name asks the server, which has no such doctor.
		type(screen, R.id.spinShareDoctor, "Dr. Nobody");
		click(share, R.id.BtnShareDoctor);
		runTasks();
		assertEquals("No doctor named Dr. Nobody.", dialogMessage());
		type(screen, R.id.spinShareDoctor, "meera");
		click(share, R.id.search_share_doctor);
		runTasks();
		((ListView) share.findViewById(R.id.doctor_name_list_view)).performItemClick(null, 0, 0);
		confirm();
		// The share is refused because the server holds no sugar readings, and nothing is
		// recorded.
		assertEquals("The sugar level report has no records.", dialogMessage());
		assertTrue(state.shares.isEmpty());

		// With one sugar reading stored, typing the full name shares without a search first.
		state.sugar.put(today, new Sugar(today, 110, 0, 0, "", null, null, null));
		type(screen, R.id.spinShareDoctor, "Meera Kulkarni");
		click(share, R.id.BtnShareDoctor);
		runTasks();
		assertEquals(List.of(new Share(3, "Meera Kulkarni", 1, 1)), state.shares);

		// An empty getListResponse makes the search show the no-result panel.
		answer("<getListResponse xmlns=\"http://tempuri.org/\"/>");
		type(screen, R.id.spinShareDoctor, "meera");
		click(share, R.id.search_share_doctor);
		runTasks();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sharewithdoc_no_result_cointainer).getVisibility());
	}

	@Test
	public void withoutNetworkTheScreensSayIt() {
		// The network is cut before any screen opens, so each screen must check it as it starts.
		noNetwork();
		View entry = root(entry());
		assertEquals(View.GONE, entry.findViewById(R.id.blood_pressure_cointainer).getVisibility());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.blood_pressure_result_cointainer).getVisibility());
		open(BloodPressureReportActivity.class);
		assertEquals("No internet connection available.", toast());
		View share = root(share("bloodpressure"));
		assertEquals(View.GONE, share.findViewById(R.id.share_main_cointainer).getVisibility());
		assertEquals(View.VISIBLE, share.findViewById(R.id.sharewithdoc_no_result_cointainer).getVisibility());
	}

	@Test
	public void withTheServerDownTheScreensSayIt() {
		// Stopping the server before any screen opens makes every request fail to connect.
		server.stop(0);
		BloodPressureActivity entry = entry();
		reading(root(entry), "72", "70", "120", "80");
		click(entry, R.id.blood_pressure_btnSubmit_sugarlevel);
		confirm();
		assertEquals("Webserver is temporarily down.", toast());
		ShadowToast.reset();
		report();
		assertEquals("Webserver is temporarily down.", toast());

		ShareWithDoctor share = share("bloodpressure");
		type(root(share), R.id.spinShareDoctor, "Asha Rao");
		ShadowToast.reset();
		click(share, R.id.BtnShareDoctor);
		runTasks();
		assertEquals("Webserver is temporarily down.", toast());
		click(share, R.id.search_share_doctor);
		runTasks();
		// With the server down, the search also shows the no-result panel and its message.
		assertEquals(View.VISIBLE, share.findViewById(R.id.sharewithdoc_no_result_cointainer).getVisibility());
		assertEquals("Record Not Found.", text(root(share), R.id.message_text_share_doc));
	}
}
