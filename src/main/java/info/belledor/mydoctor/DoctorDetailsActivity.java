/*
 * Shows one doctor's profile by chaining two SOAP calls and filling a header view, a footer view
 * and a hospital ListView. onCreate inflates the header and footer, binds their views and, when
 * the network is up, starts SoapAsyncGetDoctorDetails. That task's onPostExecute cleans the
 * fields, applies the R* show flags, calls setData, and starts SoapAsyncGetAssociateHospitalList
 * and the photo and logo downloads. The hospital task fills eleven parallel lists and calls
 * setAdapter, which puts the header and footer either around a CustomHospitalList adapter or
 * straight into the main container. Sharing, calling, SMS and email read the text already shown in
 * the views, and several static fields keep their values beyond one instance of this screen.
 */
package info.belledor.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.databasehelper.DatabaseHelper;
import info.dialog.CustomDialogClass;
import info.fragments.HomeFragment;
import info.utility.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("InflateParams") public class DoctorDetailsActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Raw values from the doctor-details response. Empty SOAP elements come back as the text
	 * anyType{}, and the code replaces that text with an empty string before use.
	 */
	String resDoctorName, resSpeciality, resExperience, resAddress,resMobile,resArea,resQualification,resEmail,resProfessionalDetails,resState,resCity,resAwards,resFacilities,resCashless;
	String resHospitalId,resHospitalName,resTime,resHospitalPhone,resHospitalPhone2,resHospitalAdress,resPolicyMatch,resHospitalTypeId,resIsamobile,resIsamobile2,resIsAssociatedHospital;
	String resCashlessfor,resPhone,TempresExperience,resHospitalLogo,resDoctorPhoto;
	/**
	 * Display flags from the same response. The code compares them case-insensitively with "true"
	 * or "false" to decide which containers are visible.
	 */
	String R2_IsPhotoDisplay,R3_IsLogoDisplay,R4_IsDiscriptionDisplay,R5_ShowAssociateHospital;
	public static String R6_ShowHospitalTimings;
	String R7_ShowDrAwards,R8_ShowContactDetails,R9_ShareWithFriends,R10_ShowFacilities,R11_SHowCashless,R12_FacilityLimit;
	String R14_ShowDegree,R15_ShowSpeciality,R16_ShowExperience,R17_showSelfClinic,R18_ShowEmail,R19_ShowWebsite,reswebsiteName;
	/**
	 * Starts as DoctorlistActivity.RefRequestID in onCreate and is then overwritten in the
	 * background task by the stored option SavedResultcode before it goes into the request.
	 */
	public static int requestcode;
	
	TextView mDrName,mSpecialities,mExperience,mAddress,mMobileNo,mArea,mQualification,mEmail,mCity,mState,mProfDetails,mAwards, mWebsite,mFacilities,mCashlessFor;
	TextView mProfessionalDetailsText,mtextExeperience;
	ImageView mIvPhoto,mHospitalLogo,mIvPhone,mIvSms;
	public static int isattchtodisplay=0;
	LinearLayout mMainCointainer, mNoresultCointainer,mAwardCointainer,mWebsiteCointainer,mLogoCointainer, mCashlessCointainer,mExperienceCointainer,mDegreecointainer,mSpecialityCointainer,mEmailCointainer;
	LinearLayout mFacilityCointainer, mVisitingHospitalListLayout,mProfessionaldetailsCointainer,mMobileCointainer;
	Button mBtnShareWithDoctor;
	/**
	 * Eleven parallel lists, one entry per hospital row that succeeded. Index i of every list
	 * describes the same hospital, so appends must stay in step.
	 */
	List<String> listHospitalName,listTime,listPhone,listPhone2,listCashlessfaility,listPolicymatch,listHospitalAddress;
	List<String> listIsaMobile,listIsaMobile2,listIsAssociatedHospital;
	ListView mHospitalList;
	View viewHeader,viewFooter;
	Dialog dialog;
	AsyncManager manager;
	private String  selecteditem = "";
	ProgressBar mPhotoProgressBar,mLogoProgressBar;
	List<String> listHospitalTypeID;
	String listType ="";
	/**
	 * Snapshot of the visible view texts. getInformation fills it, and shareDoctorDetails reads
	 * it, so both must run in that order.
	 */
	String IMEINumber,strDocName,strDocSpecialities,strDocAwards,strDocExperience,strDocAddress,strDocMobile,strDocCity,strDocEmail,strDocArea,strDocState,strDocWebsite;
	public static int doctorlistcount =0;
	DatabaseHelper dbhelper;
	LinearLayout linearLayout;
	/**
	 * Becomes 0 when the hospital list call returns null or throws, which makes setAdapter show
	 * the header and footer without a list; onCreate resets it to 1 for each new doctor.
	 */
	public static int adapterSet = 1;
	int Height_Screen=0,Width_Screen=0;
	Bitmap resultImage;
	/**
	 * Reset to 0 by setAdapter. count_height lets updateListViewHeight tell its first pass apart
	 * from later ones.
	 */
	static int count_height =0,count_getview =0;
	/**
	 * Extra pixels added to the measured list height. onCreate sets 130, 70 or 40 for large,
	 * normal or small screens; any other size keeps the last value, 65 at first.
	 */
	static int height_per = 65;
	public static String Sharehospitalinfo;

	@SuppressLint("NewApi") @Override
	    public void onCreate(Bundle SavedInstanceState)
	{
		super.onCreate(SavedInstanceState);
		setContentView(R.layout.new_doc_details);
		
		// Turns on the up arrow so android.R.id.home reaches onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        // Looks up the platform's own action bar title id by name. If the lookup gives 0 or the
        // view is missing, the title keeps its default style.
        int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        if (actionBarTitleId > 0) 
        {
        	TextView title = (TextView) findViewById(actionBarTitleId);
        	if (title != null)
        	{
        		title.setTextColor(Color.WHITE);
        		title.setTypeface(Typeface.DEFAULT_BOLD);
        	}
         }
        
		requestcode = DoctorlistActivity.RefRequestID;
		
		// Header and footer are inflated without a parent so setAdapter can later attach them
		// either to the ListView or to mMainCointainer.
		viewHeader = getLayoutInflater().inflate(R.layout.header_xml, null);
		viewFooter = getLayoutInflater().inflate(R.layout.footer_xml, null);
		
		// Sharehospitalinfo and runcount are statics on CustomHospitalList and outlive this
		// screen. They are cleared here and again in onDestroy so that text from an earlier doctor
		// is not shared. adapterSet is static too: a failed hospital list of an earlier doctor must
		// not hide this doctor's.
		CustomHospitalList.Sharehospitalinfo ="";
		CustomHospitalList.runcount = 0;
		adapterSet = 1;
		
		listHospitalName= new ArrayList<String>();
		listTime= new ArrayList<String>();
		listPhone= new ArrayList<String>();
		listPhone2= new ArrayList<String>();
		listCashlessfaility= new ArrayList<String>();
		listPolicymatch= new ArrayList<String>();
		listHospitalAddress= new ArrayList<String>();
		listHospitalTypeID= new ArrayList<String>();
		listIsaMobile= new ArrayList<String>();
		listIsaMobile2= new ArrayList<String>();
		listIsAssociatedHospital= new ArrayList<String>();
		
		manager = new AsyncManager();
		
		// Views are bound from three places: the header, the footer and the activity layout. Each
		// id must be looked up in the view that holds it, or findViewById returns null.
		mIvPhoto 		= (ImageView) viewHeader.findViewById(R.id.ivPhoto);
		mIvPhone 		= (ImageView) findViewById(R.id.ivPhone);
		mIvSms 			= (ImageView) findViewById(R.id.ivSms);
		mHospitalLogo	= (ImageView) viewHeader.findViewById(R.id.iv_hospital_logo);
		mHospitalList	= (ListView) findViewById(R.id.list_vising_hospital);
		mBtnShareWithDoctor  = (Button) viewFooter.findViewById(R.id.btnShareWithFriends);
		
		mDrName = (TextView) viewHeader.findViewById(R.id.doc_DrName);
		mSpecialities = (TextView) viewHeader.findViewById(R.id.doc_Specialities);
		mExperience = (TextView) viewHeader.findViewById(R.id.doc_Experience);
		mAddress = (TextView) viewHeader.findViewById(R.id.doc_address);
		mMobileNo = (TextView) findViewById(R.id.doc_MobNo);
		mArea = (TextView) findViewById(R.id.doc_area);
		mQualification = (TextView) viewHeader.findViewById(R.id.doc_Qualification);
		mEmail = (TextView) viewFooter.findViewById(R.id.doc_email);
		mEmail.setPaintFlags(mEmail.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		mCity = (TextView) findViewById(R.id.doc_city);
		mState = (TextView) findViewById(R.id.doc_state);
		mProfDetails = (TextView) findViewById(R.id.doc_prof_details);
		mAwards = (TextView) viewHeader.findViewById(R.id.doc_awards);
		mWebsite = (TextView) viewFooter.findViewById(R.id.doc_website);
		mWebsite.setPaintFlags(mWebsite.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		mFacilities = (TextView) viewFooter.findViewById(R.id.doc_facilities);
		mCashlessFor = (TextView) viewFooter.findViewById(R.id.doc_cashlessfor);
		mtextExeperience = (TextView) viewHeader.findViewById(R.id.txtExperience);
		
		mProfessionalDetailsText = (TextView) viewHeader.findViewById(R.id.doc_professionaldetails);
		
		mMainCointainer = (LinearLayout) findViewById(R.id.cointainer_main);
		mNoresultCointainer = (LinearLayout) findViewById(R.id.cointainer_no_result);
		mVisitingHospitalListLayout = (LinearLayout) findViewById(R.id.cointainer_list);
		mAwardCointainer = (LinearLayout) viewHeader.findViewById(R.id.cointainer_awards);
		mWebsiteCointainer = (LinearLayout) viewFooter.findViewById(R.id.cointainer_website);
		mProfessionaldetailsCointainer = (LinearLayout) viewHeader.findViewById(R.id.cointainer_professionaldetails);
		// Hidden from the start; nothing in this class makes it visible again.
		mProfessionaldetailsCointainer.setVisibility(View.GONE);
		mMobileCointainer = (LinearLayout) findViewById(R.id.cointainer_mobile1);
		mLogoCointainer  =(LinearLayout) viewHeader.findViewById(R.id.logo_cointainer);
		mFacilityCointainer = (LinearLayout) viewFooter.findViewById(R.id.cointainer_facilities);
		mEmailCointainer =  (LinearLayout) viewFooter.findViewById(R.id.cointainer_email1);
		mDegreecointainer =  (LinearLayout) viewHeader.findViewById(R.id.cointainer_Qualification);
		mSpecialityCointainer = (LinearLayout) viewHeader.findViewById(R.id.cointainer_Specialities);
		mExperienceCointainer = (LinearLayout) viewHeader.findViewById(R.id.cointainer_Experience);
	
		mPhotoProgressBar = (ProgressBar) viewHeader.findViewById(R.id.photo_progress_bar);
		mLogoProgressBar = (ProgressBar) viewHeader.findViewById(R.id.icon_progress_bar);
		
		linearLayout = (LinearLayout) findViewById(R.id.docdetails_main);
		
		mCashlessCointainer = (LinearLayout) viewFooter.findViewById(R.id.cointainer_cashlessfor);
		
		mBtnShareWithDoctor.setOnClickListener(this);
		mIvPhone.setOnClickListener(this);
		mIvSms.setOnClickListener(this);
		mEmail.setOnClickListener(this);
		
		
		// Masks the screen-size bits out of screenLayout to choose how much extra height the
		// hospital list gets.
		int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) 
        {
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:
	            height_per = 130;
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	            height_per = 70;
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:
	            height_per = 40;
	            break;
	        default:
	            break;
        }
		
		// Checking Network availability
		boolean isInternetPresent = Utility.isNetworkAvailable(DoctorDetailsActivity.this);
		
		// Without a network no request is made, so the header and footer are never attached and
		// only the toast is shown.
		if (isInternetPresent) 
		{
			SoapAsyncGetDoctorDetails asynct = new  SoapAsyncGetDoctorDetails();
			
			// From Honeycomb on, plain execute runs tasks one at a time. The thread pool lets this
			// call run alongside other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			{
				asynct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        } 
			else 
			{
				asynct.execute();
	        }
		} 
		else 
		{
			Toast.makeText(DoctorDetailsActivity.this, "No internet connection available.", Toast.LENGTH_LONG).show();
		}
		
        // Opens a zoomable dialog with the downloaded photo. resultImage is set only after a
        // successful download, so before that, or after a failure, the default profile drawable is
        // shown.
        mIvPhoto.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog = new Dialog(DoctorDetailsActivity.this);
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		      
		        dialog.setContentView(R.layout.maindialog);
		      
		        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		        // Dims the screen behind the dialog to half and asks for a blur behind it.
		        lp.dimAmount=0.5f;
		        dialog.getWindow().setAttributes(lp);
		        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		       
		        Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
		        TouchImageView dialogImage = (TouchImageView) dialog.findViewById(R.id.doc_dialog_image);
		    
		        if(resultImage != null)
		        	dialogImage.setImageBitmap(resultImage);
		        else
		        	dialogImage.setImageDrawable(getResources().getDrawable( R.drawable.doc_profile_image ));
		       
		        dialogButton.setOnClickListener(new View.OnClickListener() 
		        {
					
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});
		 
		       dialog.show();
			}
		});
        
        animate();
    }
	
	@SuppressLint("InlinedApi")
	public void onClick(View v) 
	{
		// Dispatches by view id. The header's photo has its own listener, so only the four views
		// registered in onCreate arrive here.
		switch (v.getId()) 
	    {
		 	case R.id.doc_email:
		 		// Sends to the address currently shown, so it is empty when the email flag hid it.
		 		sendEmail(this, new String[]{mEmail.getText().toString()}, "Sending Email");
		 	break;
		 	case R.id.btnShareWithFriends: // For Share
		 		// getInformation has to run first: shareDoctorDetails calls equalsIgnoreCase on
		 		// the strDoc fields, which are null until this snapshot is taken.
		 		getInformation();
				shareDoctorDetails();
			break;
			case R.id.ivPhone: // For Make a Call
				MakeCall();
			break;
			case R.id.ivSms: // For Send a sms
         	  // Opens the messaging app through an sms: URI built from the mobile number shown.
         	  String number = mMobileNo.getText().toString();
         	  Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
         	  startActivity(sendIntent);
           break;
	    }
	}
	
	/**
	 * emailArray becomes the recipient list, and chooserTitle is used as the chooser title.
	 */
	public static void sendEmail(Context mContext, String[] emailArray, String chooserTitle) 
	{
		// The chooser lets the user pick any app that handles ACTION_SEND with the given recipient
		// list.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailArray);
		mContext.startActivity(Intent.createChooser(emailIntent, chooserTitle));
	}
	
	// Inflates the menu and hides the share item.
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) 
	{
    	getMenuInflater().inflate(R.menu.main, menu);
    	share = menu.findItem(R.id.action_share);
    	share.setVisible(false);
    	return true;
	}

	/**
	 * Also kept so the menu item can be reached after inflation. Inside shareDoctorDetails a local
	 * Intent with the same name hides this field.
	 */
	private MenuItem share;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
		    // The home arrow uses the same path as the back key.
		    case android.R.id.home:
		    	onBackPressed();
	        break;
		    case R.id.action_settings:// Setting  Page
				// selecteditem and listType are passed on with the initial empty strings this
				// class gives them.
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("seleceditem",selecteditem);
				intent.putExtra("listtype",listType);
				DoctorDetailsActivity.this.isattchtodisplay =0;
				startActivity(intent);
				finish();
			break;
	    default:
	        return super.onOptionsItemSelected(item);
	    }

	    return true;
	}
	
	// This Method is Specify that methods should also apply to back hard key.
	public void onBackPressed() 
	{	
		// Clears the static display flag, opens the doctor list explicitly and finishes this
		// screen before the default back handling runs.
		DoctorDetailsActivity.this.isattchtodisplay =0;
		Intent intent = new Intent(DoctorDetailsActivity.this, DoctorlistActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
	
	 // This Method is using to Share the Data.
	public void shareDoctorDetails() 
	{
		// Builds plain text from the snapshot. Each labelled line is added only when its field is
		// non-empty, so hidden or blank fields drop out.
		System.out.println(""+Sharehospitalinfo);
		String DoctorInfo = "\n\n"+strDocName;
		if(!strDocSpecialities.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"Specialities : "+strDocSpecialities;
		if(!strDocAwards.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"Awards : "+strDocAwards;
		if(!strDocExperience.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"Experience : "+TempresExperience;
		if(!strDocAddress.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"Address : "+strDocAddress;
		if(!strDocArea.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"Area : "+strDocArea;
		if(!strDocCity.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"City : "+strDocCity;
		if(!strDocState.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"State : "+strDocState;
		if(!strDocEmail.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"Email : "+strDocEmail;
		if(!strDocWebsite.equalsIgnoreCase(""))
		DoctorInfo = DoctorInfo+"\n"+"Website : "+strDocWebsite;
		
		DoctorInfo = DoctorInfo+"\n"+"\n"+"Doctor Hospital Details :"+"\n";
		System.out.println(""+CustomHospitalList.Sharehospitalinfo);
		 // Removes every literal "null" from the static hospital text in place. For example "Phone
		 // : null" becomes "Phone : ", and the change stays in CustomHospitalList for later
		 // shares.
		 if(CustomHospitalList.Sharehospitalinfo.contains("null"))
		 {
			 CustomHospitalList.Sharehospitalinfo = CustomHospitalList.Sharehospitalinfo.replace("null","");
		 }
		 // Only prints the output of removeDuplicates; the text that is shared keeps its repeated
		 // characters.
		 System.out.println(""+removeDuplicates(CustomHospitalList.Sharehospitalinfo));
		
		DoctorInfo = DoctorInfo+CustomHospitalList.Sharehospitalinfo;
		DoctorInfo = DoctorInfo+"\n"+"\n";
		DoctorInfo = DoctorInfo+"To know more download DocOnTouch App http://share.example/app";
		// Subject and body go into a standard text share, and the chooser lets the user pick the
		// target app.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "Doctor Information :");
		share.putExtra(Intent.EXTRA_TEXT, DoctorInfo);
		startActivity(Intent.createChooser(share, "Share Doctor Details"));
	}
	
	public void getInformation() 
	{
		// Reads from the views, not from the res fields, so sharing sends exactly what is on
		// screen, including the "Dr. " prefix on the name.
		strDocName =mDrName.getText().toString(); // Doctor Name
		strDocSpecialities = mSpecialities.getText().toString(); // Doctor Specialities
		strDocAwards = mAwards.getText().toString(); // Doctor Awards
		strDocExperience = mExperience.getText().toString(); // Doctor Experience
		strDocAddress = mAddress.getText().toString(); // Doctor Address
		strDocMobile = mMobileNo.getText().toString(); // Doctor Mobile No.
		strDocCity = mCity.getText().toString(); // Doctor City
		strDocEmail = mEmail.getText().toString(); // Doctor Email
		strDocArea = mArea.getText().toString(); // Doctor Area
		strDocState = mState.getText().toString(); // Doctor State
		strDocWebsite = mWebsite.getText().toString(); // Doctor Website 
	}
	
	// This Method is having logical business of Make a Call
	public void MakeCall() 
	{
		String performAction = "phonecall";
	    // Shows a confirmation dialog and passes the mobile number and the action tag phonecall to
	    // CustomDialogClass, which carries out the call.
	    CustomDialogClass customdialogclass = new CustomDialogClass(DoctorDetailsActivity.this,"Calling..","Do you want to call on "+mMobileNo.getText().toString()+" ?",R.drawable.questionmark, performAction, mMobileNo.getText().toString());
		customdialogclass.show();
	} 
	
	// This Method is set the values to views from webservices.
	public void setData() 
	{
		// Copies every res field into its view. Callers clear res fields for hidden sections
		// before this runs, because the text set here replaces anything set earlier.
		mDrName.setText("Dr. "+resDoctorName);
		mSpecialities.setText(resSpeciality);
		mExperience.setText(resExperience);
		mAddress.setText(resAddress);
		mMobileNo.setText(resMobile);
		mArea.setText(resArea);
		mQualification.setText(resQualification);
		mEmail.setText(resEmail);
		mCity.setText(resCity);
		mState.setText(resState);
		mProfDetails.setText(resProfessionalDetails);
		mAwards.setText(resAwards);
		mWebsite.setText(reswebsiteName);
		// Turns web addresses in the website text into tappable links after the text is set.
		Linkify.addLinks(mWebsite, Linkify.WEB_URLS);
		mFacilities.setText(resFacilities);
		mCashlessFor.setText(resCashlessfor);
		mProfessionalDetailsText.setText(resProfessionalDetails);
	}
	
	// This Method is Async Task having logical business of Get the Doctor Details.
	private class SoapAsyncGetDoctorDetails extends AsyncTask<String, Void, SoapObject> 
	{
		ProgressDialog progressDialog;
		SoapObject response;
		/**
		 * Last ResultCode read from the response rows; the row fields are read only when it is
		 * 100.
		 */
		int ResultCode = 0;
		String ResultMsg;
		
		@Override
		protected void onPreExecute() {
			// The modal progress dialog uses a custom layout, cannot be cancelled, and is
			// dismissed first in onPostExecute.
			progressDialog = ProgressDialog.show(DoctorDetailsActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}
		
		@Override
		protected SoapObject doInBackground(String... arg0) 
		{
			// Coordinates come from SplashActivity unless HomeFragment.IsNearMeEnabled is 1, in
			// which case HomeFragment's coordinates are used.
			String latitude = ""+SplashActivity.Latitude, Longitude= ""+SplashActivity.Longitude;
			if(HomeFragment.IsNearMeEnabled == 1)
			{
				 latitude = ""+HomeFragment.Latitude; Longitude= ""+HomeFragment.Longitude;
			}
			
	        try {
	                // If reading the device ID throws, the stack trace is printed and IMEINumber
	                // keeps its previous value. On a first run that is null, and string
	                // concatenation writes it as the text null.
	                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
	                IMEINumber = telephonyManager.getDeviceId().toString();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        // Opens the local database just long enough to read the saved request code, then
	        // closes it.
	        dbhelper = new DatabaseHelper(DoctorDetailsActivity.this);
			requestcode = Integer.parseInt(dbhelper.GetOptionsAll("SavedResultcode"));
			dbhelper.CloseDB();
		
			// Builds the argument list with quoted strings and bare numbers. For example
			// 'X','12.9','77.5',42,3 for device X, those coordinates, doctor 42 and request code
			// 3.
			String	requestparameter = "'"+IMEINumber+"','"+latitude+"','"+Longitude+"',"+DoctorlistActivity.doctorID+","+requestcode;
			response = manager.getSearchDoctorDetails(DoctorDetailsActivity.this,requestparameter);
			return response;
		}
		
		@SuppressLint("NewApi") 
		@Override
		protected void onPostExecute(SoapObject result) 
		{
			progressDialog.dismiss();
			try 
			{
				if (result != null) 
				{
					
					// The rows sit at result, property 0, then property 1, then property 0. A
					// different shape throws a cast error, and the catch below shows the no-result
					// layout.
					int RowCount = result.getPropertyCount();
					
					if (RowCount > 0) 
					{
						
						SoapObject Soap2 = (SoapObject) result.getProperty(0);
						SoapObject Soap3 = (SoapObject) ((SoapObject) Soap2.getProperty(1)).getProperty(0);
						
						RowCount = Soap3.getPropertyCount();
						
					    // Each row overwrites the same res fields, so the last row with code 100
					    // wins. Any other code shows a toast and hides the main container.
					    for (int i = 0; i < RowCount; i++) 
					    {
							SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);
							ResultMsg = Soap4.getProperty("ResultMsg").toString();
							ResultCode = Integer.parseInt(Soap4.getProperty("ResultCode").toString());
							
							System.out.println("ResultCode :"+ResultCode);

							if(ResultMsg.equals("anyType{}"))
								ResultMsg ="";
							
							if (ResultCode ==100) 
					    	{
								resDoctorName = Soap4.getProperty("Name").toString();
								resArea = Soap4.getProperty("Area").toString();
								resQualification = Soap4.getProperty("Qualification").toString();
								resExperience = Soap4.getProperty("Experience").toString();
								resSpeciality = Soap4.getProperty("SpecialityList").toString();
								resMobile = Soap4.getProperty("MobileNo").toString();
								resEmail = Soap4.getProperty("Email").toString();
								resAddress = Soap4.getProperty("Address").toString();
								resCity = Soap4.getProperty("City").toString();
								resState = Soap4.getProperty("State").toString();
								resProfessionalDetails = Soap4.getProperty("ProfessionalDetails").toString();
								resAwards = Soap4.getProperty("Awards").toString();
								resFacilities = Soap4.getProperty("FacilityList").toString();
								resCashlessfor = Soap4.getProperty("InsuranceCompanies").toString();
								reswebsiteName = Soap4.getProperty("websiteName").toString();
								
								// Turns a comma list into bullet lines. For example "A,B,C"
								// becomes "A,* B,* C", then "A\n* B\n* C", then "* A\n* B\n* C".
								if(resFacilities.equals("anyType{}")){
									
									resFacilities = "";
								}
				 				else{
									resFacilities = resFacilities.replaceAll(",", ",* ");
									resFacilities = resFacilities.replaceAll(",", "\n");
									resFacilities = "* "+resFacilities;
									}
								
								if(resCashlessfor.equals("anyType{}")){
									resCashlessfor = "";
								}
								else{
									resCashlessfor = resCashlessfor.replaceAll(",", ",* ");
									resCashlessfor = resCashlessfor.replaceAll(",", "\n");
									resCashlessfor = "* "+resCashlessfor;
								     }
								
								R2_IsPhotoDisplay = Soap4.getProperty("R2_IsPhotoDisplay").toString();
								R3_IsLogoDisplay = Soap4.getProperty("R3_IsLogoDisplay").toString();
								R9_ShareWithFriends = Soap4.getProperty("R9_ShareWithFriends").toString();
								R5_ShowAssociateHospital = Soap4.getProperty("R5_ShowAssociateHospital").toString();
								R4_IsDiscriptionDisplay = Soap4.getProperty("R4_IsDiscriptionDisplay").toString();
								
								R7_ShowDrAwards = Soap4.getProperty("R7_ShowDrAwards").toString();
								R10_ShowFacilities = Soap4.getProperty("R10_ShowFacilities").toString();
								R6_ShowHospitalTimings = Soap4.getProperty("R6_ShowHospitalTimings").toString();
								R11_SHowCashless = Soap4.getProperty("R11_SHowCashless").toString();
								R8_ShowContactDetails = Soap4.getProperty("R8_ShowContactDetails").toString();
						
								R14_ShowDegree = Soap4.getProperty("R14_ShowDegree").toString();
								R15_ShowSpeciality = Soap4.getProperty("R15_ShowSpeciality").toString();
								R16_ShowExperience = Soap4.getProperty("R16_ShowExperience").toString();
								R17_showSelfClinic = Soap4.getProperty("R17_showSelfClinic").toString();
								R18_ShowEmail = Soap4.getProperty("R18_ShowEmail").toString();
								R19_ShowWebsite = Soap4.getProperty("R19_ShowWebsite").toString();
						
								if (resDoctorName.equals("anyType{}")) {
										resDoctorName = "";
										}
								if (resArea.equals("anyType{}")) {
										resArea = "";
										}
								if (resQualification.equals("anyType{}")) {
										resQualification = "";
										}
								// TempresExperience keeps the raw value for sharing, and the view
								// gets the "Experience:-" prefix.
								if (resExperience.equals("anyType{}")) {
									resExperience = "";
										}
								else
								{
									TempresExperience=resExperience;
									resExperience = "Experience:-"+resExperience;
								}
				 				if (resSpeciality.equals("anyType{}")) {
										resSpeciality = "";
										}
				 				if (resMobile.equals("anyType{}")) {
										resMobile = "";
										}
				 				if (resEmail.equals("anyType{}")) {
										resEmail = "";
										}
				 				if (resAddress.equals("anyType{}")) {
									resAddress = "";
									}
				 				if (resCity.equals("anyType{}")) {
									resCity = "";
									}
				 				if (resState.equals("anyType{}")) {
									resState = "";
									}
				 				if (resProfessionalDetails.equals("anyType{}")) {
									resProfessionalDetails = "";
									}
				 				else
									{
									resProfessionalDetails = "prof details:-"+resProfessionalDetails;
									}
				 				if (resAwards.equals("anyType{}")) {
									resAwards = "";
									}
				 				if (reswebsiteName.equals("anyType{}")) {
									reswebsiteName = "";
									}
				 				if (R6_ShowHospitalTimings.equals("anyType{}")) {
									R6_ShowHospitalTimings = "";
				 					}
				 				if (R11_SHowCashless.equals("anyType{}")) {
									R11_SHowCashless = "";
									}
				 				// The call and SMS icons appear only when a mobile number is
				 				// present.
				 				if(resMobile.equalsIgnoreCase(""))
				 				{
				 					mIvPhone.setVisibility(View.GONE);
				 					mIvSms.setVisibility(View.GONE);
				 				}
				 				else
				 				{
				 					mIvPhone.setVisibility(View.VISIBLE);
				 					mIvSms.setVisibility(View.VISIBLE);
				 				}
					    	}
					    	else
					    	{
					    		Toast.makeText(DoctorDetailsActivity.this, "Doctor Details is not available.",Toast.LENGTH_LONG).show();
					    		mMainCointainer.setVisibility(View.GONE);
					    		mNoresultCointainer.setVisibility(View.VISIBLE);
					    	}
					    }
					    
						// If no row had code 100 the flag fields are still null on a first load,
						// so this call throws and the catch shows the no-result layout. The same
						// happens if a flag was anyType{}, which only R6 and R11 are cleared of.
						if (R7_ShowDrAwards.equalsIgnoreCase("true")) {
					 		if (resAwards.equals("")) {
					 			mAwardCointainer.setVisibility(View.GONE);
							} else {
								mAwardCointainer.setVisibility(View.VISIBLE);
							}
					 	} else {
					 		// Clearing resAwards, and not just the view, matters because setData
					 		// below writes resAwards back into the view.
					 		mAwardCointainer.setVisibility(View.GONE);
					 		mAwards.setText("");
					 		resAwards = "";
					 	}
						if (R10_ShowFacilities.equalsIgnoreCase("true")) {
							if (resFacilities.equals("")) {
					 			mFacilityCointainer.setVisibility(View.GONE);
							} else {
					 			mFacilityCointainer.setVisibility(View.VISIBLE);
					 		}
							} else {
										mFacilityCointainer.setVisibility(View.GONE);
										mFacilities.setText("");
										resFacilities = "";
										
								    }
						
						if (R9_ShareWithFriends.equalsIgnoreCase("true")) {
									mBtnShareWithDoctor.setVisibility(View.VISIBLE);
								} else {
									mBtnShareWithDoctor.setVisibility(View.GONE);
								}
						
						if(R11_SHowCashless.equalsIgnoreCase("true"))
				         {
						 	if (resCashlessfor.equals("")) {
						 			mCashlessCointainer.setVisibility(View.GONE);
						 		} else {
						 			mCashlessCointainer.setVisibility(View.VISIBLE);
						 	}
						}else{
							 	mCashlessCointainer.setVisibility(View.GONE);
						}
						
						// The hospital task starts before setData runs. Its onPostExecute also
						// runs on the UI thread, after this method returns, so the header and
						// footer are filled before setAdapter attaches them.
						SoapAsyncGetAssociateHospitalList asynct = new  SoapAsyncGetAssociateHospitalList();
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
						{
							asynct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			            } 
						else 
						{
							asynct.execute();
			            }
						
						// Degree, speciality, experience, email and website follow the same rule:
						// when the flag is "true", the container shows only if the value is
						// non-empty; otherwise the container is hidden and the value blanked.
						if(R14_ShowDegree.equalsIgnoreCase("true"))
						{
							
							if (resQualification.equals("")) {
					 			mDegreecointainer.setVisibility(View.GONE);
							} else {
					 			mDegreecointainer.setVisibility(View.VISIBLE);
							}
					}
						else
						{
							mDegreecointainer.setVisibility(View.GONE);
							mQualification.setText("");
							resQualification = "";
						}
						if(R15_ShowSpeciality.equalsIgnoreCase("true"))
						{
							
							if (resSpeciality.equals("")) {
					 			mSpecialityCointainer.setVisibility(View.GONE);
							} else {
					 			mSpecialityCointainer.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							mSpecialityCointainer.setVisibility(View.GONE);
							mSpecialities.setText("");
							resSpeciality = "";
						}
						if(R16_ShowExperience.equalsIgnoreCase("true"))
						{
							
							if (resExperience.equals("")) {
					 			mExperienceCointainer.setVisibility(View.GONE);
							} else {
					 			mExperienceCointainer.setVisibility(View.VISIBLE);
							}
					}
						else
						{
							mExperienceCointainer.setVisibility(View.GONE);
							mExperience.setText("");
							resExperience = "";
						}
						
						if(R18_ShowEmail.equalsIgnoreCase("true"))
						{
							
							if (resEmail.equals("")) {
					 			mEmailCointainer.setVisibility(View.GONE);
							} else {
					 			mEmailCointainer.setVisibility(View.VISIBLE);
							}
					}
						else
						{
							mEmailCointainer.setVisibility(View.GONE);
							mEmail.setText("");
							resEmail = "";
						}
						if(R19_ShowWebsite.equalsIgnoreCase("true"))
						{
							
							if (reswebsiteName.equals("")) {
					 			mWebsiteCointainer.setVisibility(View.GONE);
							} else {
					 			mWebsiteCointainer.setVisibility(View.VISIBLE);
							}
					}
						else
						{
							mWebsiteCointainer.setVisibility(View.GONE);
							mWebsite.setText("");
							reswebsiteName = "";
						}
						// Runs after the blanking above so that hidden sections come out empty in
						// the views and in any later share.
						setData(); // Method to set Data from the Webservice.
						
						// Checking Network availability
						boolean isInternetPresent = Utility.isNetworkAvailable(DoctorDetailsActivity.this); 
						
						if (isInternetPresent) 
						{
							// The photo URL is DomainName + "Images/Doctors/" + doctorID +
							// "_P.jpg". The logo below uses the same path with "_L.jpg". Both
							// downloads use plain execute.
							if(R2_IsPhotoDisplay.equalsIgnoreCase("true"))
						    {
								// Description:-  For  Converting URL to Bitmap and set in ImageView
								new DownloadImageTask(mIvPhoto)
								        .execute(SplashActivity.DomainName+"Images/Doctors/"+DoctorlistActivity.doctorID+"_P.jpg");
						    }
						    else
						    {
						    	// With the photo turned off, the spinner is swapped for the
						    	// default profile drawable.
						    	mPhotoProgressBar.setVisibility(View.GONE);
								mIvPhoto.setVisibility(View.VISIBLE);
								mIvPhoto.setImageDrawable(getResources().getDrawable( R.drawable.doc_profile_image ));
						    }
							if(R3_IsLogoDisplay.equalsIgnoreCase("true"))
						    {
								// Description:-  For  Converting URL to Bitmap and set in ImageView
								new DownloadLogoTask(mHospitalLogo)
						        .execute(SplashActivity.DomainName+"Images/Doctors/"+DoctorlistActivity.doctorID+"_L.jpg");
								
					        }
							else
							{
								mLogoProgressBar.setVisibility(View.GONE);
								mHospitalLogo.setVisibility(View.VISIBLE);
								mHospitalLogo.setImageDrawable(getResources().getDrawable( R.drawable.no_l ));
								// With the logo turned off, the whole logo container is removed.
								mLogoCointainer.setVisibility(View.GONE);
								resAwards = "";
							}
						} 
						else 
						{
							Toast.makeText(DoctorDetailsActivity.this, "No internet connection available.", Toast.LENGTH_LONG).show();
						}
					}
				}
				} 	catch (Exception e) {
				 	System.out.println("DocResult :" +e);
				 	mMainCointainer.setVisibility(View.GONE);
				 	mNoresultCointainer.setVisibility(View.VISIBLE);
				 }
			}
	
		}
	
	// This Method is Async Task having logical business of Get the Associate Hospital List.
	private class SoapAsyncGetAssociateHospitalList extends AsyncTask<String, Void, SoapObject> 
	{
		ProgressDialog progressDialog;
		SoapObject response;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(DoctorDetailsActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}
		
		@Override
		protected SoapObject doInBackground(String... arg0) 
		{
			 // This request sends only the doctor id.
			 String requestparameter =""+DoctorlistActivity.doctorID;
			 response = manager.getAssociateHospitalList(DoctorDetailsActivity.this,requestparameter);
			 return response;
		}
		
		@Override
		protected void onPostExecute(SoapObject result) 
		{
			progressDialog.dismiss();

			try 
			{
				if (result != null) 
				{
 
					int RowCount = result.getPropertyCount();
					
					if (RowCount > 0) 
					{
						SoapObject Soap2 = (SoapObject) result.getProperty(0);
					    SoapObject Soap3 = (SoapObject) ((SoapObject) Soap2.getProperty(1)).getProperty(0);
					    
					    int ResultCode = 0;
						RowCount = Soap3.getPropertyCount();
						// Counts every row returned, including the ones whose ResultCode is not
						// 100.
						doctorlistcount =  RowCount;
					    for (int i = 0; i < RowCount; i++) 
					    {
							SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);
							ResultCode = Integer.parseInt(Soap4.getProperty("ResultCode").toString());
							String resultmessage = Soap4.getProperty("ResultMsg").toString();
							
							// Only rows with code 100 are added. Others show the server's message
							// as a toast and add nothing, which keeps the parallel lists aligned.
							if (ResultCode ==100) 
					    	{
								resHospitalId = Soap4.getProperty("HospitalID").toString();
								resHospitalName = Soap4.getProperty("Name").toString();
								resTime = Soap4.getProperty("Timing").toString();
								resHospitalPhone = Soap4.getProperty("PhoneNO").toString();
								resHospitalPhone2 = Soap4.getProperty("PhoneNO2").toString();
								resCashless = Soap4.getProperty("CashLess").toString();
								resPolicyMatch = Soap4.getProperty("MatchPolicy").toString();
								resHospitalAdress = Soap4.getProperty("Address").toString();
								resHospitalTypeId = Soap4.getProperty("HospitalTypeID").toString();
								resIsamobile = Soap4.getProperty("IsMobileNo").toString();
								resIsamobile2 = Soap4.getProperty("IsMobileNo2").toString();
								resIsAssociatedHospital = Soap4.getProperty("IsAssociatedHospital").toString();
				 				if (resHospitalName.equals("anyType{}")) {
				 					resHospitalName = "";
										}
				 				if (resTime.equals("anyType{}")) {
									resTime = "";
										}
				 				if (resCashless.equals("anyType{}")) {
									resCashless = "";
									}
				 				if (resHospitalPhone.equals("anyType{}")) {
									resHospitalPhone = "";
									}
				 				if (resHospitalPhone2.equals("anyType{}")) {
									resHospitalPhone2 = "";
									}
				 				if (resHospitalAdress.equals("anyType{}")) {
									resHospitalAdress = "";
									}
				 				if (resPolicyMatch.equals("anyType{}")) {
									resPolicyMatch = "";
									}
				 				if (resHospitalTypeId.equals("anyType{}")) {
									resHospitalTypeId = "";
									}
				 				if (resIsamobile.equals("anyType{}")) {
									resIsamobile = "";
									}
				 				if (resIsamobile2.equals("anyType{}")) {
									resIsamobile2 = "";
				 					}
				 				if (resIsAssociatedHospital.equals("anyType{}")) {
									resIsAssociatedHospital = "";
									}
								
								 listHospitalName.add(resHospitalName);
								 listTime.add(resTime);
								 listPhone.add(resHospitalPhone);
								 listPhone2.add(resHospitalPhone2);
								 listCashlessfaility.add(resCashless);
								 listPolicymatch.add(resPolicyMatch);
								 listHospitalAddress.add(resHospitalAdress);
								 listHospitalTypeID.add(resHospitalTypeId);
								 listIsaMobile.add(resIsamobile);
								 listIsaMobile2.add(resIsamobile2);
								 listIsAssociatedHospital.add(resIsAssociatedHospital);
					    	}
					    	else
					    	{
					    		Toast.makeText(DoctorDetailsActivity.this, " "+resultmessage, Toast.LENGTH_LONG).show();
					    	}
					    }
					}
					// Runs even when no row succeeded or no rows came back. The empty name list
					// then selects the header and footer layout without a list.
					setAdapter();
			   }
			   else
			   {
				   // A null response counts as a failure, so the header and footer are shown
				   // without a hospital list.
				   adapterSet = 0;
					setAdapter();
			   }
			}
			 
			catch (Exception e) 
			{
				adapterSet = 0;
				setAdapter();
			}
		}
	}

	/**
	 * Picks the layout. If both associate-hospital and self-clinic flags are "false", or the fetch
	 * failed, or no hospital was added, the header and footer go straight into mMainCointainer and
	 * the list layout is hidden; otherwise they frame the ListView around the adapter.
	 */
	private void setAdapter() 
	{
		try{
		// Resetting these counters before a new adapter gives updateListViewHeight a fresh first
		// pass.
		count_height = 0;
		count_getview =0; 
		// The argument order is not the field order: listPhone2 comes after listIsaMobile. Any
		// change here must follow the order CustomHospitalList's constructor expects.
		CustomHospitalList adapter = new CustomHospitalList(DoctorDetailsActivity.this,listHospitalName, listTime,listPhone,listCashlessfaility,listPolicymatch,listHospitalAddress,listHospitalTypeID,listIsaMobile,listPhone2,listIsaMobile2,listIsAssociatedHospital);
	
		mHospitalList.addHeaderView(viewHeader);
		mHospitalList.addFooterView(viewFooter);
		
		if (R5_ShowAssociateHospital.equalsIgnoreCase("false") && R17_showSelfClinic.equalsIgnoreCase("false")) 
		{
			mMainCointainer.setVisibility(View.VISIBLE);
	        
	        mVisitingHospitalListLayout.setVisibility(View.GONE);
	        mMainCointainer.addView(viewHeader);
	        mMainCointainer.addView(viewFooter);
        }
		
		else if( adapterSet == 0)
		{
			mMainCointainer.setVisibility(View.VISIBLE);
			
	        mVisitingHospitalListLayout.setVisibility(View.GONE);
	        mMainCointainer.addView(viewHeader);
	        mMainCointainer.addView(viewFooter);
				
		}
		
		else if(listHospitalName.isEmpty())
		{
			mMainCointainer.setVisibility(View.VISIBLE);
				
	        mVisitingHospitalListLayout.setVisibility(View.GONE);
	        mMainCointainer.addView(viewHeader);
	        mMainCointainer.addView(viewFooter);
		}
		else
		{
			
			mHospitalList.setAdapter(adapter);
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
		
		/**
		 * Makes the ListView tall enough to show every row without scrolling. Each row is measured
		 * once, the divider heights are added, and then height_per is added; a list of zero height
		 * gets no extra.
		 */
		public static void updateListViewHeight(ListView myListView) 
		{
		    ListAdapter myListAdapter = myListView.getAdapter();
		    
		     if (myListAdapter != null) 
		     {

		        int totalHeight = 0;
		        
		        int adapterCount = myListAdapter.getCount();

		        for (int size = 0; size < adapterCount; size++) {
		            View listItem = myListAdapter.getView(size, null, myListView);
		            // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its
		            // natural height.
		            listItem.measure(0, 0);
		            totalHeight += (listItem.getMeasuredHeight());
		        }
		        
		        ViewGroup.LayoutParams params = myListView.getLayoutParams();
		         
		        
		        // Worked case: 3 rows of 100 px with a 2 px divider and height_per 70 give 300 + 4
		        // + 70 = 374. The first-pass branch uses the same sum and only sets count_height.
		        if(DoctorlistActivity.flag ==1 && count_height ==0){
                
                	params.height = (totalHeight + (myListView.getDividerHeight() * (adapterCount - 1)))+height_per;
	                count_height = 1;
	            }
                else if(totalHeight == 0){
                	
                	params.height = totalHeight + (myListView.getDividerHeight() * (adapterCount - 1));
	            }else
	            {
	            	params.height = (totalHeight + (myListView.getDividerHeight() * (adapterCount - 1)))+height_per;
	            }
		        
		        
		        System.out.println("params.height "+params.height);
		        myListView.setLayoutParams(params);
		    }
		    
		     
		     
		}
		
		// This Method is logical business of to set the image to the View from the WebService having URL.
		private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> 
		{
		    ImageView bmImage;

		    public DownloadImageTask(ImageView bmImage) 
		    {
		        this.bmImage = bmImage;
		    }

		    protected Bitmap doInBackground(String... urls) 
		    {
		        // Opens the URL, decodes the stream into a bitmap, and closes the stream through
		        // try-with-resources. Any failure is logged and null is returned.
		        String urldisplay = urls[0];
		        Bitmap bitmap = null;
		        
		        try (InputStream in = new java.net.URL(urldisplay).openStream()) {
		            bitmap = BitmapFactory.decodeStream(in);
		        } catch (Exception e) {
		            Log.e("Error", e.getMessage());
		            e.printStackTrace();
		        }
		        return bitmap;
		    }

		    protected void onPostExecute(Bitmap result) 
		    {
			    try
			    {
			    	// The spinner is hidden whether or not the download worked.
			    	mPhotoProgressBar.setVisibility(View.GONE);
			    	mIvPhoto.setVisibility(View.VISIBLE);  
			        
			    	if(result != null) // If the image was downloaded
			    	{
			    		bmImage.setImageBitmap(result);
			    		// Keeps the bitmap for the zoom dialog that opens when the photo is
			    		// tapped.
			    		resultImage = result;
			    	}
			    	else
			    	{
			    		// A failed download falls back to the default profile drawable.
			    		bmImage.setImageDrawable(getResources().getDrawable( R.drawable.doc_profile_image ));
			    	}
			    }
			    catch(Exception e)
			    {
			    	e.printStackTrace();
			    }
		    }
		}
		
		
		// This Method is logical business of to set the Hospital Logo to the View from the WebService having URL.
		private class DownloadLogoTask extends AsyncTask<String, Void, Bitmap> 
		{
		    ImageView bmImage;

		    public DownloadLogoTask(ImageView bmImage) 
		    {
		        this.bmImage = bmImage;
		    }

		    protected Bitmap doInBackground(String... urls) 
		    {
		        String urldisplay = urls[0];
		        Bitmap bitmap = null;
		        
		        try (InputStream in = new java.net.URL(urldisplay).openStream()) {
		            bitmap = BitmapFactory.decodeStream(in);
		        } catch (Exception e) {
		            Log.e("Error", e.getMessage());
		            e.printStackTrace();
		        }
		        return bitmap;
		    }
		
		    protected void onPostExecute(Bitmap result) 
		    {
		    
		    	try
			    {
		    		mLogoProgressBar.setVisibility(View.GONE);
		    		mHospitalLogo.setVisibility(View.VISIBLE);  
					if(result != null) // If the logo was downloaded
					{
						bmImage.setImageBitmap(result);
						// The logo container appears only after a logo has actually been decoded.
						mLogoCointainer.setVisibility(View.VISIBLE);
					}
					else
					{
						// A failed logo download hides the container and puts the no-logo drawable
						// in place.
						bmImage.setImageDrawable(getResources().getDrawable( R.drawable.no_l ));
					
						mLogoCointainer.setVisibility(View.GONE);
						resAwards = "";
					}
			    }
			    catch(Exception e)
			    {
			    	e.printStackTrace();
			    }
		    }
		}


	// This Method is using for to give the animation between two layouts.
	@SuppressLint("NewApi")
	public void animate()
	{
		// Slides the main layout in from the left over one second when the screen opens.
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_in_left);
		animation.setDuration(1000);
		linearLayout.setAnimation(animation);
		linearLayout.animate();
		animation.start();
	}
	
	/**
	 * Keeps only the first occurrence of each character, not of each line or word. For example
	 * "hello world" becomes "helo wrd", and an empty string gives an empty result.
	 */
	static String removeDuplicates(String s) 
	{
        StringBuilder noDupes = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String si = s.substring(i, i + 1);
            if (noDupes.indexOf(si) == -1) {
                noDupes.append(si);
            }
        }
        return noDupes.toString();
    }
	
	// Clears the shared hospital info when the screen is destroyed.
	@Override
	protected void onDestroy() 
	{
		 // The static text outlives this screen; clearing it here stops a later doctor's share
		 // from including this doctor's hospitals.
		 CustomHospitalList.Sharehospitalinfo ="";
		 CustomHospitalList.runcount = 0;
		super.onDestroy();
	}
	

}
