/*
 * Tests the side-menu screens of `MainActivity`: my profile, feedback, contact us, and the three
 * web pages. Each is reached with `menu(n)` or a click on the slider list. The stub server's
 * `state` is seeded with a profile, or read back, to see what the screens send. Replies are either
 * served by the stub or forced with `answer`, after a `runOneTask` that lets the first request
 * through. Form checks happen before any request is made, so a rejected submit leaves `state`
 * unchanged.
 */
package info.belledor.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;


import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** My profile, feedback, contact us, and the about us, disclaimer and help pages. */
public class ProfileAndFeedbackTest extends AppTest {

	/**
	 * English month names are fixed here so the expected date text, such as "14-Mar-2030", matches
	 * even in the test run under the French qualifier.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

	/**
	 * Returns the text of a spinner's selected item, so a choice is compared by what it shows
	 * rather than by its position.
	 */
	private static String selected(View root, int spinner) {
		return ((Spinner) root.findViewById(spinner)).getSelectedItem().toString();
	}

	@Test
	public void profileLoadsThenEditUpdateSavesIt() {
		// The profile on the server uses id 2 for gender, 3 for blood group and 2 for the
		// insurance company. The spinners below must show the matching entries.
		state.profile = new State.Profile("Asha Kale", "9822012345", "asha@example.in", 2, 3, "5 FC Road", "Pune",
				"MAHARASHTRA", "INDIA", "P-77", 2, LocalDate.of(2030, 3, 14));
		MainActivity main = menu(1);
		View screen = root(main);

		// The insurance companies are stored in the local database before the form fills its
		// spinner. The row with id 3 exists there.
		assertEquals("3", localValue("SELECT COUNT(*) FROM InsuranceCompanies"));
		assertEquals("New India Assurance", localValue("SELECT Name FROM InsuranceCompanies WHERE InsuranceCompanieID = 3"));
		assertEquals("Asha Kale", text(screen, R.id.edtname));
		assertEquals("Pune", text(screen, R.id.edtcity));
		assertEquals("9822012345", text(screen, R.id.edtmobile));
		assertEquals("P-77", text(screen, R.id.edt_policy_no));
		assertEquals("14-Mar-2030", text(screen, R.id.policy_end));
		assertEquals("Female", selected(screen, R.id.spinnerGender));
		assertEquals("B+", selected(screen, R.id.spin_blood_group));
		assertEquals("ICICI Lombard", selected(screen, R.id.spinInsuranceComapny));
		assertEquals("MAHARASHTRA", selected(screen, R.id.spin_state));
		// Fields stay disabled until the first press of submit switches the form to edit mode.
		assertFalse(screen.findViewById(R.id.edtcity).isEnabled());

		// The same button toggles: the first press turns on editing and shows "Update", and the
		// second press saves.
		click(main, R.id.btnsubmit);
		assertEquals("Update", text(screen, R.id.btnsubmit));
		assertTrue(screen.findViewById(R.id.edtcity).isEnabled());
		type(screen, R.id.edtcity, "Mumbai");
		type(screen, R.id.edt_policy_no, "P-78");
		((Spinner) screen.findViewById(R.id.spinInsuranceComapny)).setSelection(2);
		// A date six months ahead passes the rule that the renewal date must not be in the past.
		LocalDate renewal = LocalDate.now().plusMonths(6);
		click(main, R.id.ivCalender_end);
		pickDate(renewal);
		assertEquals(DAY.format(renewal), text(screen, R.id.policy_end));
		click(main, R.id.btnsubmit);
		runTasks();

		// Only the city, policy number, company id and renewal date differ from the seeded
		// profile.
		assertEquals(new State.Profile("Asha Kale", "9822012345", "asha@example.in", 2, 3, "5 FC Road", "Mumbai",
				"MAHARASHTRA", "INDIA", "P-78", 3, renewal), state.profile);
		assertEquals("Profile updated.", dialogMessage());
		// After saving, the form goes back to read-only with an "Edit" button.
		assertEquals("Edit", text(screen, R.id.btnsubmit));
		assertFalse(screen.findViewById(R.id.edtcity).isEnabled());
	}

