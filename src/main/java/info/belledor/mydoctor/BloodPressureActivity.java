/*
 * Lets the user record a blood pressure reading (weight, pulse, systolic, diastolic) with a date
 * and a time, and send it to the web service. Pressing submit copies the inputs into the str
 * fields through getData, checks them and asks for confirmation. CustomDialogClass then calls
 * callBloodPressureAsynctask, whose AsyncTask reads those same fields on a background thread,
 * calls AsyncManager.submitBloodPresure and shows the reply's message in a dialog. The date and
 * time views start at the current moment and change through a date picker fragment and a
 * TimePickerDialog; the date is kept as dd-MMM-yyyy and the time as h:mm AM/PM.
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

import org.ksoap2.serialization.SoapObject;

public class BloodPressureActivity extends Activity implements
		View.OnClickListener {

	TextView mDate, mTime;

	EditText mWeight, mPulse, mSystolic, mDiastolic;

	Button btnSubmit, btnReport;

	/**
	 * These are copies of the inputs that getData takes when submit is pressed. The background
	 * task builds its request from them, so they must be set before the task starts.
	 */
	String strWeight, strPulse, strSystolic, strDiastolic, strTime;

	/**
	 * Set by the date listener and again by getData from the date view; the request uses the value
	 * getData reads.
	 */
	String StrDate = "null";

	AsyncManager manager;

	LinearLayout linearLayout;

	LinearLayout mMainCointainer, mMessageCointainer;

	/*** Time ***/
	static final int TIME_DIALOG_ID = 999;
	/**
	 * The hour (0 to 23) and minute last shown; onCreateDialog opens the time picker at them.
	 */
	private int hour;
	private int minute;

	private MenuItem share;
	private String listType;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_pressure);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbar_background));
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

		mDate = (TextView) findViewById(R.id.blood_pressure_txtSeletedDate);
		mTime = (TextView) findViewById(R.id.blood_pressure_txtSeletedTime);

		mWeight = (EditText) findViewById(R.id.blood_pressure_weight);
		mPulse = (EditText) findViewById(R.id.blood_pressure_pulse);
		mSystolic = (EditText) findViewById(R.id.blood_pressure_systolic);
		mDiastolic = (EditText) findViewById(R.id.blood_pressure_diastolic);

		btnSubmit = (Button) findViewById(R.id.blood_pressure_btnSubmit_sugarlevel);
		btnReport = (Button) findViewById(R.id.blood_pressure_btnReport);

		mMainCointainer = (LinearLayout) findViewById(R.id.blood_pressure_cointainer);
		mMessageCointainer = (LinearLayout) findViewById(R.id.blood_pressure_result_cointainer);

		linearLayout = (LinearLayout) findViewById(R.id.blood_pressure_main);

		// Without a network the form is hidden and the message container is shown.
		// callBloodPressureAsynctask checks the network again before sending.
		if (Utility.isNetworkAvailable(BloodPressureActivity.this)) {
			mMainCointainer.setVisibility(LinearLayout.VISIBLE);
			mMessageCointainer.setVisibility(LinearLayout.GONE);
		} else {
			mMainCointainer.setVisibility(LinearLayout.GONE);
			mMessageCointainer.setVisibility(LinearLayout.VISIBLE);
		}

		btnSubmit.setOnClickListener(this);
		btnReport.setOnClickListener(this);

		mDate.setOnClickListener(this);
		mTime.setOnClickListener(this);

		// The date and time views start at today and the current time, so only the four numbers
		// have to be typed before submitting.
		setCurrentDateOnView();
		setCurrentTimeOnView();

		animate();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_settings:
			Intent objIntent = new Intent(BloodPressureActivity.this,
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
		case R.id.blood_pressure_txtSeletedDate:
			showDatePicker();
			break;
		case R.id.blood_pressure_txtSeletedTime:
			// showDialog goes through onCreateDialog, which builds the time picker for this id.
			showDialog(TIME_DIALOG_ID);
			break;
		case R.id.blood_pressure_btnReport:
			Intent reportintent = new Intent(BloodPressureActivity.this,
					BloodPressureReportActivity.class);
			startActivity(reportintent);
			finish();
			break;
		case R.id.blood_pressure_btnSubmit_sugarlevel:
			getData();

			// The date is not checked because its view always holds one. Any empty number, or an
			// empty time, shows a toast and nothing is sent.
			if (strWeight.equals("") || strPulse.equals("")
					|| strSystolic.equals("") || strDiastolic.equals("")
					|| strTime.equals("")) {
				Toast.makeText(BloodPressureActivity.this,
						"Please enter all fields.", Toast.LENGTH_LONG).show();
			} else {
				String performAction = "bloodpressure";
				// Sending waits for the user's answer in this dialog.
				CustomDialogClass customdialogclass = new CustomDialogClass(
						BloodPressureActivity.this, "Blood Pressure record",
						"Do you really want to submit the record ?",
						R.drawable.questionmark, performAction, "");
				customdialogclass.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the trimmed text of every input, the date and time views included, into the fields the
	 * request is built from.
	 */
	private void getData() {
		strWeight = mWeight.getText().toString().trim();
		strPulse = mPulse.getText().toString().trim();
		strSystolic = mSystolic.getText().toString().trim();
		strDiastolic = mDiastolic.getText().toString().trim();
		strTime = mTime.getText().toString().trim();
		StrDate = mDate.getText().toString().trim();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		share = menu.findItem(R.id.action_share);
		share.setVisible(false);
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent objIntent = new Intent(BloodPressureActivity.this,
				MainActivity.class);
		objIntent.putExtra("openfragment", "fragment3");
		objIntent.putExtra("listtype", listType);
		startActivity(objIntent);
		finish();
		super.onBackPressed();
	}

	/**
	 * Called by CustomDialogClass when the user confirms the submission
	 * (performAction "bloodpressure").
	 */
	public void callBloodPressureAsynctask(Activity activity) {
		if (Utility.isNetworkAvailable(activity)) {
			// The activity is passed through to the task because AsyncManager's methods take one
			// as their first argument.
			new SoapAsyncSendBloodPressureInfo().execute(activity);
		} else {
			Toast.makeText(activity, "No internet connection available.",
					Toast.LENGTH_LONG).show();
		}
	}

	private class SoapAsyncSendBloodPressureInfo extends
			AsyncTask<Activity, Void, SoapObject> {
		ProgressDialog progressDialog;
		SoapObject response;
		int ResultCode;
		String ResultMsg = null;

		@Override
		protected void onPreExecute() {
			// A progress dialog that cannot be cancelled, using the progress_main layout, covers
			// the screen until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(BloodPressureActivity.this,
					"", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(Activity... params) {
			Activity activity = params[0];
			try {
				// SrNo 0: a new reading (BloodPressureReportActivity sends
				// the SrNo of an existing one to modify it)
				String request = strWeight + "," + strPulse + ","
						+ strSystolic + "," + strDiastolic + "," + "'"
						+ StrDate + "'" + "," + "'" + StrDate + " " + strTime
						+ "'" + "," + 0;

				// With weight 70, pulse 72, systolic 120, diastolic 80, date 16-Dec-2026 and time
				// 9:05 AM, the request is 70,72,120,80,'16-Dec-2026','16-Dec-2026 9:05 AM',0. The
				// date and the date-time are quoted; the numbers are not.
				response = manager.submitBloodPresure(activity, request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// response stays null when the call fails, and onPostExecute treats null as the server
			// being down.
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			progressDialog.dismiss();
			try {
				if (result != null) {
					// A reply with no properties shows nothing, and the progress dialog is already
					// gone by then.
					int RowCount = result.getPropertyCount();
					if (RowCount > 0) {
						// This follows the same path as AsyncManager.rows: the result, then its
						// property 1, then the data set whose properties are the rows.
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
						RowCount = Soap3.getPropertyCount();
						// Each row overwrites ResultMsg and ResultCode, so the last row decides
						// the outcome. An empty message ("anyType{}") becomes "".
						for (int i = 0; i < RowCount; i++) {
							SoapObject Soap4 = (SoapObject) Soap3
									.getProperty(i);
							ResultMsg = Soap4.getProperty("ResultMsg")
									.toString();
							ResultCode = Integer.parseInt(Soap4.getProperty(
									"ResultCode").toString());
							System.out.println("ResultCode :" + ResultCode);
							if (ResultMsg.equals("anyType{}")) {
								ResultMsg = "";
							}
						}

						// Code 100 means success: the message is shown with the success icon and
						// the four numbers are cleared, while the date and time stay for the next
						// reading. Any other code shows the message with the delete icon and keeps
						// the inputs.
						if (ResultCode == 100) {
							String performAction = "dismiss";
							CustomDialogClass customdialogclass = new CustomDialogClass(
									BloodPressureActivity.this,
									"Blood Pressure Record", "" + ResultMsg,
									R.drawable.succes, performAction, "");
							customdialogclass.show();
							CustomDialogClass.hideCancelButton();
							clearFields();
						} else {
							String performAction = "dismiss";
							CustomDialogClass customdialogclass = new CustomDialogClass(
									BloodPressureActivity.this,
									"Blood Pressure Record", "" + ResultMsg,
									R.drawable.delete, performAction, "");
							customdialogclass.show();
							CustomDialogClass.hideCancelButton();
						}
					}
				} else {
					Toast.makeText(BloodPressureActivity.this,
							"Webserver is temporarily down.", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				// A row that cannot be read, such as one whose ResultCode is not a number, lands
				// here and shows the failure dialog with whatever message was read so far.
				e.printStackTrace();
				String performAction = "dismiss";
				CustomDialogClass customdialogclass = new CustomDialogClass(
						BloodPressureActivity.this, "Blood Pressure Record", ""
								+ ResultMsg, R.drawable.delete, performAction, "");
				customdialogclass.show();
				CustomDialogClass.hideCancelButton();
			}
		}
	}

	public void clearFields() {
		mWeight.setText("");
		mPulse.setText("");
		mSystolic.setText("");
		mDiastolic.setText("");
	}

	@SuppressLint("NewApi")
	private void showDatePicker() {
		// The picker fragment gets today's year, month (zero-based, as Calendar.MONTH gives it)
		// and day as its starting date, and reports the pick to ondate.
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

	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The pick is first written as d-M-yyyy, with monthOfYear + 1 because it is
			// zero-based; 5 March 2026 gives 5-3-2026. It is then parsed back and reformatted to
			// 05-Mar-2026 so it matches the format used everywhere else.
			mDate.setText(String.valueOf(dayOfMonth) + "-"
					+ String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));

			SimpleDateFormat form2 = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);
			Date date2 = null;
			try {
				date2 = form2.parse(mDate.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat postFormater2 = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.ENGLISH);
			StrDate = postFormater2.format(date2);

			// Comparing with tomorrow lets today through, because isDateAfter(picked, tomorrow) is
			// true only when tomorrow is later than the picked day. With today 16-Dec-2026,
			// picking 16-Dec passes, while 17-Dec resets the view to today and shows a toast.
			// StrDate keeps the rejected value, but getData rereads the date from the view before
			// sending.
			Calendar calendar = Calendar.getInstance();
			Date today = calendar.getTime();
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			Date tomorrow = calendar.getTime();

			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",
					Locale.ENGLISH);

			String todayAsString = dateFormat.format(today);
			String tomorrowAsString = dateFormat.format(tomorrow);

			boolean check = isDateAfter(StrDate, tomorrowAsString);
			if (check == true) {
				mDate.setText(StrDate);
			} else {
				mDate.setText(todayAsString);
				Toast.makeText(BloodPressureActivity.this,
						"Date should not be greater than current date.",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@SuppressLint("SimpleDateFormat")
	public void setCurrentDateOnView() {
		SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.ENGLISH);
		mDate.setText(postFormater.format(Calendar.getInstance().getTime()));
	}

	public void setCurrentTimeOnView() {
		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		mTime.setText(updateTime(hour, minute));
	}

	@SuppressLint("SimpleDateFormat")
	public boolean isDateAfter(String startDate, String endDate) {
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

	@SuppressLint("NewApi")
	public void animate() {
		// Slides the main layout in from the left over 1000 ms when the screen opens.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		animation.setDuration(1000);
		linearLayout.setAnimation(animation);
		linearLayout.animate();
		animation.start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			// The false argument keeps the picker in 12-hour mode, matching the AM/PM text from
			// updateTime.
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					false);
		}
		return null;
	}

	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			// hour and minute keep the pick in 24-hour form, and the view shows it through
			// updateTime.
			hour = selectedHour;
			minute = selectedMinute;
			mTime.setText(updateTime(hour, minute));
		}
	};

	/**
	 * Turns a 24-hour time into h:mm AM/PM: 0:07 gives 12:07 AM, 12:30 gives 12:30 PM, 13:05 gives
	 * 1:05 PM and 9:05 gives 9:05 AM. Minutes under 10 get a leading zero; hours do not.
	 */
	public String updateTime(int hours, int mins) {

		String timeSet = "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12) {
			timeSet = "PM";
		} else {
			timeSet = "AM";
		}

		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		String time = hours + ":" + minutes + " " + timeSet;

		return time;
	}
}
