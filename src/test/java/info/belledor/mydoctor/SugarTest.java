/*
 * Tests the sugar-reading screens against the server. SugarLevelEntryActivity loads the chosen
 * day's record, validates readings and submits them after a confirmation dialog. ReportActivity
 * lists the records, keeps them in the local SugarReport table and edits one through a dialog.
 * Each test seeds or inspects state.sugar, the server's records keyed by day, and reaches the
 * screens the way a user would: from MainActivity's Health Record fragment, following each started
 * intent. Days are compared in DAY's English form, and today and yesterday are fixed per test
 * instance, so the seeded records and the screen agree on the day.
 */
package info.belledor.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;


import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State.Sugar;

/** Sugar level entry and the sugar report. */
public class SugarTest extends AppTest {

	/**
	 * Locale.ENGLISH keeps the three-letter English month names whatever the device language; the
	 * fr test relies on this to show the app also formats days in English.
	 */
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
	/**
	 * JUnit builds a new instance for each test, so these two days are computed once per test and
	 * shared by its seeding and its checks.
	 */
	private final LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);

	/** The entry screen as Health Record's button opens it. */
	private SugarLevelEntryActivity entry() {
		// The extra fragment3 opens Health Record, and its sugar-level button starts the entry
		// screen. That screen is then built from the very intent the click started, so any extras
		// the app passes are kept.
		MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("openfragment", "fragment3"));
		click(main, R.id.healthrecord_sugarlevel);
		return open(SugarLevelEntryActivity.class, nextIntent());
	}

	/**
	 * Goes through entry() first, so the entry screen's load request also runs before the report
	 * opens.
	 */
	private ReportActivity report() {
		click(entry(), R.id.btnReport);
		return open(ReportActivity.class, nextIntent());
	}

	@Test
	public void entryLoadsTheDayAndSubmitsAfterConfirmation() {
		// Sugar's arguments are the day, then the fasting, postprandial and random readings, the
		// remark, and the three reading times. Here 0 means no reading and null no time, so this
		// record has only a fasting reading of 110 taken at 7:30.
		state.sugar.put(today, new Sugar(today, 110, 0, 0, "after walk", today.atTime(7, 30), null, null));
		SugarLevelEntryActivity entry = entry();
		View screen = root(entry);
		assertEquals(DAY.format(today), text(screen, R.id.txtSeletedDate));
		// The fasting field is a text field despite its name, and the reading is shown as a
		// double, so 110 appears as 110.0.
		assertEquals("110.0", text(screen, R.id.spinnerFasting));
		// A reading of 0 is shown as an empty field, not as 0.0.
		assertEquals("", text(screen, R.id.edtpostpartum));
		assertEquals("after walk", text(screen, R.id.edtComment));
		// Times are shown on a 12-hour clock: 7:30 becomes 7:30 AM.
		assertEquals("7:30 AM", text(screen, R.id.txtFastingTime));

		click(entry, R.id.txtSeletedDate);
		pickDate(yesterday);
		assertEquals(DAY.format(yesterday), text(screen, R.id.txtSeletedDate));
		// Picking another day reloads the form; yesterday has no record, so the reading and its
		// time are cleared.
		assertEquals("", text(screen, R.id.spinnerFasting));
		assertEquals("", text(screen, R.id.txtFastingTime));
		type(screen, R.id.spinnerFasting, "98");
		type(screen, R.id.edtRandom, "142.5");
		type(screen, R.id.edtComment, "before lunch");
		click(entry, R.id.txtFastingTime);
		pickTime(6, 45);
		click(entry, R.id.txtRandomTime);
		pickTime(13, 5);
		// 13:05 is shown as 1:05 PM.
		assertEquals("1:05 PM", text(screen, R.id.txtRandomTime));
		click(entry, R.id.btnSubmit_sugarlevel);
		assertEquals("Do you really want to submit the record ?", dialogMessage());
		// Nothing reaches the server until the confirmation dialog is accepted.
		assertTrue(state.sugar.get(yesterday) == null);
		confirm();

		assertEquals("Sugar level record saved.", dialogMessage());
		// The blank postprandial field is stored as 0 with a null time, and the random reading
		// keeps its fraction, 142.5.
		assertEquals(new Sugar(yesterday, 98, 0, 142.5, "before lunch", yesterday.atTime(6, 45), null,
				yesterday.atTime(13, 5)), state.sugar.get(yesterday));
		// Saving yesterday left today's record untouched.
		assertEquals(new Sugar(today, 110, 0, 0, "after walk", today.atTime(7, 30), null, null), state.sugar.get(today));
		// After a successful save the form is cleared.
		assertEquals("", text(screen, R.id.spinnerFasting));
	}

	@Test
	public void entryRefusesEmptyReadingsQuotedCommentFutureDateAndABadReading() {
		SugarLevelEntryActivity entry = entry();
		View screen = root(entry);
		click(entry, R.id.btnSubmit_sugarlevel);
		// All three readings blank is refused with a toast, before any confirmation dialog.
		assertEquals("All Three fields(fasting,Postprandial,Random)should not be blank.", toast());
		type(screen, R.id.edtpostpartum, "150");
		type(screen, R.id.edtComment, "didn't eat");
		click(entry, R.id.btnSubmit_sugarlevel);
		// The entry screen refuses an apostrophe in the comment outright, unlike the report's
		// modify dialog further down.
		assertEquals("Comment not cointains single quote.", toast());

		click(entry, R.id.txtSeletedDate);
		pickDate(today.plusDays(1));
		assertEquals("Date should not be greater than current date.", toast());
		// A future day is refused and the field keeps today.
		assertEquals(DAY.format(today), text(screen, R.id.txtSeletedDate));

		type(screen, R.id.edtComment, "");
		type(screen, R.id.spinnerFasting, ".");
		click(entry, R.id.btnSubmit_sugarlevel);
		confirm();
		// The client accepts "." and asks for confirmation; the refusal arrives afterwards as a
		// dialog, and state.sugar stays empty, so nothing was stored.
		assertEquals("Reading . is not a number.", dialogMessage());
		assertTrue(state.sugar.isEmpty());
	}

	/** Entry rule: under another language the day is shown, picked and sent in English. */
	@Test
	@Config(qualifiers = "fr")
	public void entryUnderAnotherLanguage() {
		SugarLevelEntryActivity entry = entry();
		View screen = root(entry);
		// Under the fr qualifier the day is still shown with an English month name.
		assertEquals(DAY.format(today), text(screen, R.id.txtSeletedDate));
		click(entry, R.id.txtSeletedDate);
		pickDate(yesterday);
		assertEquals(DAY.format(yesterday), text(screen, R.id.txtSeletedDate));
		type(screen, R.id.spinnerFasting, "98");
		click(entry, R.id.btnSubmit_sugarlevel);
		confirm();
		// The record is filed under yesterday, so the day sent under French was read back as the
		// day picked.
		assertEquals(98, state.sugar.get(yesterday).fasting(), 0);
	}

	/** Entry rule: a record with empty readings shows the ones it has. */
	@Test
	public void entryShowsARecordWithEmptyReadings() {
		// Replaces the getMySugarlevel reply with one whose fasting reading and all three times
		// are empty strings. The screen must show blanks for these fields and still fill in the
		// postprandial reading and the remark.
		answer(reply("getMySugarlevel", "ResultCode", "100", "ResultMsg", "", "Fasting", "", "PostPartum", "140.5", "Random",
				"", "Remark", "after lunch", "FastingTime", "", "PostPartumTime", "", "RandomTime", ""));
		View screen = root(entry());
		assertEquals("", text(screen, R.id.spinnerFasting));
		assertEquals("140.5", text(screen, R.id.edtpostpartum));
		assertEquals("after lunch", text(screen, R.id.edtComment));
	}

	@Test
	public void reportListsTheRecordsAndModifiesOne() {
		state.sugar.put(yesterday, new Sugar(yesterday, 98.5, 140.5, 0, "", yesterday.atTime(7, 0), yesterday.atTime(14, 30), null));
		state.sugar.put(today, new Sugar(today, 110, 0, 0, "after walk", today.atTime(7, 30), null, null));
		ReportActivity report = report();
		ListView list = report.findViewById(R.id.list_report);
		// The report also writes each loaded record into the local SugarReport table: two server
		// records give two rows.
		assertEquals("2", localValue("SELECT COUNT(*) FROM SugarReport"));
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		// Row 0 is today, so the list shows the newest day first.
		assertEquals(DAY.format(today), text(first, R.id.lbl_date));
		assertEquals("after walk", text(first, R.id.lbl_remark));
		assertEquals(DAY.format(yesterday), text(second, R.id.lbl_date));
		assertEquals("140.5", text(second, R.id.lbl_postpartum));
		// 14:30 is shown as 2:30 PM.
		assertEquals("2:30 PM", text(second, R.id.lbl_postpartum_time));

		// Clicking yesterday's row opens the modify dialog, filled from that record.
		list.performItemClick(second, 1, 1);
		View modify = root(ShadowDialog.getLatestDialog());
		assertEquals("98.5", text(modify, R.id.sugar_record_fasting));
		assertEquals("7:00 AM", text(modify, R.id.fasting_time));
		type(modify, R.id.sugar_record_fasting, "101.5");
		// The modify dialog accepts an apostrophe that the entry screen refuses.
		type(modify, R.id.sugar_record_comment, "didn't eat");
		modify.findViewById(R.id.sugar_record_save).performClick();
		runTasks();
		assertEquals("Sugar level record modified.", dialogMessage());
		// Only the fasting reading and the remark changed; the times and the postprandial reading
		// are kept.
		assertEquals(new Sugar(yesterday, 101.5, 140.5, 0, "didn't eat", yesterday.atTime(7, 0), yesterday.atTime(14, 30), null),
				state.sugar.get(yesterday));
		confirm();
		// The list row is refreshed once the message dialog is confirmed.
		assertEquals("101.5", text(list.getAdapter().getView(1, null, list), R.id.lbl_fasting));
		// The local row is updated too, with the apostrophe kept.
		assertEquals("didn't eat", localValue("SELECT Remark FROM SugarReport WHERE Fasting = 101.5"));

		click(report, R.id.btnShare);
		Intent share = nextIntent();
		assertEquals(ShareWithDoctor.class.getName(), share.getComponent().getClassName());
		// The share screen is told which report it came from through the Sharewithdoctorflag
		// extra.
		assertEquals("sugar", share.getStringExtra("Sharewithdoctorflag"));
	}

	@Test
	public void reportEmptyAndAModificationRefused() {
		ListView list = report().findViewById(R.id.list_report);
		// With no records the list gets an empty adapter, not a missing one.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("0", localValue("SELECT COUNT(*) FROM SugarReport"));

		state.sugar.put(today, new Sugar(today, 110, 0, 0, "", null, null, null));
		// A second report() builds a fresh entry screen and report, so the newly seeded record is
		// loaded.
		list = report().findViewById(R.id.list_report);
		list.performItemClick(null, 0, 0);
		Dialog modify = ShadowDialog.getLatestDialog();
		type(root(modify), R.id.sugar_record_random, ".");
		modify.findViewById(R.id.sugar_record_save).performClick();
		runTasks();
		assertEquals("Reading . is not a number.", dialogMessage());
		// The refused edit left the random reading on the server at 0.
		assertEquals(0, state.sugar.get(today).random(), 0);
	}

	@Test
	public void withoutNetworkNothingLoads() {
		noNetwork();
		View screen = root(entry());
		assertEquals("No internet connection available.", toast());
		// Without network the form is hidden and the no-result container is shown instead.
		assertEquals(View.GONE, screen.findViewById(R.id.sugar_level_main_cointainer).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sugar_level_no_result_cointainer).getVisibility());
		// Resetting the toasts makes the next check see only the report's toast.
		ShadowToast.reset();
		ListView list = open(ReportActivity.class).findViewById(R.id.list_report);
		assertEquals("No internet connection available.", toast());
		// Without network the report never sets an adapter, unlike the empty-report case, which
		// gets one with 0 rows.
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void withTheServerDownLoadSubmitAndReportSaySo() {
		server.stop(0);
		SugarLevelEntryActivity entry = entry();
		assertEquals("Webserver is temporarily down.", toast());
		ShadowToast.reset();
		type(root(entry), R.id.spinnerFasting, "120");
		click(entry, R.id.btnSubmit_sugarlevel);
		confirm();
		assertEquals("Webserver is temporarily down.", toast());
		click(entry, R.id.btnReport);
		open(ReportActivity.class, nextIntent());
		// The report words a server failure differently from the entry screen.
		assertEquals("Not getting response.", toast());
	}
}
