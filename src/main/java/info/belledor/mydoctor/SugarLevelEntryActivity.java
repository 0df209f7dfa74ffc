/*
 * Lets the user record one day's blood sugar readings (fasting, postprandial, random), the time of
 * each and a remark, and keeps them in step with a SOAP service through AsyncManager. On start it
 * shows today's date and runs SoapAsyncGetSugarlevelInfo, which parses the service rows into the
 * res/getres fields and pushes them into the form through setDataOnAllField. Picking a date
 * reloads that day. Picking a time fills whichever time field opened the picker. Submit copies the
 * form into the str fields with getData, checks them and asks for confirmation. callAsynctask then
 * runs SoapAsyncSendSugarLevelInfo, which reads those str fields and StrDate, so getData must run
 * before it.
 */
package info.belledor.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.dialog.CustomDialogClass;
import info.fragments.DatePickerFragment;
import info.utility.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

public class SugarLevelEntryActivity extends Activity implements
		View.OnClickListener {

	TextView mDate, mAfter, mInstruction, mComment, mFastingTime, mPostprandialTime, mRandomTime;

	EditText mFasting, mPostPatrum, mEditComment, mRandom;

	Button btnSubmit, btnReport;

	/**
	 * Form text captured by getData; the send task reads these and rewrites the three time strings
	 * in place by prefixing the date.
	 */
	String strFasting, strPostPartum, strComment, strRandom, strFastingTime, strPostprandialTime, strRandomTime;

	/**
	 * String results from the service; the fetch task fills the comment and time ones, the send
	 * task the readings and comment.
	 */
	String resFasting, resPostPartum, resComment, resRandom, resFastingTime, resPostprandialTime, resRandomTime;

	String setBirthdate;

	/**
	 * Numeric readings parsed by the fetch task; 0 stands for no reading and is shown as a blank
	 * field.
	 */
	double getresFasting;
	double getresPostPartum;
	double getresRandom;

	private int year;
	private int month;
	private int day;
	/**
	 * Outcome of the last row parsed by the fetch task; the send task keeps its own fields of the
	 * same names.
	 */
	int ResultCode = 0;
	String ResultMsg = null;

	AsyncManager manager;

	LinearLayout linearLayout;

	/*** Time ***/
	static final int DATE_DIALOG_ID = 999;
	static final int TIME_DIALOG_ID = 999;
	private int hour;
	private int minute;
	
	int hr,min;
	String strTime;
	
	/**
	 * Set by onClick to "fasting", "postprandial" or "random" so the shared time picker knows
	 * which field to fill.
	 */
	public static String selectedtime;

	TextView mTitle;

	private MenuItem share;
	private String listType;

	LinearLayout mMainCointainer,mMessageCointainer;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugar_level);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbar_background));
		// The action bar title view is looked up by its platform id name; on builds without it the
		// id is 0 or the view is null and the styling is skipped.
		int actionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTextColor(Color.WHITE);
				title.setTypeface(Typeface.DEFAULT_BOLD);
			}
		}

		manager = new AsyncManager();

		mTitle = (TextView) findViewById(R.id.txtHeading);
		mDate = (TextView) findViewById(R.id.txtSeletedDate);
		mAfter = (TextView) findViewById(R.id.txtAfter);
		mInstruction = (TextView) findViewById(R.id.txtInstruction);
		mComment = (TextView) findViewById(R.id.txtComment);

		mFastingTime = (TextView) findViewById(R.id.txtFastingTime);
		mPostprandialTime = (TextView) findViewById(R.id.txtpostPrandialTime);
		mRandomTime = (TextView) findViewById(R.id.txtRandomTime);

		mFasting = (EditText) findViewById(R.id.spinnerFasting);
		mPostPatrum = (EditText) findViewById(R.id.edtpostpartum);
		mEditComment = (EditText) findViewById(R.id.edtComment);
		mRandom = (EditText) findViewById(R.id.edtRandom);


		btnSubmit = (Button) findViewById(R.id.btnSubmit_sugarlevel);
		btnReport = (Button) findViewById(R.id.btnReport);
		
		
		mMainCointainer =  (LinearLayout) findViewById(R.id.sugar_level_main_cointainer);
		mMessageCointainer = (LinearLayout) findViewById(R.id.sugar_level_no_result_cointainer);
		
		linearLayout = (LinearLayout) findViewById(R.id.sugarlevel_main);
		
		// Without a network the form container is hidden and only the message container shows.
		if(Utility.isNetworkAvailable(SugarLevelEntryActivity.this))
		{
			mMainCointainer.setVisibility(LinearLayout.VISIBLE);
			mMessageCointainer.setVisibility(LinearLayout.GONE);
		}
		else
		{
			mMainCointainer.setVisibility(LinearLayout.GONE);
			mMessageCointainer.setVisibility(LinearLayout.VISIBLE);
		}
		
		btnSubmit.setOnClickListener(this);
		btnReport.setOnClickListener(this);
		
		mDate.setOnClickListener(this);
		mFastingTime.setOnClickListener(this);
		mPostprandialTime.setOnClickListener(this);
		mRandomTime.setOnClickListener(this);
		
		// Must run before the fetch below, because it sets strCurrentDate, which is the fetch's
		// argument.
		setCurrentDateOnView();

		if(Utility.isNetworkAvailable(SugarLevelEntryActivity.this))
		{
		SoapAsyncGetSugarlevelInfo sugarlevelinfo = new SoapAsyncGetSugarlevelInfo();
		sugarlevelinfo.execute(strCurrentDate);
		}
		else
		{
		Toast.makeText(SugarLevelEntryActivity.this, "No internet connection available.",
					Toast.LENGTH_LONG).show();
		}
		
		animate();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Settings returns to MainActivity and finishes this screen instead of opening a settings
		// page.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_settings:
			Intent objIntent = new Intent(SugarLevelEntryActivity.this,
					MainActivity.class);
			objIntent.putExtra("listtype", listType);
			startActivity(objIntent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtSeletedDate:
			showDatePicker();
			break;
		case R.id.txtFastingTime:
			// Setting selectedtime after showDialog still works, because the time listener only
			// fires later, when the user confirms a time.
			showDialog(TIME_DIALOG_ID);
			selectedtime = "fasting";
		break;
		case R.id.txtpostPrandialTime:
			showDialog(TIME_DIALOG_ID);
			selectedtime = "postprandial";
			break;
		case R.id.txtRandomTime:
			showDialog(TIME_DIALOG_ID);
			selectedtime = "random";
		break;
		case R.id.btnReport:

			// Opening the report finishes this activity, so Back from the report does not return
			// here.
			Intent reportintent = new Intent(SugarLevelEntryActivity.this,
					ReportActivity.class);
			startActivity(reportintent);
			finish();
			break;
		case R.id.btnSubmit_sugarlevel:
			// getData must run first so the checks below and the send task see the current form
			// values.
			getData();
			
			// A record is accepted as long as at least one of the three readings is non-empty.
			if(strFasting.equalsIgnoreCase("") && strPostPartum.equalsIgnoreCase("") && strRandom.equalsIgnoreCase("")){
				Toast.makeText(SugarLevelEntryActivity.this,
						"All Three fields(fasting,Postprandial,Random)" +
						"should not be blank.", Toast.LENGTH_LONG)
						.show();
			}
			else{
				// Single quotes are refused because the send task builds its request by wrapping
				// each value in single quotes.
				if(strComment.contains("'")){
					Toast.makeText(
							SugarLevelEntryActivity.this,
							"Comment not cointains single quote.",
							Toast.LENGTH_LONG).show();
				}
				else if(mFasting.getText().toString().contains("'")
						|| mPostPatrum.getText().toString().contains("'")
						|| mRandom.getText().toString().contains("'")){
					Toast.makeText(
							SugarLevelEntryActivity.this,
							"Readings not cointains single quote.",
							Toast.LENGTH_LONG).show();
				}
				else{
				// Sending does not happen here; a confirmation dialog tagged with the action
				// "sugarlevel" is shown instead.
				String performAction = "sugarlevel";
				CustomDialogClass customdialogclass = new CustomDialogClass(
						SugarLevelEntryActivity.this, "Sugar Level record",
						"Do you really want to submit the record ?",
						R.drawable.questionmark, performAction, "");
				customdialogclass.show();
				}
			}

			break;

		default:
			break;
		}
	}

	private void getData() {
		strFasting = mFasting.getText().toString();
		strPostPartum = mPostPatrum.getText().toString();
		strRandom = mRandom.getText().toString();
		strComment = mEditComment.getText().toString();
		strFastingTime = mFastingTime.getText().toString();
		strPostprandialTime = mPostprandialTime.getText().toString();
		strRandomTime = mRandomTime.getText().toString();
		StrDate = mDate.getText().toString();
		// A reading or comment whose text is "null", or that is the same object as the empty
		// literal, becomes '0' with its own quotes, so the send task later puts a second pair of
		// quotes around it.
		if (strFasting == "" || strFasting.equalsIgnoreCase("null")) {
			strFasting = "'0'";
		}

		if (strPostPartum == "" || strPostPartum.equalsIgnoreCase("null")) {
			strPostPartum = "'0'";
		}

		if (strRandom == "" || strRandom.equalsIgnoreCase("null")) {
			strRandom = "'0'";
		}
		if (strComment == "" || strComment.equalsIgnoreCase("null")) {
			strComment = "'0'";
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		share = menu.findItem(R.id.action_share);
		// Sharing is hidden on this screen.
		share.setVisible(false);
		return true;
	}

	
	public static String strCurrentDate;

	@Override
	public void onBackPressed() {
	// Back always goes to MainActivity, asking it to open "fragment3", rather than returning to
	// whatever screen came before.
	Intent objIntent = new Intent(SugarLevelEntryActivity.this,
				MainActivity.class);
	objIntent.putExtra("openfragment", "fragment3");
		objIntent.putExtra("listtype", listType);
		startActivity(objIntent);
		finish();
		super.onBackPressed();
	}

	/**
	 * Only starts the send task when a network is available. It relies on getData having filled
	 * the str fields and StrDate.
	 */
	public void callAsynctask() {
		if(Utility.isNetworkAvailable(SugarLevelEntryActivity.this)){
		new SoapAsyncSendSugarLevelInfo().execute();
		}
		else{
		Toast.makeText(SugarLevelEntryActivity.this,
					"No internet connection available.", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void setDataOnAllField() {

		// A reading of 0 is shown blank; any other value goes through "" + double, so 110 shows as
		// "110.0".
		if (getresFasting == 0) {
			mFasting.setText("");
		} else {
			mFasting.setText("" + getresFasting);
		}

		if (getresPostPartum == 0) {
			mPostPatrum.setText("");
		} else {
			mPostPatrum.setText("" + getresPostPartum);
		}

		if (getresRandom == 0) {
			mRandom.setText("");
		} else {
			mRandom.setText("" + getresRandom);
		}

		mEditComment.setText(resComment);

		mFastingTime.setText(resFastingTime);
		mPostprandialTime.setText(resPostprandialTime);
		mRandomTime.setText(resRandomTime);

	}

	/**
	 * Loads the record for one date. Its single argument is the date text, either strCurrentDate
	 * from onCreate or StrDate from the date picker.
	 */
	private class SoapAsyncGetSugarlevelInfo extends
			AsyncTask<String, Void, SoapObject> {

		ProgressDialog progressDialog;
		SoapObject response;

		@Override
		protected void onPreExecute() {
			// The form is emptied before loading, so a date with no rows or a failed parse leaves
			// blank fields, not the previous day's values.
			clearFields();
			progressDialog = ProgressDialog
					.show(SugarLevelEntryActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(String... params) {
			String strCurrentDate = params[0];
			try {
				// The date is quoted and placed between two zeros, for example 0,'05-Mar-yyyy',0.
				String requestparameter = "0,'" + strCurrentDate + "',0";
				response = manager.getMySugarlevel(
						SugarLevelEntryActivity.this, requestparameter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			// Dismissed before parsing, so the dialog goes away even if parsing throws.
			progressDialog.dismiss();

			try {

				int RowCount = 0, i;
				if (result != null) {
					RowCount = result.getPropertyCount();
					if (RowCount > 0) {
						// Rows sit three levels down: property 0 of the result, then property 1,
						// then property 0, whose children are the rows.
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
						RowCount = Soap3.getPropertyCount();
						// Each row overwrites the same fields, so the last row decides what is
						// shown.
						for (i = 0; i < RowCount; i++) {
							SoapObject Soap4 = (SoapObject) Soap3
									.getProperty(i);
							ResultMsg = Soap4.getProperty("ResultMsg")
									.toString();
							ResultCode = Integer.parseInt(Soap4.getProperty(
									"ResultCode").toString());

							// 100 is the only code that fills the form with values; any other code
							// resets everything to empty.
							if (ResultCode == 100) {

								// An empty reading ("anyType{}") is no reading, 0.
								getresFasting = Double.parseDouble(Soap4
										.getProperty("Fasting").toString().replace("anyType{}", "0"));
								getresPostPartum = Double.parseDouble(Soap4
										.getProperty("PostPartum").toString().replace("anyType{}", "0"));
								getresRandom = Double.parseDouble(Soap4
										.getProperty("Random").toString().replace("anyType{}", "0"));
								
								resComment = Soap4.getProperty("Remark").toString();
								
								
								
								// Each time arrives as a date-time string. The 1900-01-01 midnight
								// value and "anyType{}" both mean no time and become blank; the
								// comment is blanked the same way after the times.
								resFastingTime = Soap4.getProperty("FastingTime").toString();
								resPostprandialTime = Soap4.getProperty("PostPartumTime").toString();
								resRandomTime =  Soap4.getProperty("RandomTime").toString();
								
								
								/********For Fasting time format convertion*********/
								
								
								if(resFastingTime.equalsIgnoreCase("1900-01-01T00:00:00+05:30"))
								{
									resFastingTime = "";
								}
								else
								{
									if(resFastingTime.equals("anyType{}"))
									{
										resFastingTime = "";
									}
									else
									{
									// Only the part after T is used. For example, 14:05:00+05:30
									// is cut at "+" to 14:05:00, split on ":" into 14 and 05, and
									// updateTime gives "2:05 PM". A value without "T" throws, and
									// the outer catch then skips setDataOnAllField.
									String[] _time = resFastingTime.split("T");
									String time_part1 = _time[0];
									String time_part2 = _time[1];

									System.out.println("part2 " + time_part1);
									
									String[] _time2 = time_part2.split(Pattern.quote("+"));

									
									resFastingTime = _time2[0];
									
									String[] hrandmin = resFastingTime.split(":");
									int hr = Integer.parseInt(hrandmin[0]); //hrs
									int min = Integer.parseInt(hrandmin[1]); //mins
									resFastingTime = updateTime(hr, min);
									
									}
									
								}
								
								
								
								/*********For PostPrandial time format convertion********/
								
								if(resPostprandialTime.equalsIgnoreCase("1900-01-01T00:00:00+05:30"))
								{
									resPostprandialTime = "";
								}
								else
								{
									
									if(resPostprandialTime.equals("anyType{}"))
									{
										resPostprandialTime = "";
									}
									else
									{

									String[] _time = resPostprandialTime.split("T");
									String time_part1 = _time[0];
									String time_part2 = _time[1];

									System.out.println("part2 " + time_part1);
									
									String[] _time2 = time_part2.split(Pattern.quote("+"));

									
									resPostprandialTime = _time2[0];
									
									String[] hrandmin = resPostprandialTime.split(":");
									int hr = Integer.parseInt(hrandmin[0]); //hrs
									int min = Integer.parseInt(hrandmin[1]); //mins
									resPostprandialTime = updateTime(hr, min);
								
									}
									
								}
								
								
								/*********For Random time format convertion*********/
								
								if(resRandomTime.equalsIgnoreCase("1900-01-01T00:00:00+05:30"))
								{
									resRandomTime = "";
									
								}
								else
								{
									
									if(resRandomTime.equals("anyType{}"))
									{
										resRandomTime = "";
									}
									else
									{

									String[] _time = resRandomTime.split("T");
									String time_part1 = _time[0];
									String time_part2 = _time[1];

									System.out.println("part2 " + time_part1);
									
									String[] _time2 = time_part2.split(Pattern.quote("+"));

									
									resRandomTime = _time2[0];
									
									String[] hrandmin = resRandomTime.split(":");
									int hr = Integer.parseInt(hrandmin[0]); //hrs
									int min = Integer.parseInt(hrandmin[1]); //mins
									resRandomTime = updateTime(hr, min);
									
									}
									
								}
								
								if (resComment.equals("anyType{}")) {
									resComment = "";
								}

							} else {

								// For a non-success code the values are cleared, so a later
								// success row still overwrites them.
								getresFasting = 0;
								getresPostPartum = 0;
								getresRandom = 0;
								resComment ="";
								
								resFastingTime = "";
								resPostprandialTime ="";
								resRandomTime = "";

							}
						}
						// Called once after all rows, and only when the result had at least one
						// property.
						setDataOnAllField();

					}

				} else {
					// A null result means the background call returned nothing or threw.
					Toast.makeText(SugarLevelEntryActivity.this,
							"Webserver is temporarily down.", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	@SuppressLint("NewApi")
	private void showDatePicker() {
		// The picker always starts on today's date, not on the date currently shown.
		DatePickerFragment date = new DatePickerFragment();
		/**
		 * Set Up Current Date Into dialog
		 */
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setCallBack(ondate);
		date.show(getFragmentManager(), "Date Picker");
	}

	@SuppressLint("SimpleDateFormat")
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picked date is first written as day-month-year with a 1-based month, then parsed
			// and reformatted. For example, day 5 with monthOfYear 2 gives "5-3-yyyy", then
			// "05-Mar-yyyy".
			mDate.setText(String.valueOf(dayOfMonth) + "-"
					+ String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));

			SimpleDateFormat form2 = new SimpleDateFormat("dd-MM-yyyy");
			Date date2 = null;
			try {
				date2 = form2.parse(mDate.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat postFormater2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			StrDate = postFormater2.format(date2);

			Calendar calendar = Calendar.getInstance();
			Date today = calendar.getTime();
			// Tomorrow is used as the bound, so today and earlier dates pass. Both sides are
			// reparsed at midnight by isDateAfter.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			Date tomorrow = calendar.getTime();

			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

			String todayAsString = dateFormat.format(today);
			String tomorrowAsString = dateFormat.format(tomorrow);

			// True means tomorrow is after the chosen date, so the date is not in the future and
			// that day is loaded.
			boolean check = isDateAfter(StrDate, tomorrowAsString);
			if (check == true) {

				mDate.setText(StrDate);

				
				if(Utility.isNetworkAvailable(SugarLevelEntryActivity.this)){
				SoapAsyncGetSugarlevelInfo sugarlevelinfo = new SoapAsyncGetSugarlevelInfo();
				sugarlevelinfo.execute(StrDate);
				}
				else
				{
				Toast.makeText(SugarLevelEntryActivity.this, "No internet connection available.",
							Toast.LENGTH_LONG).show();
				}
				

			} else {
				// A future date is refused; the field goes back to today and no load is started.
				mDate.setText(todayAsString);
				Toast.makeText(SugarLevelEntryActivity.this,
						"Date should not be greater than current date.",
						Toast.LENGTH_LONG).show();
			}

		}
	};
	/**
	 * Holds the selected date as dd-MMM-yyyy once getData or the date picker has set it. Both the
	 * send request and the time prefixes use it.
	 */
	String StrDate = "null";

	@SuppressLint("SimpleDateFormat")
	public void setCurrentDateOnView() {

		
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// strCurrentDate is month-day-year with a trailing space and no zero padding. It is the
		// format first sent to the fetch task.
		strCurrentDate = (month + 1) + "-" + day + "-" + year + " ";

		mDate.setText(new StringBuilder().append(month + 1).append("-")
				.append(day).append("-").append(year).append(" "));

		SimpleDateFormat Birthdate = new SimpleDateFormat("MM-dd-yyyy");

		Date dateBirthDATE = null;
		try {
			// Parsing reads only as far as the pattern needs, so the trailing space is ignored.
			// The field is then shown as dd-MMM-yyyy.
			dateBirthDATE = Birthdate.parse(mDate.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat postFormater_BirthDate = new SimpleDateFormat(
				"dd-MMM-yyyy", Locale.ENGLISH);
		mDate.setText(postFormater_BirthDate.format(dateBirthDATE));
	}

	@SuppressLint("SimpleDateFormat")
	public boolean isDateAfter(String startDate, String endDate) {
		// Returns true only when endDate is strictly after startDate. Text that fails to parse in
		// dd-MMM-yyyy with English month names gives false.
		boolean b = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.ENGLISH);
			Date strtDate = sdf.parse(startDate);
			Date enDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
					.parse(endDate);
			b = enDate.after(strtDate);
		} catch (Exception e) {
			// Nothing for now
		}
		return b;
	}

	/**
	 * Submits the current form values. Its varargs are never read; everything comes from the
	 * activity's fields.
	 */
	private class SoapAsyncSendSugarLevelInfo extends
			AsyncTask<String, Void, SoapObject> {
		ProgressDialog progressDialog;
		SoapObject response;
		int ResultCode;
		String ResultMsg = null;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog
					.show(SugarLevelEntryActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(String... urls) {
			
			// A non-empty time gets the date prepended, for example "05-Mar-yyyy 2:05 PM". An
			// empty time stays empty.
			if("".equals(strFastingTime))
			{
				strFastingTime = "" + strFastingTime;
			}
			else{
				strFastingTime = StrDate +" "+ strFastingTime;
			}
			
			if("".equals(strPostprandialTime))
			{
				strPostprandialTime = "" + strPostprandialTime;
			}
			else{
				strPostprandialTime = StrDate +" "+ strPostprandialTime;
			}
			
			
			if("".equals(strRandomTime))
			{
				strRandomTime = "" + strRandomTime;
			}
			else{
				strRandomTime = StrDate +" "+ strRandomTime;
			}
			
			
			try {
				// Eight values, each in single quotes and separated by commas, in this order:
				// date, fasting, postprandial, random, comment, fasting time, postprandial time,
				// random time.
				String requestParametersString = "'" 
												+ StrDate + "','" 
												+ strFasting + "','" 
												+ strPostPartum + "','" 
												+ strRandom + "','"
												+ strComment + "','"
												+ strFastingTime + "','"
												+ strPostprandialTime + "','"
												+ strRandomTime + "'";
				
				response = manager.SendOrModifyMySugarlevel(SugarLevelEntryActivity.this,
						requestParametersString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			progressDialog.dismiss();
			try {
				if (result != null) {
					// The response is walked through the same three-level path as in the fetch
					// task. The last row's code and message decide which dialog is shown.
					int RowCount = result.getPropertyCount();
					if (RowCount > 0) {
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
						RowCount = Soap3.getPropertyCount();
						int i;
						for (i = 0; i < RowCount; i++) {
							SoapObject Soap4 = (SoapObject) Soap3
									.getProperty(i);
							ResultMsg = Soap4.getProperty("ResultMsg")
									.toString();
							ResultCode = Integer.parseInt(Soap4.getProperty(
									"ResultCode").toString());
							resFasting = Soap4.getProperty("Fasting").toString();
							resPostPartum = Soap4.getProperty("PostPartum")
									.toString();
							resRandom = Soap4.getProperty("Random").toString();
							resComment = Soap4.getProperty("Remark").toString();
							System.out.println("ResultCode :"+ResultCode);
							if (resFasting.equals("anyType{}")) {
								resFasting = "";
							}
							if (resPostPartum.equals("anyType{}")) {
								resPostPartum = "";
							}
							if (resRandom.equals("anyType{}")) {
								resRandom = "";
							}
							if (resComment.equals("anyType{}")) {
								resComment = "";
							}
							if (ResultMsg.equals("anyType{}")) {
								ResultMsg = "";
							}
						}

						// On success the form is cleared; on failure it keeps the entered values
						// so the user can retry.
						if (ResultCode == 100) {
							String performAction = "dismiss";
							CustomDialogClass customdialogclass = new CustomDialogClass(
									SugarLevelEntryActivity.this,
									"Sugar Level Record", "" + ResultMsg,
									R.drawable.succes, performAction,"");
							customdialogclass.show();
							CustomDialogClass.hideCancelButton();
							clearFields();
						} else {
							String performAction = "dismiss";
							CustomDialogClass customdialogclass = new CustomDialogClass(
									SugarLevelEntryActivity.this,
									"Sugar Level Record", "" + ResultMsg,
									R.drawable.delete, performAction,"");
							customdialogclass.show();
							CustomDialogClass.hideCancelButton();
						}
					}
				} else {
					Toast.makeText(SugarLevelEntryActivity.this,
							"Webserver is temporarily down.", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On a parse failure the error dialog shows the last ResultMsg read, which is
				// "null" if none was read.
				String performAction = "dismiss";
				CustomDialogClass customdialogclass = new CustomDialogClass(
						SugarLevelEntryActivity.this, "Sugar Lvel Record", ""
								+ ResultMsg, R.drawable.delete, performAction,"");
				customdialogclass.show();
				CustomDialogClass.hideCancelButton();
			}
		}
	}

	/**
	 * Empties the readings, remark and time fields, but leaves the date. Used before each load and
	 * after a successful send.
	 */
	public void clearFields() {
		mFasting.setText("");
		mPostPatrum.setText("");
		mRandom.setText("");
		mEditComment.setText("");

		
		mFastingTime.setText("");
		mPostprandialTime.setText("");
		mRandomTime.setText("");
		
	}

	@SuppressLint("NewApi")
	public void animate() {
		// Slides the main layout in from the left over one second.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		animation.setDuration(1000);
		linearLayout.setAnimation(animation);
		linearLayout.animate();
		animation.start();
	}
	
	
	 @Override
	    protected Dialog onCreateDialog(int id) {
	        // Both dialog ids are 999, so this switch always returns the time picker. The managed
	        // dialog is built once and reused, starting from the hour and minute held at that
	        // moment (0 on first use).
	        switch (id) {
	        case TIME_DIALOG_ID:
	            return new TimePickerDialog(this, timePickerListener, hour, minute,false);

	        }
	        return null;
	    }

	    /**
	     * Remembers the chosen time, so a later build of the dialog starts from it, then writes
	     * the formatted text into the field named by selectedtime.
	     */
	    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
	        public void onTimeSet(TimePicker view, int selectedHour,
	                int selectedMinute) {
	            hour = selectedHour;
	            minute = selectedMinute;

	            hr = hour;
	            min = minute;
	            
	            // show the selected time in the field that opened the picker
	            strTime = updateTime(hour, minute);
	            if(selectedtime.equalsIgnoreCase("fasting"))
	            {
	            	mFastingTime.setText(strTime);
	            }
	            else if(selectedtime.equalsIgnoreCase("postprandial"))
	            {
	            	mPostprandialTime.setText(strTime);
	            }
	            else if(selectedtime.equalsIgnoreCase("random"))
	            {
	            	mRandomTime.setText(strTime);
	            }

	        }
	    };

	    /**
	     * Converts a 24-hour time to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1
	     * PM, and 1 to 11 stay AM. For example, (0, 30) gives "12:30 AM".
	     */
	    public String updateTime(int hours, int mins) {

	        String timeSet = "";
	        if (hours > 12) {
	            hours -= 12;
	            timeSet = "PM";
	        } else if (hours == 0) {
	            hours += 12;
	            timeSet = "AM";
	        } else if (hours == 12){
	            timeSet = "PM";
	        }else{
	            timeSet = "AM";
	        }
	        
	        String minutes = "";
	        // Minutes are padded to two digits, so 5 gives "05". Hours are not padded.
	        if (mins < 10)
	            minutes = "0" + mins;
	        else
	            minutes = String.valueOf(mins);

	        String time = hours + ":"
	                + minutes + " " + timeSet;

	        return time ;
	        
	    }
}