	/** First use: the service's blank row empties the form ("-" e-mail, no date); then the form's rules. */
	@Test
	public void profileRejectsBadCityQuotedPolicyAndPastDate() {
		MainActivity main = open(MainActivity.class);
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
		// Idling the main looper lets the fragment for the clicked menu item attach before its
		// views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = root(main);
		// The typed e-mail and gender are set before the load task runs. The service's blank reply
		// then overwrites them, which proves the form is filled from that reply.
		type(screen, R.id.edtemail, "typed@example.in");
		((Spinner) screen.findViewById(R.id.spinnerGender)).setSelection(1);
		runTasks();
		assertEquals("", text(screen, R.id.edtemail));
		assertEquals("", selected(screen, R.id.spinnerGender));
		assertEquals("", text(screen, R.id.policy_end));
		click(main, R.id.btnsubmit);
		// A city containing digits is rejected before any request is made.
		type(screen, R.id.edtcity, "Pune 411038");
		click(main, R.id.btnsubmit);
		assertEquals("Enter Valid City Name.", toast());
		type(screen, R.id.edtcity, "Pune");
		type(screen, R.id.edt_policy_no, "P'1");
		click(main, R.id.btnsubmit);
		assertEquals("Policy number not cointains single quote.", toast());
		// Tasks are drained after the rejections, and still no profile reached the server.
		runTasks();
		assertNull(state.profile);
		assertEquals("Update", text(screen, R.id.btnsubmit));

		click(main, R.id.ivCalender_end);
		// Yesterday is refused and the field stays empty. Today is the earliest date that is
		// accepted.
		pickDate(LocalDate.now().minusDays(1));
		assertEquals("Date should not be smaller/Lesser than current date.", toast());
		assertEquals("", text(screen, R.id.policy_end));
		click(main, R.id.ivCalender_end);
		pickDate(LocalDate.now());
		assertEquals(DAY.format(LocalDate.now()), text(screen, R.id.policy_end));
		type(screen, R.id.edt_policy_no, "P1");
		click(main, R.id.btnsubmit);
		runTasks();
		// With no profile stored before, the message reads "saved", not the "updated" of the edit
		// case.
		assertEquals("Profile saved.", dialogMessage());
		assertEquals(LocalDate.now(), state.profile.renewalDate());
		assertEquals("Pune", state.profile.city());
	}

	/** A saved profile without renewal date fills the rest; under another language the date is picked in English. */
	@Test
	@Config(qualifiers = "fr")
	public void profileWithoutRenewalDateUnderAnotherLanguage() {
		MainActivity main = open(MainActivity.class);
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
		// The load request is let through first. The forced reply then supplies a profile with a
		// blank renewal date.
		runOneTask();
		answer(reply("getMyProfileData", "Name", "Asha Kale", "City", "Pune", "Address", "", "MobileNo", "", "Email", "",
				"State", "MAHARASHTRA", "InsuranceCompanyID", "2", "PolicyNo", "P-77", "RenewalDate", "", "GenderID", "2",
				"BloodGroupID", "3"));
		runTasks();
		View screen = root(main);
		assertEquals("Female", selected(screen, R.id.spinnerGender));
		assertEquals("B+", selected(screen, R.id.spin_blood_group));
		assertEquals("MAHARASHTRA", selected(screen, R.id.spin_state));
		assertEquals("", text(screen, R.id.policy_end));
		// The form has to be in edit mode before the calendar icon is used.
		click(main, R.id.btnsubmit);
		LocalDate renewal = LocalDate.now().plusMonths(6);
		click(main, R.id.ivCalender_end);
		pickDate(renewal);
		// Under the French qualifier the picked date still uses English month names, as `DAY`
		// does.
		assertEquals(DAY.format(renewal), text(screen, R.id.policy_end));
	}

	@Test
	public void feedbackSendsTextWithTheChosenTypeId() {
		// Starting from the splash screen fills whatever the feedback screen needs, such as its
		// two feedback types.
		startFromSplash();
		MainActivity main = menu(3);
		View screen = root(main);
		Spinner types = screen.findViewById(R.id.spin_feedback_type);
		assertEquals(2, types.getCount());
		// Spinner position 1 is sent as type id 2, and position 0 as id 1, as the expected list at
		// the end shows.
		types.setSelection(1);
		runTasks();
		type(screen, R.id.edtFeedback, "The list of doctors in Nashik is short.");
		click(main, R.id.btnsubmit);
		runTasks();
		assertEquals("Feedback send Successfully.", dialogMessage());
		// A sent message clears the text box, so the second message is typed into an empty field.
		assertEquals("", text(screen, R.id.edtFeedback));
		types.setSelection(0);
		runTasks();
		type(screen, R.id.edtFeedback, "Add dentists, please.");
		click(main, R.id.btnsubmit);
		runTasks();
		assertEquals(List.of(new State.Feedback(2, "The list of doctors in Nashik is short."),
				new State.Feedback(1, "Add dentists, please.")), state.feedback);
	}

	@Test
	public void feedbackRejectsEmptyAndQuotedText() {
		startFromSplash();
		MainActivity main = menu(3);
		click(main, R.id.btnsubmit);
		// An empty message is rejected with a toast before anything is queued.
		assertEquals("Please Enter Feedback.", toast());
		type(root(main), R.id.edtFeedback, "Doctor's hours are wrong");
		click(main, R.id.btnsubmit);
		// A single quote in the text is rejected the same way, and `runTasks` then confirms that
		// nothing reached the server.
		assertEquals("Feedback not cointains single quote.", toast());
		runTasks();
		assertTrue(state.feedback.isEmpty());
	}

