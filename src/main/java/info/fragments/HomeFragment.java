/*
 * Runs the home search screen: six filter rows (city, area, speciality, keyword, doctor name,
 * hospital name), a near-me toggle and a find-doctor button. Filter values are read from
 * DatabaseHelper when the view is built and written back whenever one changes. Tapping a row sets
 * the static islistcall, opens ListActivity and finishes the host activity. When the view is next
 * built with islistcall at 1, it reads the "listtype" and "seleceditem" extras from the host's
 * intent and stores that choice. Near-me state lives in the static Latitude, Longitude and
 * IsNearMeEnabled fields and in the "MyPref" preferences, and a version check runs once after the
 * splash screen.
 */
package info.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.databasehelper.DatabaseHelper;
import info.dialog.CustomDialogClass;
import info.belledor.mydoctor.DoctorlistActivity;
import info.belledor.mydoctor.GPSTracker;
import info.belledor.mydoctor.ListActivity;
import info.belledor.mydoctor.R;
import info.belledor.mydoctor.SplashActivity;
import info.utility.Utility;

import org.ksoap2.serialization.SoapObject;

/**
 * Home screen {@link Fragment} holding the doctor search filters.
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class HomeFragment extends Fragment implements OnClickListener {

	/** The m city layout. */
	LinearLayout mCityLayout;

	/** The m doctor layout. */
	LinearLayout mDoctorLayout;

	/** The m hospital layout. */
	LinearLayout mHospitalLayout;

	/** The m speciality layout. */
	LinearLayout mSpecialityLayout;

	/** The m keyword layout. */
	LinearLayout mKeywordLayout;

	/** The m near me layout. */
	LinearLayout mNearMeLayout;

	/** The m Area layout. */
	LinearLayout mAreaLayout;

	/** The m doctor name. */
	TextView mDoctorName;

	/** The m hospital name. */
	TextView mHospitalName;

	/** The m city text. */
	TextView mCityText;

	/** The m speciality text. */
	TextView mSpecialityText;

	/** The m keyword text. */
	TextView mKeywordText;

	/** The m areatext. */
	TextView mAreatext;

	/** The m near me text. */
	static TextView mNearMeText;

	/** The m near me btn. */
	static Button mNearMeBtn;

	/** The m find doctor btn. */
	Button mFindDoctorBtn;

	/** The manager. */
	AsyncManager manager;

	/** The sharedpreferences. */
	SharedPreferences sharedpreferences;

	/** The latitude. */
	public static double Latitude;

	/** The longitude. */
	public static double Longitude;

	/** The m gps tracker. */
	GPSTracker mGpsTracker;

	/** The speciality id. */
	int specialityId;

	/** The Is near me enabled. */
	public static int IsNearMeEnabled = 0;

	/** The mactivity. */
	Activity mactivity;

	/** The strspeciality. */
	String strspeciality;

	/** The strCity. */
	String strCity;

	/** The str doctor name. */
	String strDoctorName;

	/** The str hospital. */
	String strHospital;

	/** The str keyword. */
	String strKeyword;

	/** The dbhelper. */
	DatabaseHelper dbhelper;

	/** The cell id. */
	int CellID, LAC;

	/** The linear layout. */
	LinearLayout linearLayout;

	/** The KeywordID. */
	int KeywordID;

	/** The editor. */
	SharedPreferences.Editor editor;

	/** The SpecialityID. */
	public static String SpecialityID;

	/** The SelectedItem. */
	String SelectedItem = "";

	/** The Hospital id. */
	int HospitalID;

	/** The listtype. */
	String listType = "";

	/** The m clean symptoms. */
	LinearLayout mCleanSymptoms;

	/** The m clean speciality. */
	LinearLayout mCleanSpeciality;

	/** The m clean area. */
	LinearLayout mCleanArea;

	/** The m clean city. */
	LinearLayout mCleanCity;

	/** The m clean doctor. */
	LinearLayout mCleanDoctor;

	/** The m clean hospital. */
	LinearLayout mCleanHospital;

	/** The m next symptoms. */
	LinearLayout mNextSymptoms;

	/** The m next speciality. */
	LinearLayout mNextSpeciality;

	/** The m next area. */
	LinearLayout mNextArea;

	/** The m next city. */
	LinearLayout mNextCity;

	/** The m next doctor. */
	LinearLayout mNextnDoctor;

	/** The m next hospital. */
	LinearLayout mNextHospital;

	/** Set to 1 when the list screen has been opened from here. */
	public static int islistcall = 0;

	/**
	 * Inflates the home layout and fills the search filters.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		mactivity = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);

		manager = new AsyncManager();
		// The same helper instance is used again for the GetOptionsAll reads below, and CloseDB is
		// called again once they finish.
		dbhelper = new DatabaseHelper(mactivity);

		/* Delete Daily Notificatin */
		
		dbhelper.deleteNotificationDaily();
		dbhelper.CloseDB();

		// Every container, text and clean/next view below must exist in fragment_home; a missing
		// id leaves the field null, and the setOnClickListener calls that follow would then throw.
		mCityLayout = (LinearLayout) rootView.findViewById(R.id.city_cointainer);
		mDoctorLayout = (LinearLayout) rootView.findViewById(R.id.doctor_name_cointainer);
		mHospitalLayout = (LinearLayout) rootView.findViewById(R.id.hospital_name_cointainer);
		mSpecialityLayout = (LinearLayout) rootView.findViewById(R.id.speciality_cointainer);
		mKeywordLayout = (LinearLayout) rootView.findViewById(R.id.keyword_cointainer);
		mNearMeLayout = (LinearLayout) rootView.findViewById(R.id.near_buttom_layout);
		mAreaLayout = (LinearLayout) rootView.findViewById(R.id.area_cointainer);

		mDoctorName = (TextView) rootView.findViewById(R.id.search_doctor_name);
		mHospitalName = (TextView) rootView.findViewById(R.id.search_hospital_name);
		mCityText = (TextView) rootView.findViewById(R.id.search_city);
		mSpecialityText = (TextView) rootView.findViewById(R.id.search_speciality);
		mKeywordText = (TextView) rootView.findViewById(R.id.search_keyword);
		mAreatext = (TextView) rootView.findViewById(R.id.search_area);
		mNearMeText = (TextView) rootView.findViewById(R.id.near_me_text);
		mNearMeBtn = (Button) rootView.findViewById(R.id.btn_near_me);
		mFindDoctorBtn = (Button) rootView.findViewById(R.id.btn_find_doctor);
		linearLayout = (LinearLayout) rootView.findViewById(R.id.home_main);

		mCleanSymptoms = (LinearLayout) rootView.findViewById(R.id.clean_symptoms);
		mCleanSpeciality = (LinearLayout) rootView.findViewById(R.id.clean_speciality);
		mCleanArea = (LinearLayout) rootView.findViewById(R.id.clean_area);
		mCleanCity = (LinearLayout) rootView.findViewById(R.id.clean_city);
		mCleanDoctor = (LinearLayout) rootView.findViewById(R.id.clean_doctor);
		mCleanHospital = (LinearLayout) rootView.findViewById(R.id.clean_hospital);
		mNextSymptoms = (LinearLayout) rootView.findViewById(R.id.next_symptoms);
		mNextSpeciality = (LinearLayout) rootView.findViewById(R.id.next_speciality);
		mNextArea = (LinearLayout) rootView.findViewById(R.id.next_area);
		mNextCity = (LinearLayout) rootView.findViewById(R.id.next_city);
		mNextnDoctor = (LinearLayout) rootView.findViewById(R.id.next_doctor);
		mNextHospital = (LinearLayout) rootView.findViewById(R.id.next_hospital);

		// Each clean_ and next_ view goes to the shared onClick, where both views of a pair call
		// the same reset method.
		mCleanSymptoms.setOnClickListener(this);
		mCleanSpeciality.setOnClickListener(this);
		mCleanArea.setOnClickListener(this);
		mCleanCity.setOnClickListener(this);
		mCleanDoctor.setOnClickListener(this);
		mCleanHospital.setOnClickListener(this);
		mNextSymptoms.setOnClickListener(this);
		mNextSpeciality.setOnClickListener(this);
		mNextArea.setOnClickListener(this);
		mNextCity.setOnClickListener(this);
		mNextnDoctor.setOnClickListener(this);
		mNextHospital.setOnClickListener(this);

		try {
			// The same preferences object is reused by the near-me listener to write or clear the
			// stored coordinates.
			sharedpreferences = mactivity.getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);

			// The "Latitude" key alone decides whether near-me starts out enabled. If either
			// stored string fails to parse, the catch below skips the rest of this block, so
			// Latitude may already be set while the button keeps its layout look.
			if (sharedpreferences.contains("Latitude")) {
				Latitude = Double.parseDouble(sharedpreferences.getString(
						"Latitude", ""));
				Longitude = Double.parseDouble(sharedpreferences.getString(
						"Longitude", ""));
				IsNearMeEnabled = 1;
				mNearMeBtn.setBackgroundResource(R.drawable.icon_near_ne);
				mNearMeText.setTextColor(getResources()
						.getColor(R.color.actionbar_background_start));

			} else {
				mNearMeBtn.setBackgroundResource(R.drawable.near_me_disabled);
				mNearMeText.setTextColor(getResources()
						.getColor(R.color.white));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Toggles near-me. Enabling succeeds only when GPSTracker reports a location source;
		// otherwise the settings alert is shown and IsNearMeEnabled stays 0, so the next tap tries
		// again.
		mNearMeLayout.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View arg0) {

				// IsNearMeEnabled only ever holds 0 or 1. It is static, so it outlives this
				// fragment and a recreated view flips from the last state.
				if (IsNearMeEnabled == 0) {
					try {
						// A fresh tracker is built on every enable attempt, and only its
						// coordinates at that moment are kept.
						mGpsTracker = new GPSTracker(mactivity);
						if (mGpsTracker.canGetLocation()) {
							IsNearMeEnabled = 1;
							mNearMeBtn.setBackgroundResource(R.drawable.icon_near_ne);
							mNearMeText.setTextColor(getResources().getColor(
									R.color.actionbar_background_start));
							 // The coordinates are saved as strings built by concatenation, for
							 // example "12.97", which is the form Double.parseDouble reads back in
							 // the next onCreateView.
							 Latitude = mGpsTracker.getLatitude();
							 Longitude = mGpsTracker.getLongitude();
							 editor = sharedpreferences.edit();
							 editor.putString("Latitude", ""+Latitude);
							 editor.putString("Longitude", ""+Longitude);
							editor.commit();
							
							
						} else {
							// can't get location
							// GPS or Network is not enabled
							// Ask user to enable GPS/network in settings
							mGpsTracker.showSettingsAlert();

						}
						
					} catch (Exception e) {
						e.printStackTrace();	
					}
				} else {
					try{
						IsNearMeEnabled = 0;
						
						mNearMeBtn.setBackgroundResource(R.drawable.near_me_disabled);
						mNearMeText.setTextColor(getResources().getColor(
								R.color.white));
						// Zeroing the static coordinates means other readers of Latitude and
						// Longitude see 0,0 while near-me is off.
						Latitude=0;
						Longitude=0;
						 editor = sharedpreferences.edit();
						 // clear() drops every key in "MyPref", not only the two coordinates, so
						 // the next build finds no "Latitude" key and starts with near-me shown as
						 // disabled.
						 editor.clear();
						editor.commit();
					}catch(Exception e){
						e.printStackTrace();	
					}
				}

			}
		});

		/*
		 * Set To Drop Down Value from Database
		 */
		if (dbhelper.GetOptionsAll("City").equalsIgnoreCase("")) {
			// An empty stored value is shown as "None"; the reset methods below also store the
			// literal "None", so both cases display the same text.
			mCityText.setText("None");
		} else {
			mCityText.setText(dbhelper.GetOptionsAll("City"));
		}

		if (dbhelper.GetOptionsAll("Area").equalsIgnoreCase("")) {
			mAreatext.setText("None");
		} else {
			mAreatext.setText(dbhelper.GetOptionsAll("Area"));
		}

		if (dbhelper.GetOptionsAll("Speciality").equalsIgnoreCase("")) {
			mSpecialityText.setText("None");
		} else {
			mSpecialityText.setText(dbhelper.GetOptionsAll("Speciality"));
		}

		if (dbhelper.GetOptionsAll("Keyword").equalsIgnoreCase("")) {
			mKeywordText.setText("None");
		} else {
			mKeywordText.setText(dbhelper.GetOptionsAll("Keyword"));
		}

		if (dbhelper.GetOptionsAll("DoctorName").equalsIgnoreCase("")) {
			mDoctorName.setText("None");
		} else {
			mDoctorName.setText(dbhelper.GetOptionsAll("DoctorName"));
		}

		if (dbhelper.GetOptionsAll("HospitalName").equalsIgnoreCase("")) {
			mHospitalName.setText("None");
		} else {
			mHospitalName.setText(dbhelper.GetOptionsAll("HospitalName"));
		}

		// Closes the helper after all six GetOptionsAll reads; later writes open their own
		// DatabaseHelper.
		dbhelper.CloseDB();
		/*
		 * Ends
		 */
		// Set OnClickListners
		mCityLayout.setOnClickListener(this);
		// All six filter containers and the find button go to the shared onClick, while the
		// near-me row keeps its own listener.
		mDoctorLayout.setOnClickListener(this);
		mHospitalLayout.setOnClickListener(this);
		mSpecialityLayout.setOnClickListener(this);
		mKeywordLayout.setOnClickListener(this);
		mFindDoctorBtn.setOnClickListener(this);
		mAreaLayout.setOnClickListener(this);

		try {
			if (islistcall == 1) {

				// The extras come from the host activity's intent. If it carries no extras, or
				// listtype is null, the calls below throw, and the catch then skips animate() as
				// well.
				listType = getActivity().getIntent().getExtras()
						.getString("listtype");
				SelectedItem = getActivity().getIntent().getExtras()
						.getString("seleceditem");

				// Each branch matches listtype case-insensitively (for example "City" selects the
				// city branch), shows the selection and saves it through the matching Update
				// method, so a later rebuild shows it again. A null or empty selection changes
				// neither the text nor the database.
				if ((listType == "city" || listType.equalsIgnoreCase("city"))) {

					if ((SelectedItem != null && !SelectedItem.equals(""))) {
						mCityText.setText(SelectedItem);

						dbhelper = new DatabaseHelper(mactivity);
						dbhelper.UpdateCity(SelectedItem);
						dbhelper.CloseDB();
					}
				} else if ((listType == "speciality" || listType
						.equalsIgnoreCase("speciality"))) {
					if ((SelectedItem != null && !SelectedItem.equals(""))) {
						mSpecialityText.setText(SelectedItem);

						dbhelper = new DatabaseHelper(mactivity);
						dbhelper.UpdateSpeciality(SelectedItem);
						dbhelper.CloseDB();
					}
				} else if ((listType == "keyword" || listType
						.equalsIgnoreCase("keyword"))) {

					if ((SelectedItem != null && !SelectedItem.equals(""))) {
						mKeywordText.setText(SelectedItem);

						dbhelper = new DatabaseHelper(mactivity);
						dbhelper.UpdateKeyword(SelectedItem);
						dbhelper.CloseDB();
					}
				} else if ((listType == "doctor" || listType
						.equalsIgnoreCase("doctor"))) {

					if ((SelectedItem != null && !SelectedItem.equals(""))) {
						mDoctorName.setText(SelectedItem);

						dbhelper = new DatabaseHelper(mactivity);
						dbhelper.UpdateDoctorName(SelectedItem);
						dbhelper.CloseDB();
					}
				} else if ((listType == "hospital" || listType
						.equalsIgnoreCase("hospital"))) {

					if ((SelectedItem != null && !SelectedItem.equals(""))) {
						mHospitalName.setText(SelectedItem);

						dbhelper = new DatabaseHelper(mactivity);
						dbhelper.UpdateHospitalName(SelectedItem);
						dbhelper.CloseDB();
					}
				} else if ((listType == "area" || listType
						.equalsIgnoreCase("area"))) {
					if ((SelectedItem != null && !SelectedItem.equals(""))) {
						mAreatext.setText(SelectedItem);

						dbhelper = new DatabaseHelper(mactivity);
						dbhelper.UpdateArea(SelectedItem);
						dbhelper.CloseDB();
					}
				}
			}
			// Runs only if nothing above threw, so a failed read of the list result also skips the
			// slide-down.
			animate();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The check runs only while fromsplash is 1. onPreExecute sets it to 0, so later rebuilds
		// skip it. Without a network the flag stays 1, and the check is tried again the next time
		// the view is built.
		if (SplashActivity.fromsplash == 1) {
			if (Utility.isNetworkAvailable(mactivity)) {
				new AsyncTask_ValidateVersion().execute();
			} else {
				Toast.makeText(mactivity, "Internet is not available.",
						Toast.LENGTH_LONG).show();
			}
		}

		return rootView;
	}

	/**
	 * On click.
	 * 
	 * @param view
	 *            the view
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	@SuppressLint("NewApi")
	public void onClick(View view) {
		// Tapping a container opens the list picker. Its clean_ and next_ views both call the same
		// reset method, which sets that filter back to "None".
		switch (view.getId()) {
		case R.id.keyword_cointainer:
			// Setting the static flag before leaving is what makes the next onCreateView read the
			// list result. Nothing in this class sets it back to 0.
			islistcall = 1;

			Intent keyword_intent = new Intent(mactivity, ListActivity.class);
			keyword_intent.putExtra("flagSerachList", "Keyword");
			startActivity(keyword_intent);
			// The host activity is finished right after the start, so the list screen is not
			// stacked on top of it.
			mactivity.finish();
			break;

		case R.id.clean_symptoms:
			updateKeyword();
			break;

		case R.id.next_symptoms:
			updateKeyword();
			break;
		case R.id.speciality_cointainer:
			islistcall = 1;
			Intent specility_intent = new Intent(mactivity, ListActivity.class);
			specility_intent.putExtra("flagSerachList", "Speciality");
			startActivity(specility_intent);
			mactivity.finish();
			break;
		case R.id.clean_speciality:
			updateSpeciality();
			break;

		case R.id.next_speciality:
			updateSpeciality();
			break;

		case R.id.area_cointainer:
			islistcall = 1;
			Intent area_intent = new Intent(mactivity, ListActivity.class);
			area_intent.putExtra("flagSerachList", "Area");
			startActivity(area_intent);
			mactivity.finish();
			break;

		case R.id.clean_area:
			updateArea();
			break;
		case R.id.next_area:
			updateArea();
			break;
		case R.id.city_cointainer:
			islistcall = 1;
			Intent city_intent = new Intent(mactivity, ListActivity.class);
			city_intent.putExtra("flagSerachList", "City");
			startActivity(city_intent);
			mactivity.finish();
			break;

		case R.id.clean_city:
			updateCity();
			break;

		case R.id.next_city:
			updateCity();
			break;
		case R.id.doctor_name_cointainer:
			islistcall = 1;
			Intent doctor_intent = new Intent(mactivity, ListActivity.class);
			doctor_intent.putExtra("flagSerachList", "Doctor");
			startActivity(doctor_intent);
			mactivity.finish();
			break;

		case R.id.clean_doctor:
			updateDoctor();
			break;

		case R.id.next_doctor:
			updateDoctor();
			break;
		case R.id.hospital_name_cointainer:
			islistcall = 1;

			Intent hospital_intent = new Intent(mactivity, ListActivity.class);
			hospital_intent.putExtra("flagSerachList", "Hospital");
			startActivity(hospital_intent);
			mactivity.finish();
			break;

		case R.id.clean_hospital:
			updateHospital();
			break;

		case R.id.next_hospital:
			updateHospital();
			break;

		// Starts the doctor list on its first page, without extras.
		case R.id.btn_find_doctor:

			// The static counter is zeroed before the start, so the new screen does not inherit a
			// count left from an earlier visit.
			DoctorlistActivity.listcount = 0;
			Intent intentDoctorlist = new Intent(mactivity, DoctorlistActivity.class);
			startActivity(intentDoctorlist);
			mactivity.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Near me disabled.
	 */
	public static void nearMeDisabled() {
		// Static, so it works through the static views. onCreateView must have run first, or
		// mNearMeBtn is null and this throws. Colours come from the text view's resources because
		// there is no fragment instance here.
		mNearMeBtn.setBackgroundResource(R.drawable.near_me_disabled);
		mNearMeText.setTextColor(mNearMeText.getResources().getColor(R.color.white));
	}

	/**
	 * Near me enabled.
	 */
	public static void nearMeEnabled() {
		// Has the same precondition as nearMeDisabled(): the static views must already be set by
		// onCreateView.
		mNearMeBtn.setBackgroundResource(R.drawable.icon_near_ne);
		// Uses the same highlight colour that onCreateView applies when a stored latitude is
		// found.
		mNearMeText.setTextColor(mNearMeText.getResources().getColor(R.color.actionbar_background_start));
	}

	// Animation...
	/**
	 * Animate.
	 */
	@SuppressLint("NewApi")
	public void animate() {
		// Loads slide_down and forces its duration to 1000 ms, whatever the resource gives;
		// setAnimation plus start() runs it on the main layout when the layout next draws.
		Animation animation = AnimationUtils.loadAnimation(mactivity,
				R.anim.slide_down);
		animation.setDuration(1000);
		linearLayout.setAnimation(animation);
		linearLayout.animate();
		animation.start();
	}

	// Resets the keyword filter by storing the literal "None", not an empty string, so the text
	// and the database hold the same value after a rebuild. Each reset opens and closes its own
	// helper.
	public void updateKeyword(){
		mKeywordText.setText("None");
		dbhelper = new DatabaseHelper(mactivity);
		dbhelper.UpdateKeyword("None");
		dbhelper.CloseDB();
	
	}
	
	// Same reset pattern as updateKeyword, for the speciality filter.
	public void updateSpeciality(){
		mSpecialityText.setText("None");
		dbhelper = new DatabaseHelper(mactivity);
		dbhelper.UpdateSpeciality("None");
		dbhelper.CloseDB();
	}
	
	// Same reset pattern as updateKeyword, for the area filter.
	public void updateArea(){
		mAreatext.setText("None");
		dbhelper = new DatabaseHelper(mactivity);
		dbhelper.UpdateArea("None");
		dbhelper.CloseDB();
	}
	
	// Same reset pattern as updateKeyword, for the city filter.
	public void updateCity(){
		mCityText.setText("None");
		dbhelper = new DatabaseHelper(mactivity);
		dbhelper.UpdateCity("None");
		dbhelper.CloseDB();
	}
	
	// Same reset pattern as updateKeyword, for the doctor-name filter.
	public void updateDoctor(){
		mDoctorName.setText("None");
		dbhelper = new DatabaseHelper(mactivity);
		dbhelper.UpdateDoctorName("None");
		dbhelper.CloseDB();
	}
	
	// Same reset pattern as updateKeyword, for the hospital-name filter.
	public void updateHospital(){
		mHospitalName.setText("None");
		dbhelper = new DatabaseHelper(mactivity);
		dbhelper.UpdateHospitalName("None");
		dbhelper.CloseDB();
	}

	// Sends SplashActivity.versionNumber through AsyncManager.validateVersion in the background.
	// It blocks the screen with a non-cancelable progress dialog while it waits, then walks the
	// returned SOAP rows and shows the expired-version dialog for each row whose Disabled value is
	// not "false".
	class AsyncTask_ValidateVersion extends AsyncTask<Void, Void, SoapObject> {
		SoapObject result;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Cleared before the request starts, so a second build of the view while this runs
			// does not start another check.
			SplashActivity.fromsplash = 0;
			// The dialog is shown with an empty title and message, then its content is replaced by
			// progress_main. Being non-cancelable, it stays up until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(mactivity, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected SoapObject doInBackground(Void... arg0) {
			try {
				// Runs off the main thread; the fragment's own AsyncManager is used, so
				// onCreateView must have set manager first.
				result = manager.validateVersion(mactivity,
						SplashActivity.versionNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the call throws, the result field is still null, and onPostExecute only dismisses
			// the progress dialog.
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			// Dismissed before any parsing, so the dialog goes away even when the parsing below
			// throws.
			progressDialog.dismiss();
			SoapObject Soap1 = null, Soap3 = null, Soap4 = null;
			String Disabled = null,ResultMsg="";
			int RowCount = 0;
			try {

				// A null result or one with no properties ends here silently, with no dialog and
				// no toast.
				if (result != null) {
					RowCount = result.getPropertyCount();
					if (RowCount > 0) {
						// Get the First Table
						Soap1 = (SoapObject) result.getProperty(0);
						// Get the Second Node
						Soap1 = (SoapObject) Soap1.getProperty(1);
						// The node at index 0 of that second node holds one child per row, and
						// RowCount is reused to hold that row count.
						Soap3 = (SoapObject) Soap1.getProperty(0);
						RowCount = Soap3.getPropertyCount();
						for (int j = 0; j < RowCount; j++) {
							Soap4 = (SoapObject) Soap3.getProperty(j);
							Disabled = Soap4.getProperty("Disabled")
									.toString();
							
							ResultMsg=Soap4.getProperty("MessageText")
									.toString();
							
							System.out.println(""+ResultMsg);
							// Any Disabled value other than "false", ignoring case (for example
							// "true" or "1"), triggers the dialog. Two such rows show two dialogs.
							if (!Disabled.equalsIgnoreCase("false")) {
								
								String performAction = "version";
								
								CustomDialogClass customdialogclass = new CustomDialogClass(
										mactivity, "License Activate",
										"This version is expired.Please download new version.", R.drawable.logo1,
										performAction,"");
								customdialogclass.show();
								// Called after show() so that the dialog offers only its "version"
								// action, with no cancel button.
								CustomDialogClass.hideCancelButton();
							}
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// A node of an unexpected type or a missing property ends up here, and the
				// exception text is shown as a short toast.
				Toast.makeText(mactivity, "" + e, Toast.LENGTH_SHORT).show();

			}

		}

	}

}
