/*
 * Shows the signed-in user's profile in a read-only form and lets the user edit it and send it
 * back to a SOAP service. On creation, a network check starts a chain of background tasks. The
 * insurance-company task runs first and fills its spinner from the local database. It then starts
 * the profile task, whose reply is stored in the res* fields and copied into the views. The submit
 * button flips between read-only and editable states. In the editable state it gathers the form
 * into the str* fields, validates them and sends them as one parameter string. Spinner callbacks
 * turn the chosen names into numeric IDs through local database lookups, so these IDs are shared
 * state between the listeners and the send task.
 */
package info.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.databasehelper.DatabaseHelper;
import info.dialog.CustomDialogClass;
import info.belledor.mydoctor.R;
import info.utility.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * The button label acts as the mode flag: "Edit" means the form is locked, and any other label
 * means the next click sends the form.
 */
@SuppressLint("SimpleDateFormat")
public class MyProfileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	
	/**
	 * Filled from the form by getProfileDetails just before sending, except for strPolicyEndDate.
	 * That one is written by the date picker, while the send task reads strEndPolicyDate, the text
	 * shown in the date view.
	 */
	String strName, strCity, strAddress, strMobile, strEmail,strPolicyName, strPolicyNumber,strEndPolicyDate, strPolicyEndDate, strState;
	EditText mEditName, mEditCity, mEditAddress, mMobile, mEmail, mPolicyNumber;
	DatabaseHelper dbhelper;
	Spinner  mGender, mState, mBloodGroup,mInsuranceCompanyName;
	Button mBtnSubmit;
	/**
	 * Set only in onItemSelected, by looking up the chosen company name in the local
	 * InsuranceCompanies table.
	 */
	int strInsuranceCompantID;
	List<String> bloodGroupList , insuranceCompaniesList;
	/**
	 * Key passed to DatabaseHelper.getList to load the blood group names.
	 */
	String listType = "bloodgroup";
	TextView tvname, tvcity, tvage, mPolicyEndDate;
	
	/**
	 * Written by checkValidation and read straight after it in onClick, so it reflects only the
	 * latest submit attempt.
	 */
	boolean isvalid = false;
	String strBloodGroup;
	int strBloodGroupId;
	
	/**
	 * The position doubles as the server's GenderID: setDataOnAllField selects index resGenderId,
	 * and getProfileDetails maps "Male" to 1 and anything else to 2.
	 */
	String[] genderArray = new String[]{"","Male","Female"};
	/**
	 * The first entry is a single space, so a state from the server that matches no name leaves
	 * the spinner on this blank entry.
	 */
	String[] stateArray = new String[]{" ","ANDHRA PRADESH","ARUNACHAL PRADESH","ASSAM","BIHAR","CHHATTISGARH","GOA","GUJARAT","HARYANA","HIMACHAL PRADESH","JAMMU & KASHMIR","JHARKHAND","KARNATAKA"
										,"KERALA","MADHYA PRADESH","MAHARASHTRA","MANIPUR","MEGHALAYA","MIZORAM","NAGALAND","ORISSA","PUNJAB","RAJASTHAN","SIKKIM","TAMILNADU","TRIPURA","UTTAR PRADESH"
										,"UTTARANCHAL","WEST BENGAL","TELANGANA","DELHI","ANDAMAN AND NICOBAR ISLANDS","CHANDIGARH","DADRA AND NAGAR HAVELI","DAMAN AND DIU","LAKSHADWEEP","PUDUCHERRY"
										};
	
	/**
	 * Values parsed from the profile reply, held until setDataOnAllField copies them into the
	 * views.
	 */
	int  resGenderId;
	String resName,resCity,resAddress,resMobile,resEmail,resState,respolicyNo,respolicyExpDate;
	int resInsuranceCompanyID, resBloodgroupId;
	
	Activity mActivity;
	ImageView mPolicyCalenderEnd;
	
	String strGender;
	int strGenderID;
	AsyncManager manager;
	LinearLayout mMainLayout,mInternetMsgLayout;
	ScrollView linearLayout;
	TextView noResponseText;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
		
		tvname = (TextView) rootView.findViewById(R.id.txtname);
		tvcity = (TextView) rootView.findViewById(R.id.txtCity);
		tvage = (TextView) rootView.findViewById(R.id.txtage);
		mEditName = (EditText) rootView.findViewById(R.id.edtname);
		mEditCity = (EditText) rootView.findViewById(R.id.edtcity);
		mEditAddress = (EditText) rootView.findViewById(R.id.edtAddress);
		mMobile	 = (EditText) rootView.findViewById(R.id.edtmobile);
		mEmail	 = (EditText) rootView.findViewById(R.id.edtemail);
		mPolicyNumber = (EditText)rootView.findViewById(R.id.edt_policy_no);
		mBtnSubmit = (Button) rootView.findViewById(R.id.btnsubmit);
		mGender = (Spinner)  rootView.findViewById(R.id.spinnerGender);
		mState = (Spinner) rootView.findViewById(R.id.spin_state);
		mBloodGroup = (Spinner) rootView.findViewById(R.id.spin_blood_group);
		mInsuranceCompanyName = (Spinner) rootView.findViewById(R.id.spinInsuranceComapny);
		mMainLayout = (LinearLayout) rootView.findViewById(R.id.main_cointainer);
		mInternetMsgLayout = (LinearLayout) rootView.findViewById(R.id.no_internet_cointainer);
		linearLayout = (ScrollView) rootView.findViewById(R.id.myprofile_main);
		mPolicyEndDate = (TextView) rootView.findViewById(R.id.policy_end);
		noResponseText = (TextView) rootView.findViewById(R.id.error_text);
		
		mPolicyCalenderEnd = (ImageView) rootView.findViewById(R.id.ivCalender_end);
		mPolicyCalenderEnd.setOnClickListener(this);
		
		mActivity = getActivity();
		manager = new AsyncManager();
		
		// Only the insurance-company task starts here; it starts the profile task itself once its
		// spinner has data.
		if (Utility.isNetworkAvailable(mActivity)) {
			new SoapAsyncGetgetInsuranceCompanies().execute();
		} else {
			Toast.makeText(mActivity, "No internet connection available.", Toast.LENGTH_LONG).show();
			mMainLayout.setVisibility(View.GONE);
			mInternetMsgLayout.setVisibility(View.VISIBLE);
		}

		ArrayAdapter dataAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, genderArray);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mGender.setAdapter(dataAdapter);
		
		ArrayAdapter stateAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, stateArray);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mState.setAdapter(stateAdapter);

		dbhelper = new DatabaseHelper(mActivity);
		// The blood group spinner is later selected by BloodGroupID used as an index, so the order
		// of this list must line up with those IDs.
		bloodGroupList = dbhelper.getList(listType);
		
		ArrayAdapter bloodgroupAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, bloodGroupList);
		bloodgroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBloodGroup.setAdapter(bloodgroupAdapter);
		dbhelper.CloseDB();
		// A Spinner reports its initial selection to the listener after layout, which sets
		// strGender and the other selection fields before any submit. getProfileDetails depends on
		// strGender being set.
		mGender.setOnItemSelectedListener(this);
		mState.setOnItemSelectedListener(this);
		mBloodGroup.setOnItemSelectedListener(this);
		mInsuranceCompanyName.setOnItemSelectedListener(this);
		mBtnSubmit.setOnClickListener(this);
		
		// The form starts locked; only the Edit click unlocks it.
		setEditableFalse();
		
		animate();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())   {
		case R.id.btnsubmit :
			if (mBtnSubmit.getText().toString().equalsIgnoreCase("Edit")) {
				mBtnSubmit.setText("Update");
				setEditabletrue();
			}else {
				// The order matters: checkValidation reads strCity and strPolicyNumber, which
				// getProfileDetails has just refreshed from the views.
				getProfileDetails();
				checkValidation();
				if (isvalid) {
					if (Utility.isNetworkAvailable(mActivity)) {
						new SoapAsyncsendMyProfile().execute();
					} else {
						Toast.makeText(mActivity, "No internet connection available.", Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		case R.id.ivCalender_end :
			showDatePicker();
			break;
		}
		
	}



	private void getProfileDetails() {
		strName = mEditName.getText().toString();
		strCity = mEditCity.getText().toString();
		strAddress = mEditAddress.getText().toString();
		strMobile = mMobile.getText().toString();
		strEmail = mEmail.getText().toString();
		strPolicyNumber = mPolicyNumber.getText().toString();
		strEndPolicyDate = mPolicyEndDate.getText().toString();
		
		// A blank gender selection also falls to 2, the same as "Female".
		if (strGender.equalsIgnoreCase("Male")) {
			strGenderID = 1;
		}else{
			strGenderID = 2;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {	
		
		// Child 0 is the view shown in the closed spinner, recoloured white on each selection; it
		// can be null before layout.
		TextView selectedText = (TextView) parent.getChildAt(0);
        if (selectedText != null) {
            selectedText.setTextColor(Color.WHITE); 
        }
		
		switch(parent.getId()) {
		case R.id.spinInsuranceComapny :
			strPolicyName = parent.getItemAtPosition(pos).toString();
			dbhelper = new DatabaseHelper(mActivity);
			// Apostrophes in the name are doubled before it goes into the SQL text, so "A'B"
			// becomes 'A''B'. The returned value goes through Integer.parseInt, which throws if it
			// is not a number.
			strInsuranceCompantID = Integer.parseInt(dbhelper.GetSingleValue("Select InsuranceCompanieID FROM InsuranceCompanies where Name='" + strPolicyName.replace("'", "''") + "'"
					+ " "));
			dbhelper.CloseDB();
			break;
		case R.id.spinnerGender:
			strGender = parent.getItemAtPosition(pos).toString();
			break;
		case R.id.spin_state:
			strState  = parent.getItemAtPosition(pos).toString();
			break;
		case R.id.spin_blood_group:
			strBloodGroup  = parent.getItemAtPosition(pos).toString();
			// Same name-to-ID lookup as for insurance companies, here against the BloodGroup
			// table.
			dbhelper = new DatabaseHelper(mActivity);
			strBloodGroupId = Integer.parseInt(dbhelper.GetSingleValue("Select BloodGroupID FROM BloodGroup where Name='" + strBloodGroup.replace("'", "''") + "'"
					+ " "));
			dbhelper.CloseDB();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}


	/**
	 * The calendar icon is disabled as well, so the policy end date can only change in edit mode.
	 */
	private void setEditableFalse() {
		mEditName.setEnabled(false);
		mEditCity.setEnabled(false);
		mEditAddress.setEnabled(false);
		mMobile.setEnabled(false);
		mEmail.setEnabled(false);
		mGender.setEnabled(false);
		mState.setEnabled(false);
		mInsuranceCompanyName.setEnabled(false);
		mPolicyNumber.setEnabled(false);
		mPolicyCalenderEnd.setEnabled(false);
		mBloodGroup.setEnabled(false);
	}
	
	private void setEditabletrue() {
		mEditName.setEnabled(true);
		mEditCity.setEnabled(true);
		mEditAddress.setEnabled(true);
		mMobile.setEnabled(true);
		mEmail.setEnabled(true);
		mGender.setEnabled(true);
		mState.setEnabled(true);
		mInsuranceCompanyName.setEnabled(true);
		mPolicyNumber.setEnabled(true);
		mPolicyCalenderEnd.setEnabled(true);
		mBloodGroup.setEnabled(true);
	}
	
	/**
	 * Fetches the profile in the background. On failure it hands null to onPostExecute, which then
	 * shows the server-down message and hides the form.
	 */
	private class SoapAsyncGetProfileInfo extends AsyncTask<String, Void, SoapObject>{

		ProgressDialog progressDialog;
		SoapObject  response;
		@Override
		protected void onPreExecute() {
			// Not cancellable, so the user cannot interact with the screen until onPostExecute
			// dismisses the dialog.
			progressDialog = ProgressDialog.show(mActivity,"", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(String... urls) {

			try{
				// Any exception is only printed, so response stays null and the UI takes the
				// server-down branch.
				response = manager.getMyProfileData(mActivity, "0");
				
			} catch(Exception ex){
				ex.printStackTrace();
			}

			return response;
		}	

		@Override
		protected void onPostExecute(SoapObject result) {
			
			progressDialog.dismiss();
			try{
				if (result!=null) {
					int RowCount = result.getPropertyCount();
					if(RowCount >0){
						// Rows sit three levels down: property 0, then its property 1, then its
						// property 0. Each row overwrites the res* fields, so with several rows
						// the last one wins.
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);

						RowCount =Soap3.getPropertyCount();

						for (int i = 0; i < RowCount; i++)
						{
							SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);
							resName = Soap4.getProperty("Name").toString();
							resCity = Soap4.getProperty("City").toString();
							resAddress = Soap4.getProperty("Address").toString();
							resMobile = Soap4.getProperty("MobileNo").toString();
							resEmail = Soap4.getProperty("Email").toString();
							resState = Soap4.getProperty("State").toString();
							resInsuranceCompanyID =  Integer.parseInt(Soap4.getProperty("InsuranceCompanyID").toString());
							respolicyNo = Soap4.getProperty("PolicyNo").toString();
							respolicyExpDate = Soap4.getProperty("RenewalDate").toString();
							resGenderId  = Integer.parseInt(Soap4.getProperty("GenderID").toString());
							resBloodgroupId =  Integer.parseInt(Soap4.getProperty("BloodGroupID").toString());
							
								// An empty SOAP element turns into the text "anyType{}", so each
								// of these fields maps it back to an empty string. State, and the
								// numeric fields parsed above, are not mapped.
								if(resName.equals("anyType{}")) {
									resName = "";
								}
								if(resCity.equals("anyType{}")) {
									resCity = "";
								}
								if(resAddress.equals("anyType{}")) {
									resAddress = "";
								}
								if(resMobile.equals("anyType{}")) {
									resMobile = "";
								}
								if(resEmail.equals("anyType{}")) {
									resEmail = "";
								}
								if(respolicyNo.equals("anyType{}")) {
									respolicyNo ="";
								}
								if(respolicyExpDate.equals("anyType{}")) {
									respolicyExpDate = "";
								}
						}	
						// Runs only when the reply has at least one property; an empty reply
						// leaves the form blank and visible.
						setDataOnAllField();
					}
					
				}else {
					Toast.makeText(mActivity, "Webserver is temporarily down.", Toast.LENGTH_SHORT).show();
					mMainLayout.setVisibility(View.GONE);
					mInternetMsgLayout.setVisibility(View.VISIBLE);
				}
			} catch(Exception ex){
				ex.printStackTrace();

			}
		}
	}
	
	/**
	 * Copies the res* fields into the views and moves every spinner to the stored choice. It must
	 * run after the insurance adapter is set, because it looks the company name up in that
	 * adapter.
	 */
	private void setDataOnAllField() {
		mEditName.setText(resName);
		mEditCity.setText(resCity);
		mEditAddress.setText(resAddress);
		mMobile.setText(resMobile);
		// An email of "-" is shown as empty.
		if (resEmail.equalsIgnoreCase("-")) {
			resEmail = "";
		}
		mEmail.setText(resEmail);
		mPolicyNumber.setText(respolicyNo);
		
		// RenewalDate arrives as a date, a "T", then a time. Only the yyyy-MM-dd part is kept and
		// reformatted to dd-MMM-yyyy, so a value with month 03 and day 14 is shown as "14-Mar-"
		// followed by the year. An empty one stays empty.
		if (!respolicyExpDate.equals("")) {
		String[] parts = respolicyExpDate.split("T"); 
		String part1 = parts[0];
		// A value without a "T" has no parts[1], and the resulting exception is caught by
		// onPostExecute before any of the spinners below are set.
		String part2 = parts[1];
		System.out.println("part2 "+part2);
		
		SimpleDateFormat form2 = new SimpleDateFormat("yyyy-MM-dd");
		Date date2 = null;
		try {
			// If parsing fails, date2 stays null and the format call below throws; the exception
			// is again caught in onPostExecute.
			date2 = form2.parse(part1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat postFormater2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		respolicyExpDate = postFormater2.format(date2);
		}
		
		// Any result containing "1900" is shown as an empty date.
		if(respolicyExpDate.contains("1900")) {
			respolicyExpDate= "";
		}
		
		mPolicyEndDate.setText(respolicyExpDate);
		// The stored IDs are used directly as positions: GenderID 1 selects "Male" and 2 selects
		// "Female".
		mGender.setSelection(resGenderId);
		mBloodGroup.setSelection(resBloodgroupId);
		dbhelper = new DatabaseHelper(mActivity);
		// The ID is concatenated into the SQL as a number, and the company name is read back so
		// its position in the spinner adapter can be found.
		String strInsuranceCompaname = dbhelper.GetSingleValue("Select Name from InsuranceCompanies where InsuranceCompanieID =  " + resInsuranceCompanyID); 
		dbhelper.CloseDB();
		
		ArrayAdapter myAdap = (ArrayAdapter) mInsuranceCompanyName.getAdapter();  
		int spinnerPosition = myAdap.getPosition(strInsuranceCompaname);
		mInsuranceCompanyName.setSelection(spinnerPosition);
		
		// The comparison ignores case, and the last matching index wins. With no match, the
		// position kept from an earlier call is used, or 0 (the blank entry) the first time.
		for(int i = 0; i<stateArray.length; i++){
			if(resState.equalsIgnoreCase(stateArray[i])){
				stateSpinnerItemPosition = i;
			}
		}
		mState.setSelection(stateSpinnerItemPosition);
		
	}

	int stateSpinnerItemPosition;
	/**
	 * First step of the load chain: it calls the service for insurance companies, then builds the
	 * spinner from the local InsuranceCompanies list.
	 */
	private class SoapAsyncGetgetInsuranceCompanies extends AsyncTask<String, Void, String>{

		ProgressDialog progressDialog;
		String  response;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(mActivity,"", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			response = manager.getInsuranceCompanies(mActivity, "InsuranceCompanies");
			try{
				response = "Success";
			} catch(Exception ex){
				ex.printStackTrace();
				response = "null";
			}
			return response;
		}	

		@Override
		protected void onPostExecute(String result) {
			try{
				String type = "InsuranceCompanies";
				progressDialog.dismiss();
				
				// The spinner is filled from the local table, not from the task's result string.
				dbhelper  = new DatabaseHelper(mActivity);
				insuranceCompaniesList = dbhelper.getList(type);
				dbhelper.CloseDB();
				
				ArrayAdapter dataAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, insuranceCompaniesList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mInsuranceCompanyName.setAdapter(dataAdapter);
				
				// The profile is fetched only after the company adapter exists, because
				// setDataOnAllField looks the company up through that adapter.
				if (Utility.isNetworkAvailable(mActivity)) {
					new SoapAsyncGetProfileInfo().execute();
				} else {
					Toast.makeText(mActivity, "No internet connection available.", Toast.LENGTH_LONG).show();
					mMainLayout.setVisibility(View.GONE);
					mInternetMsgLayout.setVisibility(View.VISIBLE);
				}
				
				
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the edited profile and shows the service's message in a dialog; the reply's ResultCode
	 * selects the dialog icon.
	 */
	private class SoapAsyncsendMyProfile extends AsyncTask<String, Void, SoapObject>{

		ProgressDialog progressDialog;
		SoapObject  response;
		int ResultCode;
		String  ResultMsg;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(mActivity,"", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(String... urls) {

			try{
				// Positional, comma-separated values. Text goes inside single quotes with
				// apostrophes doubled by quoteValue, so a city D'Mello is sent as 'D''Mello'.
				// Gender, blood group and company go in as bare numbers, and the other slots are
				// fixed literals.
				String requestParametersString = 
						"0,0,'"+ quoteValue(strName) +"','"+ quoteValue(strMobile) +"','"+ quoteValue(strEmail)+"',' ',' ',"+ strGenderID +","+strBloodGroupId+",'"+ quoteValue(strAddress) +"',' ', '"+ quoteValue(strCity) +"','"+ quoteValue(strState) +"','INDIA','',0,0,0"
								+",'"+ quoteValue(strPolicyNumber) +"',"+strInsuranceCompantID+",'"+quoteValue(strEndPolicyDate)+"'";
				
				 response = manager.SendOrModifyMyProfile(mActivity, requestParametersString);

			} catch(Exception ex){
				ex.printStackTrace();
			}
			return response;
		}	

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				progressDialog.dismiss();
				if (result!=null) {
					int RowCount = result.getPropertyCount();
					if(RowCount >0){
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);

						RowCount = Soap3.getPropertyCount();

						for (int i = 0; i < RowCount; i++) {
							
							SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);

							// Each row relocks the form and resets the button to "Edit", so a
							// reply with rows always returns the screen to read-only mode.
							ResultMsg = Soap4.getProperty("ResultMsg").toString();
							ResultCode =	Integer.parseInt(Soap4.getProperty("ResultCode").toString());
							System.out.println("ResultCode :"+ResultCode);
							if(ResultMsg.equals("anyType{}")) {
								ResultMsg = "";
							}
							
							mBtnSubmit.setText("Edit");
							setEditableFalse();
						}
						// ResultCode 100 shows the success icon; any other code shows the delete
						// icon. With zero rows, ResultCode keeps its default of 0 and ResultMsg
						// stays null, so the dialog text becomes "null".
						if (ResultCode == 100) {
							String performAction = "dismiss";
							CustomDialogClass customdialogclass = new CustomDialogClass(mActivity,"My Profile",""+ResultMsg,R.drawable.succes, performAction, "");
							customdialogclass.show();
							CustomDialogClass.hideCancelButton();
						}else {
						String performAction = "dismiss";
						CustomDialogClass customdialogclass = new CustomDialogClass(mActivity,"My Profile",""+ResultMsg,R.drawable.delete, performAction, "");
						customdialogclass.show();
						CustomDialogClass.hideCancelButton();
						}
					}
				} else {
					Toast.makeText(mActivity, "Webserver is temporarily down.", Toast.LENGTH_SHORT).show();
				}
				
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Doubles every single quote so the value can sit inside a quoted parameter. A null passes
	 * through and is later concatenated as the text "null".
	 */
	private static String quoteValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Checks are applied in order and only the first failure is reported; the city must pass
	 * Utility.isValidName, and the policy number may not contain an apostrophe.
	 */
	private void checkValidation(){
		Boolean isValidCity= Utility.isValidName(strCity);
		 if(!isValidCity) {
			 Toast.makeText(mActivity, "Enter Valid City Name.", Toast.LENGTH_SHORT).show();
			 isvalid = false;
			}else  if (strPolicyNumber.contains("'")) {
				 Toast.makeText(mActivity, "Policy number not cointains single quote.", Toast.LENGTH_LONG).show();
				 isvalid = false;
		    } else  {
				isvalid = true;
		    }
	}
	
	/**
	 * The picker opens on today's date, passed as year, zero-based month and day arguments to
	 * DatePickerFragment.
	 */
	private void showDatePicker() {
		 			
		DatePickerFragment date = new DatePickerFragment();
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		
		
		
		date.setArguments(args);
		date.setCallBack(ondate);
		date.show(getFragmentManager(), "Date Picker");
	}
	
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("SimpleDateFormat") @Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Calendar months are zero-based, hence the +1. Day 5 with monthOfYear 2 is
				// written as "5-3-" followed by the year, without zero padding.
				mPolicyEndDate.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
		
				// The unpadded text parses under dd-MM-yyyy and is rewritten as dd-MMM-yyyy, so
				// "5-3-" plus the year becomes "05-Mar-" plus the year.
				SimpleDateFormat form2 = new SimpleDateFormat("dd-MM-yyyy");
				Date date2 = null;
				try {
					date2 = form2.parse(mPolicyEndDate.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat postFormater2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
				strPolicyEndDate = postFormater2.format(date2);

				
				// Comparing against yesterday means isDateBefore is true for today and any later
				// day, so only past dates are rejected and blanked.
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_YEAR, -1);
				Date yesterday = calendar.getTime();

			    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			    String yesterdayAsString = dateFormat.format(yesterday);
				
				boolean check = isDateBefore(strPolicyEndDate,yesterdayAsString);
				if(check){
					mPolicyEndDate.setText(strPolicyEndDate);
				}else{
					mPolicyEndDate.setText("");
					Toast.makeText(mActivity, "Date should not be smaller/Lesser than current date.", Toast.LENGTH_LONG).show();
				}
		}
	};

	@SuppressLint("SimpleDateFormat")
	public boolean isDateBefore(String startDate,String endDate){
		boolean before = false;
		try {
			Date date = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH).parse(startDate);
			Date date2 = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH).parse(endDate);
			before = date2.before(date);
		
		} catch (Exception e) {
				}
		return before;
	}
	
	//Slide-in animation for the profile form

		@SuppressLint("NewApi") public  void animate(){
				 // Slides the scroll view in from the left over 1000 ms, overriding the duration
				 // set in the resource.
				 Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left);
			     animation.setDuration(1000);
			     linearLayout.setAnimation(animation);
			     linearLayout.animate();
			     animation.start();
	     }
		
}
