/*
 * Lets the user search for doctors and share a blood pressure or sugar report with one of them
 * through the SOAP calls wrapped by AsyncManager. onCreate reads which screen opened it from the
 * "Sharewithdoctorflag" extra, and that flag later picks the page title, the report type sent and
 * where Back goes. A search runs SoapAsyncDownloadDoctorList, which fills doctorList and rebuilds
 * the filterable adapter behind the list view. Tapping a name asks for confirmation through
 * CustomDialogClass, while the share button sends the typed name directly; both end in
 * AsyncTask_ShareReportWithDoctor. That task reads the shared listitem and iscallfrom fields, so
 * both must be set before it starts.
 */
package info.belledor.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.databasehelper.DatabaseHelper;
import info.dialog.CustomDialogClass;
import info.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as the click listener for the search image and the share button; the list view gets its own
 * anonymous item listener in onCreate.
 */
public class ShareWithDoctor extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	Button mShareButton, mClearTextButton;
	AsyncManager manager;
	ListView mDoctorNameList;
	ImageView mDoctorSearchImage;
	EditText mDoctorName;
	LinearLayout mDoctorDetailsCointainer, mMainCointainer,
			mMessageCointainer, linearLayout;
	TextView mCity, mAddress, mMessageText, mPageIdentifyTitle;

	ArrayAdapter<String> adapter;
	List<String> doctorList;
	LinearLayout mTitleDevider;
	DatabaseHelper dbhelper;
	String doctorID;
	/**
	 * Holds the caller flag, compared case-insensitively against "home", "bloodpressure" and
	 * "sugar"; any other value leaves the title hidden and sends nothing.
	 */
	String iscallfrom;
	/**
	 * Name of the doctor the report is shared with, written on the UI thread before the share task
	 * starts and read on its background thread.
	 */
	String listitem;
	String strAddress;
	String strCity;
	String strDoctorName;
	private MenuItem share;
	/**
	 * Sent to MainActivity as the "seleceditem" extra; no code here changes it.
	 */
	private String selecteditem = "Abc";
	/**
	 * Stays null until a search runs, because doInBackground of the search task is the only place
	 * that sets it to "Doctor".
	 */
	private String listType;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_with_doctor);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbar_background));
		// Looks up the platform's action bar title view by name; getIdentifier returns 0 when the
		// name is absent, so the recolouring is skipped.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",
				"id", "android");
		if (titleId > 0) {
			TextView title = (TextView) findViewById(titleId);
			if (title != null) {
				title.setTextColor(Color.WHITE);
				title.setTypeface(Typeface.DEFAULT_BOLD);
			}
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {

			iscallfrom = (String) bundle.get("Sharewithdoctorflag");
		}

		manager = new AsyncManager();
		doctorList = new ArrayList<String>();
		mShareButton = (Button) findViewById(R.id.BtnShareDoctor);
		mDoctorName = (EditText) findViewById(R.id.spinShareDoctor);
		mAddress = (TextView) findViewById(R.id.address);
		mCity = (TextView) findViewById(R.id.city);
		mPageIdentifyTitle = (TextView) findViewById(R.id.identify_page_title);
		mDoctorDetailsCointainer = (LinearLayout) findViewById(R.id.doctor_details_cointainer);
		mMainCointainer = (LinearLayout) findViewById(R.id.share_main_cointainer);
		mMessageCointainer = (LinearLayout) findViewById(R.id.sharewithdoc_no_result_cointainer);
		linearLayout=(LinearLayout)findViewById(R.id.share_main);

		mDoctorSearchImage = (ImageView) findViewById(R.id.search_share_doctor);
		mDoctorNameList = (ListView) findViewById(R.id.doctor_name_list_view);
		mMessageText = (TextView) findViewById(R.id.message_text_share_doc);
		mClearTextButton = (Button) findViewById(R.id.share_clear_txt_Prise);
		mTitleDevider = (LinearLayout) findViewById(R.id.title_devider);

		// The network check runs only once, here, so the no-result panel reflects connectivity at
		// launch; clicks check again before each request.
		if (Utility.isNetworkAvailable(this)) {
			mMainCointainer.setVisibility(View.VISIBLE);
			mMessageCointainer.setVisibility(View.GONE);
		} else {
			mMainCointainer.setVisibility(View.GONE);
			mMessageCointainer.setVisibility(View.VISIBLE);
		}
		// Only the two report flags show the page title and divider, so a "home" caller gets no
		// title.
		if (iscallfrom.equalsIgnoreCase("bloodpressure")) {
			mPageIdentifyTitle.setVisibility(View.VISIBLE);
			mTitleDevider.setVisibility(View.VISIBLE);
			mPageIdentifyTitle.setText("Share Blood Pressure Report");
		}
		else if (iscallfrom.equalsIgnoreCase("sugar")) {
			mPageIdentifyTitle.setVisibility(View.VISIBLE);
			mTitleDevider.setVisibility(View.VISIBLE);
			mPageIdentifyTitle.setText("Share Sugar Level Report");
		}


		mShareButton.setOnClickListener(this);

		mDoctorSearchImage.setOnClickListener(this);

		mClearTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDoctorName.setText("");
				mClearTextButton.setVisibility(View.GONE);
			}
		});

		mDoctorNameList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Passes the tapped name and the "sharewithdoctor" action to the
						// confirmation dialog, which receives everything it needs through these
						// arguments.
						listitem = mDoctorNameList.getItemAtPosition(position)
								.toString();
						// Share with doctor
						String performAction ="sharewithdoctor";
						CustomDialogClass customdialogclass = new CustomDialogClass(
								ShareWithDoctor.this, "Share Report",
								"Do you want to share report with  " + listitem + " ?", R.drawable.questionmark,performAction,listitem);
						customdialogclass.show();

					}

				});

		mDoctorName.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try{
				// Before the first search the adapter is null and there is nothing to filter.
				if (adapter != null) {
					adapter.getFilter().filter(s);
				}
				// Shows the clear button only while the box holds text, so clearing the text also
				// hides it.
				if (mDoctorName.getText().toString().equalsIgnoreCase("")) {
					mClearTextButton.setVisibility(View.GONE);
				} else {
					mClearTextButton.setVisibility(View.VISIBLE);
				}}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs before the edit, so it sees the old text; onTextChanged then corrects the
				// button for the new text.
				if (mDoctorName.getText().toString().equalsIgnoreCase("")) {
					mClearTextButton.setVisibility(View.GONE);
				} else {
					mClearTextButton.setVisibility(View.VISIBLE);
				}
			}


			public void afterTextChanged(Editable s) {

			}
		});
		animate();

	
		}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Inflates the shared main menu but hides its share action, which has no use on this
		// screen.
		share = menu.findItem(R.id.action_share);
		share.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean actionperformed = false;

		switch (item.getItemId()) {
		case R.id.action_settings:
			


			// Rebuilds MainActivity with the same extras as the "home" back path and finishes this
			// screen so it is not left on the stack.
			Intent intent1 = new Intent(ShareWithDoctor.this,
					MainActivity.class);
			intent1.putExtra("seleceditem", selecteditem);
			intent1.putExtra("listtype", listType);
			startActivity(intent1);
			finish();
			actionperformed = true;
			break;
		case android.R.id.home:
			onBackPressed();
			actionperformed = true;
			break;

		default:

			actionperformed = super.onOptionsItemSelected(item);
		}
		return actionperformed;
	}

	@Override
	public void onBackPressed() {
	
			 // Opens the caller's screen again by flag: "home" goes to MainActivity with its
			 // extras, "bloodpressure" to BloodPressureReportActivity and "sugar" to
			 // ReportActivity.
			 if (iscallfrom.equalsIgnoreCase("home")) {
					Intent intent1 = new Intent(ShareWithDoctor.this,
							MainActivity.class);
					intent1.putExtra("seleceditem", selecteditem);
					intent1.putExtra("listtype", listType);
					startActivity(intent1);
					finish();
				} else if (iscallfrom.equalsIgnoreCase("bloodpressure")) {
					Intent intent = new Intent(ShareWithDoctor.this,
							BloodPressureReportActivity.class);
				
					startActivity(intent);
					finish();
				} else if (iscallfrom.equalsIgnoreCase("sugar")) {
					Intent intent = new Intent(ShareWithDoctor.this,
							ReportActivity.class);
					
					startActivity(intent);
					finish();
				}
		
		// Reached after every branch, including an unmatched flag, where it alone closes the
		// activity.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.search_share_doctor:

			// Blank input is rejected before any network work, so no search is sent with an empty
			// name.
			if (mDoctorName.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(ShareWithDoctor.this,
						"Please enter doctor name.", Toast.LENGTH_LONG).show();

			} else {
				if (Utility.isNetworkAvailable(this)) {
					SoapAsyncDownloadDoctorList task_download = new SoapAsyncDownloadDoctorList();
					task_download.execute();

				} else {
					Toast.makeText(ShareWithDoctor.this,
							"No internet connection available.",
							Toast.LENGTH_LONG).show();

				}
			}

			break;

		case R.id.BtnShareDoctor:

			if (mDoctorName.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(ShareWithDoctor.this,
						"Please enter doctor name.", Toast.LENGTH_LONG).show();

			} else {
				if (Utility.isNetworkAvailable(this)) {
					// Shares with the typed text as the doctor name, without the confirmation
					// dialog and without checking it against the search results.
					listitem = mDoctorName.getText().toString();
					AsyncTask_ShareReportWithDoctor task_shareReportWithDoctor = new AsyncTask_ShareReportWithDoctor();
					task_shareReportWithDoctor.execute(ShareWithDoctor.this);
				} else {
					Toast.makeText(ShareWithDoctor.this,
							"No internet connection available.",
							Toast.LENGTH_LONG).show();

				}
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The literal text "None" hides the details panel instead of running a lookup.
		if (mDoctorName.getText().toString().equalsIgnoreCase("None")) {
			mDoctorDetailsCointainer.setVisibility(View.GONE);
		} else {
			// Looks up the doctor's ID in the local database by name; for example, O'Neil becomes
			// 'O''Neil' inside the query.
			dbhelper = new DatabaseHelper(this);
			// quotes are doubled so the name stays a single SQL literal
			doctorID = dbhelper
					.GetSingleValue(" Select DoctorID From Doctor Where Name='"
							+ mDoctorName.getText().toString().replace("'", "''") + "' ");
			dbhelper.CloseDB();
			// Opens a fresh helper because the first one was closed; city and address are then
			// read with the returned ID and the helper is closed once both are read.
			dbhelper = new DatabaseHelper(this);
			strCity = dbhelper.GetSingleValue("Select City FROM Doctor where DoctorId="
					+ doctorID);
			strAddress = dbhelper
					.GetSingleValue("Select Address FROM Doctor where DoctorId="
							+ doctorID);

			mDoctorDetailsCointainer.setVisibility(View.VISIBLE);
			mCity.setText(strCity);
			mAddress.setText(strAddress);
			dbhelper.CloseDB();
		}

	}

	/**
	 * Public entry that starts the share task for the given activity after a fresh network check;
	 * listitem and iscallfrom must already be set, as they are on the dialog path.
	 */
	public void callAsynctask(Activity mactivity) {
		
		if (Utility.isNetworkAvailable(this)) {
			AsyncTask_ShareReportWithDoctor task_shareReportWithDoctor = new AsyncTask_ShareReportWithDoctor();
			task_shareReportWithDoctor.execute(mactivity);
			} else {
			Toast.makeText(ShareWithDoctor.this,
					"No internet connection available.", Toast.LENGTH_LONG)
					.show();

		}
	}

	@SuppressLint("NewApi")
	public void animate() {
		
		// Loads the slide-in animation and sets its duration to 1000 ms, whatever duration the
		// resource defines.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		animation.setDuration(1000);// in Miliseconds
		linearLayout.setAnimation(animation);
		
		linearLayout.animate();
		animation.start();
		}
		
	
	/**
	 * Sends listitem and the report type to the server off the UI thread, then shows the server's
	 * message in a dialog whose icon depends on the result code.
	 */
	class AsyncTask_ShareReportWithDoctor extends
	AsyncTask<Activity, Void, SoapObject> {

ProgressDialog progressDialog;
SoapObject response;
String ResultMsg;
/**
 * ResultMsg and ResultCode keep the values from the last row parsed in onPostExecute.
 */
int ResultCode;

@Override
protected void onPreExecute() {

// Shows a blocking progress dialog with the custom layout; it cannot be cancelled, so it stays
// until onPostExecute dismisses it.
progressDialog = ProgressDialog.show(ShareWithDoctor.this, "", "");
progressDialog.setContentView(R.layout.progress_main);
progressDialog.setCancelable(false);
progressDialog.show();

}

@Override
protected SoapObject doInBackground(Activity... params) {

Activity mactivity = params[0];

try {

// quotes are doubled so the name stays a single SQL literal
String doctorName = listitem.replace("'", "''");
// Builds the parameter string as the quoted name plus a type digit: 0 for blood pressure, 1 for
// sugar, e.g. 'O''Neil',0. Any other flag sends nothing, and response stays null.
if (iscallfrom.equalsIgnoreCase("bloodpressure")) {
	response = manager.sugarReportShareWithDoctor(mactivity,"'"
			+ doctorName + "',0");
} else if (iscallfrom.equalsIgnoreCase("sugar")) {
	response = manager.sugarReportShareWithDoctor(mactivity,"'"
			+ doctorName + "',1");
}

} catch (Exception e) {

e.printStackTrace();
}
// After an exception, response keeps whatever it held before, normally null, and onPostExecute
// then shows the "Webserver is temporarily down" toast.
return response;

}

@SuppressLint("ShowToast")
@Override
protected void onPostExecute(SoapObject result) {

try {

progressDialog.dismiss();
if (result != null) {
    int RowCount=result.getPropertyCount();
	if (RowCount > 0) {

			// The rows sit three levels deep, at property 0, then property 1, then property 0; the
			// same path is used for the doctor list.
			SoapObject Soap2 = (SoapObject) result.getProperty(0);
			SoapObject Soap3 = (SoapObject) Soap2.getProperty(1);

			Soap3 = (SoapObject) Soap3.getProperty(0);
	
			RowCount = Soap3.getPropertyCount();
			// Each row overwrites the message and code, so with several rows only the last one
			// decides the dialog.
			for (int i = 0; i < RowCount; i++) {
				SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);
				ResultMsg = Soap4.getProperty("ResultMsg").toString();
				ResultCode = Integer.parseInt(Soap4.getProperty(
						"ResultCode").toString());
				System.out.println("ResultCode :"+ResultCode);
				// Treats "anyType{}", the text ksoap2 gives for an empty element, as an empty
				// message.
				if ((ResultMsg.equals("anyType{}"))) {
					ResultMsg = "";
				}

			}

			// A code of 100 gets the success icon; any other code shows the same message with the
			// delete icon. Both dialogs use the "dismiss" action and have their cancel button
			// hidden.
			if (ResultCode==100) {

				// Share with doctor
				String performAction ="dismiss";
				CustomDialogClass customdialogclass = new CustomDialogClass(
						ShareWithDoctor.this, "Share Report",
						""+ResultMsg, R.drawable.succes,performAction,listitem);
				customdialogclass.show();
				customdialogclass.hideCancelButton();

			}
			else
			{
				String performAction ="dismiss";
				CustomDialogClass customdialogclass = new CustomDialogClass(
						ShareWithDoctor.this, "Share Report",
						""+ResultMsg, R.drawable.delete,performAction,listitem);
				customdialogclass.show();
				customdialogclass.hideCancelButton();
			}

		} 
	}else {
	    	Toast.makeText(ShareWithDoctor.this, "Webserver is temporarily down.", Toast.LENGTH_SHORT).show();
		}
	}
catch (Exception e) {

e.printStackTrace();

}

}

}

	/**
	 * Searches doctors by the typed text and loads the names into the list; an empty or failed
	 * reply replaces the form with "Record Not Found.".
	 */
	private class SoapAsyncDownloadDoctorList extends
			AsyncTask<String, Void, SoapObject> {

		ProgressDialog progressDialog;
		SoapObject response;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(ShareWithDoctor.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected SoapObject doInBackground(String... params) {

			// The sort argument is two single quotes, so a search for smith sends
			// "Doctor,smith,''" to getList.
			String Orderby = "''";
			String strSearch = "";

			try {

				listType = "Doctor";
				strSearch = mDoctorName.getText().toString();
				String Parameters = listType + "," + strSearch + ","
						+ Orderby;
				response = manager.getList(ShareWithDoctor.this, Parameters);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			int RowCount;
			progressDialog.dismiss();

			try {

				if (result != null) {
					RowCount=result.getPropertyCount();
					if (RowCount > 0) {

							SoapObject Soap2 = (SoapObject) result.getProperty(0);
						
							SoapObject	Soap3 = (SoapObject) Soap2.getProperty(1);
								Soap3 = (SoapObject) Soap3.getProperty(0);
						
							RowCount = Soap3.getPropertyCount();

							// Cleared only when rows arrive, so a reply with no rows leaves the
							// previous names in place.
							doctorList.clear();
							for (int i = 0; i < RowCount; i++) {
								SoapObject Soap4 = (SoapObject) Soap3
										.getProperty(i);
								String Name = Soap4.getProperty("DoctorName")
										.toString().trim();
								if ((Name.equals("anyType{}"))) {
									Name = "";
								}
								doctorList.add(Name);
								System.out.println("searchlist"+doctorList);
							}

						

					} else {
						// Hides the whole form, search box included; this screen has no control
						// that shows it again.
						mMainCointainer.setVisibility(View.GONE);
						mMessageCointainer.setVisibility(View.VISIBLE);
						mMessageText.setText("Record Not Found.");
					}
					
					// Clearing the box runs onTextChanged, which resets the old adapter's filter
					// before setAdapter swaps in a new, unfiltered adapter.
					mDoctorName.setText("");
					setAdapter();

				} else {
					mMainCointainer.setVisibility(View.GONE);
					mMessageCointainer.setVisibility(View.VISIBLE);
					mMessageText.setText("Record Not Found.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				mMainCointainer.setVisibility(View.GONE);
				mMessageCointainer.setVisibility(View.VISIBLE);
				mMessageText.setText("Record Not Found.");
			}

		}

		private void setAdapter() {

			// Builds a new adapter over doctorList on each search, so typing afterwards filters
			// the current results through the TextWatcher.
			adapter = new ArrayAdapter<String>(ShareWithDoctor.this, R.layout.share_list_adapter, R.id.doctor_name, doctorList);

			mDoctorNameList.setAdapter(adapter);
			mClearTextButton.setVisibility(View.GONE);

		}


	}


}
