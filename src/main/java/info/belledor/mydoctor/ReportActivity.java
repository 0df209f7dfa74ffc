/*
 * Shows a list of sugar-level readings, lets the user edit one entry in a dialog and sends the
 * change to a SOAP web service. On start, onCreate builds the edit dialog, checks the network and
 * runs SoapAsyncgetReportData, whose non-empty reply makes showReport fill the list from
 * DatabaseHelper. Tapping a row copies its columns into the dialog fields; the time labels open a
 * managed TimePickerDialog whose listener writes into the label chosen by the static selectedtime.
 * Saving first copies the dialog text into the strModified fields through getData, then
 * SoapAsyncSendSugarLevelInfo reads those fields on its background thread and reports the server
 * result in a CustomDialogClass.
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
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import info.databasehelper.DatabaseHelper;
import info.dialog.CustomDialogClass;
import info.fragments.DatePickerFragment;
import info.utility.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class ReportActivity extends Activity implements View.OnClickListener{

	/**
	 * Replaced on every showReport call; the row-click listener reads the tapped row's cursor
	 * through it, so it must be set before a row can be tapped.
	 */
	MyCursorAdapter adapterLV;
	ListView mReportList;
	DatabaseHelper dbhelper;
	private MenuItem share;
	private String listType;
	Button btnShare;
	LinearLayout linearLayout;
	
	//Dialog 
	private Dialog myDialog;
	TextView mDialogDate;
	EditText MdialogFasting;
	EditText mDialogPostprandial;
	EditText mDialogRandom;
	EditText mDialogComment;
	Button mDialogSubmit;
	Button mDialogCancel;
	TextView mDialogFastingTime,mDialogPostPrandialTime,mDialogRandomTime;
	/**
	 * Only ever set by onTimeSet; both start at 0, which onCreateDialog passes as the picker's
	 * starting time.
	 */
	private int hour,minute;
	int hr,min;
	static final int TIME_DIALOG_ID = 999;
	String strTime;
	/**
	 * Set by onClick just after showDialog is called and read later in onTimeSet to decide which
	 * time label gets the picked time; being static, it is shared by every instance of this
	 * activity.
	 */
	public static String selectedtime;
	
	String strDate;
	String strFasting;
	String strPostprandial;
	String strRandom;
	String strComment;
	String strModifiedDate;
	String strModifiedFasting;
	String strModifiedPostprandial;
	String strModifiedRandom;
	String strModifiedComment;
	/**
	 * Copied from SugarLevelEntryActivity in onCreate and sent as the date part of the report
	 * request.
	 */
	private String strCurrentDate;
	
	
	String StrDate;
	  
	 String strfastingTime,strPostPrandialTime,strRandomTime,strModifiedfastingTime, strModifiedPostPrandialTime, strModifiedRandomTime;
	 
	 @Override
	 @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_report);
	      
	        getActionBar().setDisplayHomeAsUpEnabled(true);
	        getActionBar().setHomeButtonEnabled(true);
	        getActionBar().setDisplayShowCustomEnabled(true);
			// Gives the action bar a custom background drawable.
			Drawable background = this.getResources().getDrawable(R.drawable.actionbar_background);
			getActionBar().setBackgroundDrawable(background);
			
			
			// Looks up the platform's own action bar title view by name; a result of 0 means no
			// such id exists, so the styling below is skipped.
			int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");

			if (actionBarTitleId > 0) {
			    TextView title = (TextView) findViewById(actionBarTitleId);

			    if (title != null) {
			        title.setTextColor(Color.WHITE);
			        title.setTypeface(Typeface.DEFAULT_BOLD);
			    }
			}
	        
	     // Remember the manager
	     	manager = new AsyncManager();
	        
	        
	  // Dialog	        
	        myDialog = new Dialog(this);
			// The edit dialog is built once here and reused for every row tap; its views are
			// looked up below and refilled before each show.
			myDialog.setContentView(R.layout.list_suagrlevel_dialog);
			myDialog.setTitle("Modify Suagr Level");
			myDialog.setCancelable(true);
			
			// Must run before SoapAsyncgetReportData starts below, because its request string is
			// built from this value.
			strCurrentDate = SugarLevelEntryActivity.strCurrentDate;
	      
	        mReportList = (ListView)findViewById(R.id.list_report);
	        btnShare = (Button)findViewById(R.id.btnShare);
	        linearLayout = (LinearLayout)findViewById(R.id.report_main); 
	        
	        mDialogDate = (TextView) myDialog.findViewById(R.id.sugar_dialog_date);
			MdialogFasting = (EditText) myDialog.findViewById(R.id.sugar_record_fasting);
			mDialogPostprandial = (EditText) myDialog.findViewById(R.id.sugar_record_postpartum);
			mDialogRandom = (EditText) myDialog.findViewById(R.id.sugar_record_random);
			mDialogComment = (EditText) myDialog.findViewById(R.id.sugar_record_comment);
			mDialogSubmit = (Button) myDialog.findViewById(R.id.sugar_record_save);
			mDialogCancel = (Button) myDialog.findViewById(R.id.suagar_record_cancel);
			mDialogFastingTime = (TextView) myDialog.findViewById(R.id.fasting_time);
			mDialogPostPrandialTime = (TextView) myDialog.findViewById(R.id.postprandial_time);
			mDialogRandomTime = (TextView) myDialog.findViewById(R.id.random_time);
			
			btnShare.setOnClickListener(this);
			mDialogSubmit.setOnClickListener(this);
			mDialogCancel.setOnClickListener(this);
			mDialogFastingTime.setOnClickListener(this);
			mDialogPostPrandialTime.setOnClickListener(this);
			mDialogRandomTime.setOnClickListener(this);
			
			// The date label is disabled and gets no click listener, so the date of an existing
			// reading is shown but not changed from this dialog.
			mDialogDate.setEnabled(false);
	        
	        if (Utility.isNetworkAvailable(ReportActivity.this) == true)
	        {
	        	new SoapAsyncgetReportData().execute();
	        }
	        else
	        {
	        	Toast.makeText(ReportActivity.this , "No internet connection available." , Toast.LENGTH_LONG).show();
	        }
	        
	        animate();
	        
	        mReportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// For a cursor adapter getItem returns the shared cursor moved to that row;
					// getColumnIndexOrThrow throws if the report query lacks one of these column
					// names.
					Cursor cur=(Cursor)adapterLV.getItem(position);
					cur.moveToPosition(position);
					
					strDate = cur.getString(cur.getColumnIndexOrThrow("ReportDate"));
					strFasting = cur.getString(cur.getColumnIndexOrThrow("Fasting"));
					strPostprandial = cur.getString(cur.getColumnIndexOrThrow("PostPartum"));
					strRandom = cur.getString(cur.getColumnIndexOrThrow("Random"));
					strComment = cur.getString(cur.getColumnIndexOrThrow("Remark"));
					strfastingTime = cur.getString(cur.getColumnIndexOrThrow("FastingTime"));
					strPostPrandialTime = cur.getString(cur.getColumnIndexOrThrow("PostPrandialTime"));
					strRandomTime = cur.getString(cur.getColumnIndexOrThrow("RandomTime"));
					
					mDialogDate.setText(strDate);
					MdialogFasting.setText(strFasting);
					mDialogPostprandial.setText(strPostprandial);
					mDialogRandom.setText(strRandom);
					mDialogComment.setText(strComment);
					mDialogFastingTime.setText(strfastingTime);
					mDialogPostPrandialTime.setText(strPostPrandialTime);
					mDialogRandomTime.setText(strRandomTime);
						
						
					// The same dialog instance is shown again each time, holding only the values
					// just copied from the tapped row.
					myDialog.show();
				}
			});
	       
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		share = menu.findItem(R.id.action_share);
		// The share menu item is always hidden here; sharing goes through btnShare instead.
		share.setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = false;
		switch (item.getItemId())
		{
			case android.R.id.home: {
				onBackPressed();
				result = true;
				break;
			}
			case R.id.action_settings: {
				// Opens MainActivity with listType as the "listtype" extra and finishes this
				// screen.
				Intent intent = new Intent(ReportActivity.this, MainActivity.class);
				intent.putExtra("listtype", listType);
				startActivity(intent);
				finish();
				result = true;
				break;
			}
			default: {
				result = super.onOptionsItemSelected(item);
				break;
			}
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnShare:
			Intent sharewithdoctorintent = new Intent(ReportActivity.this,ShareWithDoctor.class);
			sharewithdoctorintent.putExtra("Sharewithdoctorflag", "sugar");
			startActivity(sharewithdoctorintent);
			finish();
			break;
		case R.id.sugar_dialog_date:
			showDatePicker();
			break;
		case R.id.fasting_time:
			// showDialog builds the time picker once through onCreateDialog and reuses it on later
			// calls; selectedtime is set right after, which is fine because the listener only runs
			// when the user confirms a time.
			showDialog(TIME_DIALOG_ID);
			selectedtime = "fasting";
			break;
		case R.id.postprandial_time:
			showDialog(TIME_DIALOG_ID);
			selectedtime = "postprandial";
			break;
			
		case R.id.random_time:
			showDialog(TIME_DIALOG_ID);
			selectedtime = "random";
			break;
			
		case R.id.suagar_record_cancel:
			myDialog.dismiss();
			break;
		case R.id.sugar_record_save:
			// getData must run first: the background task reads the strModified fields, not the
			// views, because views may only be touched on the UI thread.
			getData();
			if (Utility.isNetworkAvailable(ReportActivity.this) == true)
	        {
	        	new SoapAsyncSendSugarLevelInfo().execute();
	        }
	        else
	        {
	        	Toast.makeText(ReportActivity.this , "No internet connection available." , Toast.LENGTH_LONG).show();
	        }
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onBackPressed() {
		// Back always goes to SugarLevelEntryActivity and closes this screen.
		Intent intent = new Intent(ReportActivity.this, SugarLevelEntryActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Takes a snapshot of every edit-dialog field as plain strings for SoapAsyncSendSugarLevelInfo
	 * to send.
	 */
	public void getData()
	 {
		 strModifiedDate = mDialogDate.getText().toString();
		 strModifiedFasting = MdialogFasting.getText().toString();
		 strModifiedPostprandial = mDialogPostprandial.getText().toString();
		 strModifiedRandom = mDialogRandom.getText().toString();
		 strModifiedComment = mDialogComment.getText().toString();
		 strModifiedfastingTime = mDialogFastingTime.getText().toString();
		 strModifiedPostPrandialTime = mDialogPostPrandialTime.getText().toString();
		 strModifiedRandomTime = mDialogRandomTime.getText().toString();
	 }
	

	/**
	 * Builds a fresh adapter over DatabaseHelper.GetSugarReport; on any exception it only closes
	 * the database, leaving the list as it was.
	 */
	public void showReport()
	{
		try
		{
			dbhelper = new DatabaseHelper(ReportActivity.this);
			
			Cursor cursor = dbhelper.GetSugarReport();
			if (adapterLV != null) adapterLV.changeCursor(null); // closes the cursor of the previous load
			
			// Each column name maps by position to the view id at the same index in the array
			// passed below, so both arrays must stay in the same order and length.
			String ColumnName[] = new String[] {"ReportDate", "Fasting","PostPartum","Random", "Remark","FastingTime","PostPrandialTime","RandomTime"};
			adapterLV=new MyCursorAdapter(ReportActivity.this,R.layout.sugar_report_row,cursor,ColumnName, new int[] {R.id.lbl_date, R.id.lbl_fasting, R.id.lbl_postpartum, R.id.lbl_random,R.id.lbl_remark,R.id.lbl_fasting_time,R.id.lbl_postpartum_time,R.id.lbl_random_time});
			mReportList.setAdapter(adapterLV);
			dbhelper.CloseDB();
			
		}
		catch (Exception e )
			{
				dbhelper.CloseDB();
			}
	}
	
	private void showDatePicker()
    {
		// Opens a DatePickerFragment preset to today and routes the chosen date to ondate.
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
	
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
		{
			// Month indices from the picker start at 0, so picking index 2 and day 5 gives text
			// like "5-3-" followed by the year.
			mDialogDate.setText(String.valueOf(dayOfMonth) + "-"
				+ String.valueOf(monthOfYear + 1) + "-" 
				+ String.valueOf(year));
			
			SimpleDateFormat form2 = new SimpleDateFormat("dd-MM-yyyy");
		    Date date2 = null;
			try {
				// The "dd-MM-yyyy" pattern also parses single-digit day and month fields, so
				// "5-3-" plus the year is accepted and then reformatted below as "05-Mar-" plus
				// the year.
				date2 = form2.parse(mDialogDate.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat postFormater2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			StrDate  = postFormater2.format(date2);
		
			Calendar cal = Calendar.getInstance();
			
			Date today = cal.getTime();
			// Compares against tomorrow because isDateAfter is strict: tomorrow is after any date
			// up to and including today, so today itself is accepted.
			cal.add(Calendar.DAY_OF_YEAR, 1); // add 1 day to calendar
			Date tomorrow = cal.getTime();
			
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			String todayAsString = dateFormat.format(today);
			String tomorrowAsString = dateFormat.format(tomorrow);
			
			
			boolean check = isDateAfter(StrDate,tomorrowAsString);
			
			if(check==true)
			{
				mDialogDate.setText(StrDate);
			}
			else
			{
				
				// A future date is replaced by today's date in the same "dd-MMM-yyyy" form, and a
				// toast tells the user why.
				mDialogDate.setText(todayAsString);
				Toast.makeText(ReportActivity.this, "Date should not be greater than current date.", Toast.LENGTH_LONG).show();
			}
			
		}
	};  
	
	/**
	 * Returns true only when endDate falls strictly after startDate, both read as "dd-MMM-yyyy" in
	 * English; an unparsable string makes it return false.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean isDateAfter(String startDate,String endDate) 
	{
	   
		boolean result =false;
	   try
	   {
		   String myFormatString = "dd-MMM-yyyy";
		   SimpleDateFormat df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
		   Date date1 = df.parse(startDate);
		   Date date2 = df.parse(endDate);

		   result = date2.after(date1);
	   } 
	   catch (Exception e)
	   {
	       
	   }
	   return result;
	}
	/**
	 * Adds no behaviour of its own: getView hands straight back the row view built by
	 * SimpleCursorAdapter.
	 */
	private class MyCursorAdapter  extends SimpleCursorAdapter{

		  public MyCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		    super(context, layout, c, from, to);
		  }
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		   
		    View view = super.getView(position, convertView, parent);

		    return view;
		  }
}
	
	/** Soap Async Task */
 	private class SoapAsyncSendSugarLevelInfo extends AsyncTask<String, Void, SoapObject>
	{
		/** Progress Dialog */
		ProgressDialog progressDialog;
		
		SoapObject response;
		int ResultCode;

		/** String result */
		String ResultMsg = null;
		
		@Override
		protected void onPreExecute()
		{
			/** Show Progress Dialog */
			progressDialog = ProgressDialog.show(ReportActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/** this interact with web service executes in background */
		@Override
		protected SoapObject doInBackground(String... urls) 
		{
			try 
			{
				// Builds a list of single-quoted values in a fixed order: date, fasting,
				// postprandial, random, comment and the three times; only the comment has each
				// quote doubled, so for example a comment of it's is sent as 'it''s'.
				String RequestParametersString = "'"+strModifiedDate+"','"+strModifiedFasting+"','"+strModifiedPostprandial+"','"+strModifiedRandom+"','"+strModifiedComment.replace("'", "''")+"','"+strModifiedfastingTime+"','"+strModifiedPostPrandialTime+"','"+strModifiedRandomTime+"'";
				response = manager.SendOrModifyMySugarlevel(ReportActivity.this,RequestParametersString);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// If the call throws, response stays null and onPostExecute shows the server-down
			// toast.
			return response;
		}

		/** this interact with res when webservice is done */
		@Override
		protected void onPostExecute(SoapObject result)
		{
			progressDialog.dismiss();
			try
			{
				if (result != null)
				{

					int RowCount = result.getPropertyCount();
					String performAction ;
					if (RowCount > 0)
					{
						// The reply is read at the nested path property 0, then 1, then 0, whose
						// children are the result rows; a different shape throws and is only
						// logged by the catch below.
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);

						RowCount = Soap3.getPropertyCount();

						for (int i = 0; i < RowCount; i++)
						{
							SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);

							// Each row overwrites the message and code, so only the last row
							// decides the outcome; the text "anyType{}" is turned into an empty
							// message.
							ResultMsg = Soap4.getProperty("ResultMsg").toString();
							ResultCode = Integer.parseInt(Soap4.getProperty("ResultCode").toString());
							System.out.println("ResultCode :"+ResultCode);
							if (ResultMsg.equals("anyType{}"))
								ResultMsg = "";

						}
						// A code of 100 counts as success: the edit dialog closes and
						// CustomDialogClass gets "refreshsugarreport" as its action; any other
						// code gets "dismiss" and an error icon.
						if (ResultCode == 100)
						{
							myDialog.dismiss();
							
							performAction = "refreshsugarreport"; 
							CustomDialogClass customdialogclass = new CustomDialogClass(ReportActivity.this,"Sugar Lvel Record",""+ResultMsg, R.drawable.succes, performAction, "");
							customdialogclass.show(); 
							CustomDialogClass.hideCancelButton();
								
						}
						else
						{
							myDialog.dismiss();
							performAction = "dismiss"; 
							CustomDialogClass customdialogclass = new CustomDialogClass(ReportActivity.this,"Sugar Lvel Record",""+ResultMsg, R.drawable.delete, performAction, "");
							customdialogclass.show(); 
							CustomDialogClass.hideCancelButton();
							
						}
					}
				}
				else
					{
						Toast.makeText(ReportActivity.this, "Webserver is temporarily down.", Toast.LENGTH_SHORT).show();
					}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
 	}
	/*
	 * Soap  Async Task
	 **/
	private class SoapAsyncgetReportData extends AsyncTask<String, Void,String>
	{
		/** Progress Dialog */
			ProgressDialog progressDialog;
			String response;
		
		@Override
		protected void onPreExecute()
		{
			/** Show Progress Dialog */
			progressDialog = ProgressDialog.show(ReportActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		/** this interact with web service executes in background */
				@Override
				protected String doInBackground(String... urls) {
					try {
						// Builds the request as 0, the quoted strCurrentDate and 1, separated by
						// commas.
						String requestparameter = 0+",'"+strCurrentDate+"',"+1;
						response = manager.getSugarlevelReport(ReportActivity.this, requestparameter);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return response;
				}

				/** this interact with res when webservice is done */
				@Override
				protected void onPostExecute(String result) {
						try
						{
							progressDialog.dismiss();
							// The reply text itself is never parsed here; it only decides whether
							// showReport loads the list from DatabaseHelper.
							if(result != null && !result.equalsIgnoreCase(""))
							{
								showReport();
							}
							else
							{
								Toast.makeText(ReportActivity.this, "Not getting response.", Toast.LENGTH_SHORT).show();
							}	
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
								
				}
		
	}
	
	/**
	 * Repeats the network check and report request from onCreate so the list can be reloaded after
	 * it was first shown.
	 */
	public void callAsynctask()
	{
		if (Utility.isNetworkAvailable(ReportActivity.this) == true)
    	{
			new SoapAsyncgetReportData().execute();
        }
        else
        {
        	Toast.makeText(ReportActivity.this , "No internet connection available." , Toast.LENGTH_LONG).show();
        }
	}
	
	@SuppressLint("NewApi")
	public void animate()
	{
		// Slides the main layout in from the left over 1000 ms each time the screen is created.
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_in_left);
		animation.setDuration(1000);
		linearLayout.setAnimation(animation);
		linearLayout.animate();
		animation.start();
	}
	
	// Async Manager
	AsyncManager manager;
	
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        // Only TIME_DIALOG_ID is handled; it starts at the current hour and minute fields in
        // 12-hour mode, and any other id returns null.
        case TIME_DIALOG_ID:
            return new TimePickerDialog(this, timePickerListener, hour, minute,	false);
        }
        return null;
    }

    private TimePickerDialog.OnTimeSetListener timePickerListener = 
    		new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selectedHour,
                        int selectedMinute) {
                    // Stores the picked time in hour and minute, formats it with updateTime and
                    // writes it to the label chosen by selectedtime; any other value of
                    // selectedtime changes no label.
                    hour = selectedHour;
                    minute = selectedMinute;
// set current time into textview
                    hr=hour;
                    min=minute;
                    strTime = updateTime(hour, minute);
                    if(selectedtime.equalsIgnoreCase("fasting"))
                    {
                    	mDialogFastingTime.setText(strTime);
                    }
                    else if(selectedtime.equalsIgnoreCase("postprandial"))
                    {
                    	mDialogPostPrandialTime.setText(strTime);
                    }
                    else if(selectedtime.equalsIgnoreCase("random"))
                    {
                    	mDialogRandomTime.setText(strTime);
                    }
                    
                    
                }
            };
            
            
    /**
     * Converts a 24-hour time to 12-hour text with AM or PM, padding minutes to two digits: 13 and
     * 5 give "1:05 PM", 0 and 30 give "12:30 AM", and 12 and 0 give "12:00 PM".
     */
    public String updateTime(int hours, int mins) 
    {
            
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
            
            
            String minutes = "";
            if (mins < 10)
                    minutes = "0" + mins;
            else
                    minutes = String.valueOf(mins);
            
            // Append in a StringBuilder
            String aTime = new StringBuilder().append(hours).append(':')
                            .append(minutes).append(" ").append(timeSet).toString();
            return aTime;
    }       
}
