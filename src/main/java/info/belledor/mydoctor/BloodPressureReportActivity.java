/*
 * Shows the user's blood-pressure history as a list and lets them edit one entry. On start, if the
 * network is up, a background SOAP call fetches all readings. Each valid row is reformatted and
 * written to the local database after the old rows are wiped, then showReport binds the table to
 * the list. Tapping a row copies its values into a reusable edit dialog, and its date and time
 * fields open pickers. Saving sends the edited values plus the row's SrNo to the server and, on
 * success, repeats the full fetch so the list shows the stored state.
 */
package info.belledor.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.classes.BloodPressure;
import info.databasehelper.DatabaseHelper;
import info.fragments.DatePickerFragment;
import info.utility.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as the click listener for the share button and for every view in the edit dialog, so
 * onClick tells them apart by view id.
 */
public class BloodPressureReportActivity extends Activity implements
		View.OnClickListener {
	DatabaseHelper dbhelper;
	MyCursorAdapter adapterLV;
	ListView mReportList;
	/**
	 * Views inside myDialog, not the activity layout, so they are looked up through the dialog and
	 * stay bound to it for the activity's lifetime.
	 */
	TextView mDialogDate, mDialogTime;
	EditText mDialogWeight;
	EditText mDialogPulse;
	EditText mDialogDiastolic;
	EditText mDialogSystolic;
	Button mDialogCancel;
	Button mDialogEdit;
	/**
	 * Values of the row last tapped, filled by the list's item click handler; strSrNo is the one
	 * later sent with the edit request.
	 */
	String strReportDate;
	String strReportTime;
	String strWeight;
	String strPulse;
	String strDialostolic;
	String strSystolic;
	String strSrNo;

	// Modifided value variables

	String strModfiedtDate;
	String strModfiedtTime;
	String strModfiedWeight;
	String strModfiedPulse;
	String strModfiedSystolic;
	String stModfiedDialostolic;
	/**
	 * One instance is shared by the fetch and modify tasks for their SOAP calls.
	 */
	AsyncManager manager;
	private MenuItem share;
	String listType;
	// variables for time & date picker

	String StrDate;
	/**
	 * Request code passed to showDialog; onCreateDialog maps it to the time picker.
	 */
	static final int TIME_DIALOG_ID = 999;
	/**
	 * Set by the time listener; they are zero until a time is picked, so the first picker opens at
	 * midnight.
	 */
	private int hour;
	private int minute;
	int hr;
	int min;
	/**
	 * Created once and reused for every row edit; only its field contents change between taps.
	 */
	private Dialog myDialog;
	Button mShareBloodPresssureReport;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bloodpressure_report);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		
		// The platform title view is found by its system id name; if that id or view is absent,
		// the title keeps its default look.
		int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
		    TextView title = (TextView) findViewById(actionBarTitleId);
		    if (title != null) {
		        title.setTextColor(Color.WHITE);
		        title.setTypeface(Typeface.DEFAULT_BOLD);
		    }
		}
		
		manager = new AsyncManager();
		// The dialog's content is inflated here, so all its child lookups below must follow
		// setContentView.
		myDialog = new Dialog(this);
		myDialog.setContentView(R.layout.listdialog);
		myDialog.setTitle("Modify Blood Pressure");
		myDialog.setCancelable(true);
		mReportList = (ListView) findViewById(R.id.list_report_blood_pressure);
		mShareBloodPresssureReport=(Button)findViewById(R.id.btnShare_bloodpressure);
		mMainLayout = (LinearLayout) findViewById(R.id.blood_pressure_report_main);

		mDialogDate = (TextView) myDialog.findViewById(R.id.dialog_date);
		mDialogTime = (TextView) myDialog.findViewById(R.id.dialog_time);
		mDialogWeight = (EditText) myDialog.findViewById(R.id.record_weight);

		mDialogPulse = (EditText) myDialog.findViewById(R.id.record_pulse);
		mDialogSystolic = (EditText) myDialog.findViewById(R.id.record_systolic);
		mDialogDiastolic = (EditText) myDialog
				.findViewById(R.id.record_diastolic);
		mDialogCancel = (Button) myDialog.findViewById(R.id.record_cancel);
		mDialogEdit = (Button) myDialog.findViewById(R.id.record_edit);

		mDialogDate.setOnClickListener(this);
		mDialogTime.setOnClickListener(this);
		mDialogCancel.setOnClickListener(this);
		mDialogEdit.setOnClickListener(this);
		mShareBloodPresssureReport.setOnClickListener(this);
		// The list is filled only by a successful fetch; without a network the list stays empty
		// and only a toast is shown.
		if (Utility.isNetworkAvailable(this)) {
			new SoapAsyncGetBloodPressureReportData().execute();
		} else {
			Toast.makeText(this,
					"No internet connection available.",
					Toast.LENGTH_LONG).show();
		}

		// Preloads the edit dialog with the tapped row. getColumnIndexOrThrow throws if the cursor
		// lacks any of these column names, so they must match the query behind
		// GetBloodPressureReport.
		mReportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's item for a cursor adapter is the shared cursor itself, so it is
				// moved to the tapped position before reading.
				Cursor cur = (Cursor) adapterLV.getItem(position);
				cur.moveToPosition(position);
				strReportDate = cur.getString(cur
						.getColumnIndexOrThrow("ReportDate"));
				strReportTime = cur.getString(cur
						.getColumnIndexOrThrow("ReportTime"));
				strWeight = cur.getString(cur
						.getColumnIndexOrThrow("Weight"));
				strPulse = cur.getString(cur.getColumnIndexOrThrow("Pulse"));
				strSystolic = cur.getString(cur.getColumnIndexOrThrow("Systolic"));
				strDialostolic = cur.getString(cur.getColumnIndexOrThrow("Dialostolic"));
				strSrNo = cur.getString(cur.getColumnIndexOrThrow("SrNo"));
				mDialogDate.setText(strReportDate.toString());
				mDialogTime.setText(strReportTime.toString());
				mDialogWeight.setText(strWeight.toString());
				mDialogPulse.setText(strPulse.toString());
				mDialogSystolic.setText(strSystolic.toString());
				mDialogDiastolic.setText(strDialostolic.toString());
				myDialog.show();
			}
		});
	}

	/**
	 * Binds the locally stored readings to the list. Each name in from feeds the view id at the
	 * same index in the int array, so both arrays must keep the same order and length.
	 */
	public void showReport() {
		try {
			dbhelper = new DatabaseHelper(this);
			// A new helper is opened on each call; the catch closes it too, so a failed query
			// still releases the database.
			Cursor cursor = dbhelper.GetBloodPressureReport();
			if (adapterLV != null) adapterLV.changeCursor(null); // closes the cursor of the previous load
			String[] from = new String[] { "ReportDate",
					"ReportTime",
					"Weight",
					"Pulse",
					"Systolic",
					"Dialostolic",
					"SrNo" };

			adapterLV = new MyCursorAdapter(this,
					R.layout.blood_preesure_report_row, cursor, from,
					new int[] { R.id.bld_lbl_date, R.id.bld_lbl_time,
							R.id.bld_lbl_weight, R.id.bld_lbl_pulse,
							R.id.bld_lbl_systolic, R.id.bld_lbl_diastolics,R.id.bld_lbl_srno });

			mReportList.setAdapter(adapterLV);
			dbhelper.CloseDB();
		} catch (Exception e) {
			dbhelper.CloseDB();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The share menu item is always hidden on this screen; sharing goes through the on-screen
		// button instead.
		share=menu.findItem(R.id.action_share);
		share.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			break;
		// Opens the main screen, passing listType under the key "listtype", and closes this
		// screen.
		case R.id.action_settings:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("listtype", listType);
			startActivity(intent);
			finish();
			break;
				
		default:
			isHandled = super.onOptionsItemSelected(item);
		}

		return isHandled;

	}

	@Override
	public void onBackPressed() {
		// Back always leads to the blood-pressure entry screen instead of returning through the
		// activity stack.
		Intent intent = new Intent(this, BloodPressureActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

	/*
	 * Creating Time Formate
	 */
	public String updateTime(int hours, int mins) {

		// Converts a 24-hour time to 12-hour text with AM or PM. For example, 13 and 5 give "1:05
		// PM", 0 and 30 give "12:30 AM", and 12 and 0 give "12:00 PM".
		String timeSet = "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		// Minutes are zero-padded to two digits, but hours are not, so 9:07 gives "9:07 AM".
		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		String strTime = hours + ":" + minutes + " " + timeSet;
		return strTime;

	}

	/*
	 * get data As per Modfiedd Date
	 */
	public void getData() {

		// Captures what is shown in the dialog at click time, including picker results and any
		// unedited original values.
		strModfiedtDate = mDialogDate.getText().toString();
		strModfiedtTime = mDialogTime.getText().toString();
		strModfiedWeight = mDialogWeight.getText().toString();
		strModfiedPulse = mDialogPulse.getText().toString();
		strModfiedSystolic = mDialogSystolic.getText().toString();
		stModfiedDialostolic = mDialogDiastolic.getText().toString();

	}
	LinearLayout mMainLayout;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves this screen for ShareWithDoctor; the extra value "bloodpressure" tells that
		// screen which data to share.
		case R.id.btnShare_bloodpressure:
			Intent sharewithdoctorintent = new Intent(this, ShareWithDoctor.class);
			sharewithdoctorintent.putExtra("Sharewithdoctorflag", "bloodpressure");
			startActivity(sharewithdoctorintent);
			finish();
			break;
		case R.id.dialog_date:
			showDatePicker();
			break;
		case R.id.dialog_time:
			// showDialog creates the time picker once through onCreateDialog and reuses it
			// afterwards, so later opens keep the last time picked.
			showDialog(TIME_DIALOG_ID);
			break;
		case R.id.record_cancel:
			myDialog.dismiss();
			break;
		case R.id.record_edit:
			// Values must be read on the main thread before the task starts, since doInBackground
			// builds its request from these fields.
			getData();
			if (Utility.isNetworkAvailable(this)) {
				new AsyncTask_ModifyBloodPressure().execute();
			} else {
				Toast.makeText(this,
						"No internet connection available.",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	// date picker
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picked date is written first as unpadded day-month-year text, for example
			// "5-3-2020", and then re-parsed below.
			mDialogDate.setText(String.valueOf(dayOfMonth) + "-"
					+ String.valueOf(monthOfYear + 1) + "-"
					+ String.valueOf(year));
			SimpleDateFormat form = new SimpleDateFormat("dd-MM-yyyy");
			Date date = null;
			try {
				date = form.parse(mDialogDate.getText().toString());
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			// Reformats to a day, English short month and year form such as "05-Mar-2020", the
			// same pattern isDateAfter parses.
			SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

			StrDate = postFormater.format(date);

			// The cutoff is tomorrow, so any date up to and including today passes the check
			// below, and later dates are replaced by today.
			Calendar c = Calendar.getInstance();
			Date todayDate = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			Date tomorrow = c.getTime();
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			String strFromDate = dateFormat.format(todayDate);
			String strTODATE = dateFormat.format(tomorrow);

			// The picked date passes only if tomorrow is strictly after it; for example, picking
			// tomorrow yields false and resets the field to today with a warning.
			Boolean check = isDateAfter(StrDate, strTODATE);
			if (check == true) {
				mDialogDate.setText(StrDate);
			} else {
				mDialogDate.setText(strFromDate);
				Toast.makeText(BloodPressureReportActivity.this,
						"Date should not be greater than current date.",
						Toast.LENGTH_LONG).show();
			}

			
		}

	};
	@SuppressLint("NewApi")
	private void showDatePicker() {

		// The picker opens on today's date; the bundle keys are read by DatePickerFragment and the
		// result arrives through ondate.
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
	
	/**
	 * this method is used for comparing with current date for giving to,from date validation
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean isDateAfter(String startDate, String endDate) {
		try {
			// Both strings must be in the dd-MMM-yyyy form with English month names; any parse
			// failure makes the method return false, which the caller treats as an invalid date.
			String myFormatString = "dd-MMM-yyyy";
			Date startingDate = new SimpleDateFormat(myFormatString,
					Locale.ENGLISH).parse(startDate);
			Date endingDate = new SimpleDateFormat(myFormatString,
					Locale.ENGLISH).parse(endDate);

			// The comparison is strict, so equal dates also return false.
			if (endingDate.after(startingDate))
				return true;
			else
				return false;

		} catch (Exception e) {

			return false;
		}
	}

	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			// Keeps the chosen time so the managed picker and later reads share it, then shows it
			// through updateTime.
			hour = selectedHour;
			minute = selectedMinute;
			hr = hour;
			min = minute;
			String strTime = updateTime(hour, minute);
			mDialogTime.setText(strTime);
		}
	};


	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than TIME_DIALOG_ID gets no dialog.
		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					false);
		}
		return null;
	}

	
	/**
	 * Adds nothing to SimpleCursorAdapter yet; getView simply delegates to the parent class.
	 */
	private class MyCursorAdapter extends SimpleCursorAdapter {

		public MyCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
		}

		@Override
		public View getView(int pos, View inView, ViewGroup parent) {
			return super.getView(pos, inView, parent);

		}
	}

	/*
	 * SOAP Client to get blood preesure data
	 */
	private class SoapAsyncGetBloodPressureReportData extends
			AsyncTask<String, Void, SoapObject> {

		/**
		 * The progress dialog is not cancelable, so the screen is blocked until onPostExecute
		 * dismisses it.
		 */
		ProgressDialog progressDialog;
		SoapObject response;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					BloodPressureReportActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(String... urls) {
			// Any exception in the call is only printed, so the task returns null and
			// onPostExecute reports the server as down.
			try {
				String requestparameter = "";
				response = manager.getBloodPressureReport(
						BloodPressureReportActivity.this, requestparameter);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				progressDialog.dismiss();

				// The helper opened here is closed on every path: after processing, and in the
				// catch.
				dbhelper = new DatabaseHelper(BloodPressureReportActivity.this);
				if (result != null) {
					int RowCount = result.getPropertyCount();
					if (RowCount > 0) {

						// Rows are expected at result, property 0, then property 1, then property
						// 0; each child of that node is one reading carrying ResultCode and
						// ResultMsg.
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
						RowCount = Soap3.getPropertyCount();
						// The local table is emptied before inserting, so after this loop it
						// mirrors exactly the rows the server just returned with code "100".
						dbhelper.DeleteBloodPressureAll();
						for (int i = 0; i < RowCount; i++) {
							SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);
							String ResultCode = Soap4.getProperty(
									"ResultCode").toString();
							String ResultMsg = Soap4.getProperty(
									"ResultMsg").toString();
							// Only rows with code "100" are stored; any other row shows its
							// message and is skipped, while the loop continues.
							if (ResultCode.equalsIgnoreCase("100")) {

								String ReportDate = Soap4.getProperty(
										"ReportDate").toString();
								String ReportTime = Soap4.getProperty(
										"ReportTime").toString();
								double weight = Double.parseDouble(Soap4
										.getProperty("Weight")
										.toString());
								int pulse = Integer.parseInt(Soap4.getProperty(
										"Pulse").toString());
								int systolic = Integer.parseInt(Soap4
										.getProperty("Systolic")
										.toString());
								int diastolic = Integer.parseInt(Soap4
										.getProperty("Diastolic")
										.toString());
								int srno = Integer.parseInt(Soap4.getProperty(
										"SrNo").toString());

								// The server date and time look like a date part and a time part
								// joined by "T"; for the date, only the part before "T" is kept.
								String[] parts = ReportDate.split("T");
								String part1 = parts[0];
								String part2 = parts[1];

								System.out.println("part2 " + part2);

								String[] _time = ReportTime.split("T");
								String TIME1 = _time[0];
								String TIME2 = _time[1];

								System.out.println("part2 " + TIME1);

								// The time part is cut at "+" to drop the offset, so
								// "14:30:00+05:30" becomes "14:30:00", and the hour and minute
								// then give "2:30 PM".
								ReportTime = TIME2.split(Pattern.quote("+"))[0];

								String[] hrandmin = ReportTime.split(":");
								int hr = Integer.parseInt(hrandmin[0]);
								int min = Integer.parseInt(hrandmin[1]);

								ReportTime = updateTime(hr, min);

								// The server date part is read as yyyy-MM-dd and rewritten in the
								// dd-MMM-yyyy form that the dialog and date check use.
								SimpleDateFormat form = new SimpleDateFormat(
										"yyyy-MM-dd");
								Date date = null;
								try {
									date = form.parse(part1);
								} catch (android.net.ParseException e) {
									e.printStackTrace();
								}
								SimpleDateFormat postFormater = new SimpleDateFormat(
										"dd-MMM-yyyy", Locale.ENGLISH);

								String StrDate = postFormater.format(date);

								ReportDate = StrDate;
								if (ReportDate
										.equals("anyType{}")) {
									ReportDate = "";
								}
								if (ReportTime
										.equals("anyType{}")) {
									ReportTime = "";
								}

								// Field order follows the constructor: date, time, weight, pulse,
								// systolic, diastolic, SrNo.
								BloodPressure bloodpressure = new BloodPressure(
										ReportDate, ReportTime, weight, pulse,
										systolic, diastolic, srno);
								dbhelper.AddBloodPressureReport(bloodpressure);
							} else {
								Toast.makeText(
										BloodPressureReportActivity.this,
										" " + ResultMsg, Toast.LENGTH_LONG)
										.show();
							}
						}

						// The list is rebuilt only when the response had rows; an empty response
						// leaves the old list showing.
						showReport();
					}

				} else {
					Toast.makeText(BloodPressureReportActivity.this,
							"Webserver is temporarily down.", Toast.LENGTH_LONG)
							.show();
				}
				dbhelper.CloseDB();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(BloodPressureReportActivity.this,
						"Not getting response.", Toast.LENGTH_LONG).show();
				dbhelper.CloseDB();
			}
		}
	}

	class AsyncTask_ModifyBloodPressure extends
			AsyncTask<Activity, Void, SoapObject> {

		ProgressDialog progressDialog;
		int ResultCode;
		String ResultMsg;
		SoapObject response;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(
					BloodPressureReportActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(Activity... params) {
			
			// The dialog's date is used twice in the request: alone, and joined with the time
			// text.
			String date = mDialogDate.getText().toString();
			try {
				// Builds a comma-separated request in the order weight, pulse, systolic,
				// diastolic, 'date', 'date time', SrNo, with the two date values in single quotes.
				// SrNo comes from the last tapped row, so a row must be tapped before saving.
				String request = strModfiedWeight + "," + strModfiedPulse
						+ "," + strModfiedSystolic + ","
						+ stModfiedDialostolic + "," + "'" + date + "'"
						+ "," + "'" + date + " " + strModfiedtTime + "'" + ","
						+ strSrNo;

				response = manager.submitBloodPresure(
						BloodPressureReportActivity.this, request);

			}  catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				progressDialog.dismiss();

				if (result != null) {
					int RowCount = result.getPropertyCount();
					if (RowCount > 0) {
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
						RowCount = Soap3.getPropertyCount();
						// Each row overwrites ResultCode and ResultMsg, so only the last row
						// decides success.
						for (int i = 0; i < RowCount; i++) {
							SoapObject Soap4 = (SoapObject) Soap3
									.getProperty(i);

							ResultMsg = Soap4.getProperty(
									"ResultMsg").toString();
							ResultCode = Integer.parseInt(Soap4.getProperty(
									"ResultCode").toString());
							System.out.println("ResultCode :"+ResultCode);
							
							if (ResultMsg.equals("anyType{}")) {
								ResultMsg = "";
							}
						}
						// On code 100 the dialog closes and the whole list is fetched again from
						// the server, not patched locally.
						if (ResultCode == 100) {
							Toast.makeText(
									BloodPressureReportActivity.this,
									"" + ResultMsg,
									Toast.LENGTH_SHORT).show();
							myDialog.dismiss();
							// A lost connection here leaves the change saved on the server but the
							// list not yet refreshed.
							if (Utility
									.isNetworkAvailable(BloodPressureReportActivity.this)) {
								new SoapAsyncGetBloodPressureReportData()
										.execute();
							} else {
								Toast.makeText(
										BloodPressureReportActivity.this,
										"No internet connection available.",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									BloodPressureReportActivity.this,
									"Record Not Modified.",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(
							BloodPressureReportActivity.this,
							"Webserver is temporarily down.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(BloodPressureReportActivity.this,
						"Record Not Modified.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