	@Test
	public void contactListAndItsCallIcons() {
		// The contact list comes from the server with two entries, one row each.
		ListView list = menu(4).findViewById(R.id.contatct_list);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Belledor Support", text(first, R.id.contact_name));
		assertEquals("Pune", text(first, R.id.contact_city));
		assertEquals("support@belledor.info", text(first, R.id.contact_email));
		assertEquals("Belledor Sales", text(second, R.id.contact_name));
		assertEquals("12 Hill Road, Bandra West", text(second, R.id.contact_address));

		// The phone icon asks to call the landline number, spaces included, and the call URI keeps
		// those spaces.
		first.findViewById(R.id.Phonecall_icon).performClick();
		assertEquals("Do you want to call on 020 25431234 ?", dialogMessage());
		confirm();
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020 25431234", call.getDataString());
		// The mobile icon on the second row calls that row's mobile number.
		second.findViewById(R.id.mobilecall_icon).performClick();
		assertEquals("Do you want to call on 9833022233 ?", dialogMessage());
		confirm();
		assertEquals("tel:9833022233", nextIntent().getDataString());
	}

	@Test
	public void aboutUsDisclaimerAndHelpPagesFromTheServer() throws Exception {
		// Each row holds the menu position, the page path under `DomainName`, and the heading that
		// page must contain. Each page has its own `WebView` id in `views`.
		String[][] pages = { { "5", "ftp/AboutUs/aboutus.html", "About us" },
				{ "6", "ftp/desclaimer/disclaimer.html", "Disclaimer" }, { "7", "ftp/help/test1.html", "Help" } };
		int[] views = { R.id.webview2, R.id.web_view, R.id.webview3 };
		WebView web = null;
		for (int i = 0; i < pages.length; i++) {
			web = menu(Integer.parseInt(pages[i][0])).findViewById(views[i]);
			String url = shadowOf(web).getLastLoadedUrl();
			assertEquals(SplashActivity.DomainName + pages[i][1], url);
			// The URL is fetched directly from the stub server to prove that the path exists and
			// serves the matching heading.
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + pages[i][2] + "</h1>"));
			}
		}
		// Help: a full-screen view of the page (a video, say) shows over it until the page hides it.
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		View video = new View(web.getContext());
		// A one-element array lets the callback lambda record that it was called.
		boolean[] hidden = { false };
		chrome.onShowCustomView(video, () -> hidden[0] = true);
		// Showing the custom view makes its container visible and hides the web view's container.
		assertEquals(View.VISIBLE, ((View) video.getParent()).getVisibility());
		assertEquals(View.GONE, ((View) web.getParent()).getVisibility());
		chrome.onHideCustomView();
		// Hiding it calls the callback given at show time and brings the web view's container
		// back.
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, ((View) web.getParent()).getVisibility());
	}

	@Test
	public void withoutNetworkTheScreensShowTheirMessage() {
		// With no network, each screen swaps its main view for its own no-connection view before
		// any request.
		noNetwork();
		View profile = root(menu(1));
		assertEquals("No internet connection available.", toast());
		assertEquals(View.GONE, profile.findViewById(R.id.main_cointainer).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.no_internet_cointainer).getVisibility());
		View feedback = root(menu(3));
		assertEquals(View.GONE, feedback.findViewById(R.id.feedback_main_cointainer).getVisibility());
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.feedback_no_result_cointainer).getVisibility());
		View contact = root(menu(4));
		assertEquals(View.VISIBLE, contact.findViewById(R.id.no_internet_cointainer).getVisibility());
		assertEquals("No Internet Connection.", text(contact, R.id.msg_text));
	}

	@Test
	public void withTheServerDownTheScreensSayIt() {
		// With the server stopped, profile and contact fail on load. Feedback fails only when
		// submitted.
		server.stop(0);
		View profile = root(menu(1));
		assertEquals("Webserver is temporarily down.", toast());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.no_internet_cointainer).getVisibility());
		View contact = root(menu(4));
		assertEquals("Webserver is temporarily down.", toast());
		assertEquals(View.GONE, contact.findViewById(R.id.list_cointainer).getVisibility());
		MainActivity feedback = menu(3);
		type(root(feedback), R.id.edtFeedback, "Slow today");
		// Clearing earlier toasts makes sure the toast checked below came from the feedback
		// submit, not from the screens opened before it.
		ShadowToast.reset();
		click(feedback, R.id.btnsubmit);
		runTasks();
		assertEquals("Webserver is temporarily down.", toast());
	}
}
