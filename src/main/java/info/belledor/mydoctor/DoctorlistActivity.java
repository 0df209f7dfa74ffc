/*
 * Shows one page of doctor search results from a SOAP service, built from the search options saved
 * in the local database. onCreate reads those options, turns each into a quoted literal or an
 * empty literal, and starts SoapAsyncGetDoctorList for the page in the static listcount. The task
 * clears seven parallel lists, sends one comma-joined parameter string, then fills the lists row
 * by row and binds them to CustomList. The previous/next buttons change listcount and run a new
 * task, and tapping a row stores its id in the static doctorID before opening
 * DoctorDetailsActivity.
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
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.databasehelper.DatabaseHelper;
import info.fragments.HomeFragment;
import info.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class DoctorlistActivity extends Activity implements View.OnClickListener
{
	ListView list;
	/**
	 * Static, so it is shared by every instance; this class only resets it to 0 when a row is
	 * tapped.
	 */
	static int flag=0;
	double lat,lng;
	/**
	 * RefRequestID ends up holding the last nonzero ResultCode seen in a response; HospitalID is 0
	 * when no hospital option is set.
	 */
	public static int HospitalID,RefRequestID;
	/**
	 * Static so that the tapped doctor's id outlives this activity, which finishes right after
	 * setting it.
	 */
	public static int doctorID;
	String latitude;
	String selecteditem="";
	String listType="";
	String longitude;
	String strCity;
	String strDoctorName;
	int specialityId;
	private MenuItem share;
	String strspeciality;
	int KeywordID;
	String strKeyword;
	String strHospital;
	String strArea;
	LinearLayout mMainLayout,mNoResultLayout,mBottomLayout;
	TextView mMessageText;
	/**
	 * Zero-based page index sent as the last request parameter; being static, it keeps its value
	 * when the activity is recreated.
	 */
	public static int listcount=0;
	Button mListLeftClick,mListRightClick;
	/**
	 * These seven lists stay index-aligned: each accepted row adds exactly one entry to every
	 * list, so a list position maps straight to a doctor id.
	 */
	List<Integer>listDoctorId;
	List<String>listmatchpolicy;
	List<String>listDoctorName;
	List<String>listDoctorArea;
	List<String>listDoctorqualification;
	List<String>listExperience;
	List<String>listSpeciality;
	DatabaseHelper dbhelper;
	AsyncManager manager;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorlist);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		// getIdentifier returns 0 when the system has no such id, so the title is styled only when
		// the view exists.
		int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTextColor(Color.WHITE);
				title.setTypeface(Typeface.DEFAULT_BOLD);
			}
		}


		listDoctorName = new ArrayList<String>();
		listDoctorArea = new ArrayList<String>();
		listDoctorqualification = new ArrayList<String>();
		listExperience = new ArrayList<String>();
		listDoctorId = new ArrayList<Integer>();
		listSpeciality = new ArrayList<String>();
		listmatchpolicy = new ArrayList<String>();
		manager = new AsyncManager();
		mMessageText = (TextView)findViewById(R.id.message_text);
		mBottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		mListLeftClick = (Button)findViewById(R.id.list_left_click);
		mListRightClick = (Button)findViewById(R.id.list_right_click);
		dbhelper = new DatabaseHelper(this);
		mListLeftClick.setOnClickListener(this);
		mListRightClick.setOnClickListener(this);

		// An empty option value means the user did not set it; it is mapped to "None" below.
		strDoctorName = dbhelper.GetSingleValue("Select Value FROM Options where Name='DoctorName' ");
		strCity = dbhelper.GetSingleValue("Select Value FROM Options where Name='City' ");
		strspeciality = dbhelper.GetSingleValue("Select Value FROM Options where Name='Speciality' ");
		strKeyword = dbhelper.GetSingleValue("Select Value FROM Options where Name='Keyword' ");
		strHospital = dbhelper.GetSingleValue("Select Value FROM Options where Name='HospitalName' ");
		strArea = dbhelper.GetSingleValue("Select Value FROM Options where Name='Area' ");
		// Mapping empty values to "None" lets the id lookups and the quoting step below treat an
		// unset option and an explicit "None" the same way.
		if(strspeciality.equalsIgnoreCase(""))
			strspeciality="None";
		if(strKeyword.equalsIgnoreCase(""))
			strKeyword="None";
		if(strHospital.equalsIgnoreCase(""))
			strHospital="None";
		if(strArea.equalsIgnoreCase(""))
			strArea="None";
		if(strCity.equalsIgnoreCase(""))
			strCity="None";
		// Single quotes are doubled so the names stay inside the SQL string literals
		specialityId = Integer.parseInt(dbhelper.GetSingleValue("Select SpecialityId FROM Speciality where Name='"+strspeciality.replace("'", "''")+"' "));
		KeywordID = Integer.parseInt(dbhelper.GetSingleValue("Select KeywordsId FROM Keywords where Name='"+strKeyword.replace("'", "''")+"' "));
		HospitalID =Integer.parseInt(dbhelper.GetSingleValue("Select HospitalId FROM Hospital where Name='"+strHospital.replace("'", "''")+"' "));
		// The database is closed before any network work starts; onPostExecute opens its own
		// helper for each result row.
		dbhelper.CloseDB();
		lat =  HomeFragment.Latitude;
		lng = HomeFragment.Longitude;
		// "None" becomes the empty SQL literal '' and any other value is quoted, so O'Neil becomes
		// 'O''Neil'.
		if(strDoctorName.equalsIgnoreCase("None"))
			strDoctorName="''";
		else
			strDoctorName=quoteLiteral(strDoctorName);
		if(strCity.equalsIgnoreCase("None"))
			strCity="''";
		else
			strCity=quoteLiteral(strCity);
		if(strspeciality.equalsIgnoreCase("None"))
		{
			strspeciality="''";
			specialityId = 0;
		}
		else
			strspeciality=quoteLiteral(strspeciality);
		if(strKeyword.equalsIgnoreCase("None"))
		{
			strKeyword="''";
			KeywordID = 0;
		}
		else
			strKeyword=quoteLiteral(strKeyword);
		if(strHospital.equalsIgnoreCase("None"))
		{
			strHospital="''";
			HospitalID = 0;
		}
		else
			strHospital=quoteLiteral(strHospital);
		if(strArea.equalsIgnoreCase("None"))
			strArea="''";
		else
			strArea=quoteLiteral(strArea);

		// These fields are only ever set to "" here; doInBackground declares locals with the same
		// names, and those locals are what gets sent.
		if(lat == 0.0)
		{
			latitude = "";
		}
		if(lng == 0.0)
		{
			longitude = "";
		}
		list = (ListView) findViewById(R.id.list);
		mMainLayout = (LinearLayout) findViewById(R.id.list_cointainer);
		mNoResultLayout = (LinearLayout)findViewById(R.id.no_result_cointainer);
		// Without a connection no task runs, and the no-result layout shows the message instead.
		if(Utility.isNetworkAvailable(this))
		{
			SoapAsyncGetDoctorList task = new SoapAsyncGetDoctorList();
			// From Honeycomb on, plain execute uses a serial executor, so the thread pool is
			// requested explicitly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,""+listcount);
			else
				task.execute(""+listcount);
		}
		else
		{
			Toast.makeText(this, "No internet connection available.", Toast.LENGTH_LONG).show();
			mMainLayout.setVisibility(View.GONE);
			mNoResultLayout.setVisibility(View.VISIBLE);
			mMessageText.setText("No Internet Connection.");
		}
	}
	/**
	 * Doubles every single quote and wraps the result in quotes, so Dr's becomes 'Dr''s'.
	 */
	private static String quoteLiteral(String value)
	{
		return "'"+value.replace("'", "''")+"'";
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The share item from the shared menu resource is hidden on this screen.
		share = menu.findItem(R.id.action_share);
		share.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Both handled items reopen MainActivity with the same extras; selecteditem and listType
		// are never changed from "" in this class.
		switch (item.getItemId()) 
		{
		case R.id.action_settings:
			Intent intent=new Intent(DoctorlistActivity.this,MainActivity.class);
			intent.putExtra("seleceditem", selecteditem);
			intent.putExtra("listtype", listType);
			intent.putExtra("openfragment", "fragment");
			startActivity(intent);
			finish();
			break;
		case android.R.id.home:
			Intent mainintent=new Intent(DoctorlistActivity.this,MainActivity.class);
			// CLEAR_TOP brings back an existing MainActivity in the task instead of stacking a new
			// one above it.
			mainintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainintent.putExtra("seleceditem", selecteditem);
			mainintent.putExtra("listtype", listType);
			mainintent.putExtra("openfragment", "fragment");
			startActivity(mainintent);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}	
		return true;
	}
	@Override
	public void onBackPressed()
	{
		// MainActivity is started and this activity finished before super runs, so back always
		// lands on MainActivity with the fragment extras.
		Intent intent=new Intent(DoctorlistActivity.this,MainActivity.class);
		intent.putExtra("seleceditem", selecteditem);
		intent.putExtra("listtype", listType);
		intent.putExtra("openfragment", "fragment");
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

	private void setAdapter()
	{
		try
		{
			// The adapter gets the same list objects that the next task clears and refills.
			CustomList adapter = new CustomList(this,listDoctorName,listDoctorArea,listDoctorqualification,listExperience,listDoctorId,listSpeciality,listmatchpolicy);
			list.setAdapter(adapter);
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@SuppressLint("ShowToast")
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id)
			{
				// position indexes listDoctorId because the lists are aligned with the adapter
				// rows.
				doctorID=listDoctorId.get(position);
				flag=0;
				Intent intent=new Intent(DoctorlistActivity.this,DoctorDetailsActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}


	/**
	 * Takes the page index as a string and yields the raw SOAP response, or null when the request
	 * failed.
	 */
	private class SoapAsyncGetDoctorList extends AsyncTask<String, Void, SoapObject>  
	{
		ProgressDialog progressDialog;
		String ResultMsg = null,qualification,speciality,experience,DoctorName,Area,city,matchpolicy;
		int DoctorID,ResultCode=0;
		String requestParametersString;
		SoapObject response;

		@Override
		protected void onPreExecute()
		{
			// The dialog cannot be cancelled, so the screen is blocked until onPostExecute
			// dismisses it.
			progressDialog = ProgressDialog.show(DoctorlistActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Clearing before each fetch makes a new page replace the old rows instead of being
			// appended to them.
			listDoctorName.clear();
			listDoctorArea.clear();
			listDoctorqualification.clear();
			listExperience.clear();
			listSpeciality.clear();
			listDoctorId.clear();
			listmatchpolicy.clear();
		}

		@Override
		protected SoapObject doInBackground(String... urls)
		{
			
			try
			{
				String pageIndex = urls[0];
				String latitude;
				String Longitude;
				
				// Coordinates come from HomeFragment only when IsNearMeEnabled is 1, and from
				// SplashActivity otherwise.
				if(HomeFragment.IsNearMeEnabled == 1)
				{
					latitude  ="" + HomeFragment.Latitude;
					Longitude = "" + HomeFragment.Longitude;
				
				}
				else
				{
					latitude  ="" + SplashActivity.Latitude;
					Longitude = "" + SplashActivity.Longitude;
				
				}
				// Trimming removes outer spaces only; the value is already a quoted literal at
				// this point.
				strDoctorName = strDoctorName.trim();
				
				// Fields are already quoted literals, so only the coordinates are quoted here;
				// IsNearMeEnabled and the page index go unquoted. With no doctor name, Cardiology
				// and page 0 this starts "'','Cardiology'," and ends ",0".
				requestParametersString = strDoctorName+","+strspeciality+","+strKeyword+","+strHospital+","+strCity+","+strArea+",'"+latitude+"','"+Longitude+"',"+HomeFragment.IsNearMeEnabled+","+pageIndex;
				// If anything throws, response stays null and onPostExecute shows the no-result
				// layout.
				response = manager.getSearchDoctorList(DoctorlistActivity.this, requestParametersString);
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
			return response;

		}
		protected void onPostExecute(SoapObject result)
		{
			progressDialog.dismiss();
			int RowCount;
			try
			{
				if(result != null)
				{
					RowCount=result.getPropertyCount();
					if(RowCount>0)
					{
						// The rows sit three levels down: property 0, then its property 1, then
						// that object's property 0, whose children are the rows.
						SoapObject Soap1 = (SoapObject)result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
						// RowCount now counts result rows, and the paging check below uses this
						// value, not the top-level count.
						RowCount=Soap3.getPropertyCount();
						for(int i=0;i<RowCount;i++)
						{
							SoapObject Soap4=(SoapObject)Soap3.getProperty(i);
							ResultMsg=Soap4.getProperty("ResultMsg").toString();
							ResultCode=Integer.parseInt(Soap4.getProperty("ResultCode").toString());
							System.out.println("ResultCode :"+ResultCode);
							// ksoap2 renders an empty element as anyType{}, so such values are
							// turned into empty strings.
							if(ResultMsg.equals("anyType{}"))
								ResultMsg="";
							// A nonzero ResultCode marks a real row and is saved as the request
							// id; a zero code switches to the no-result layout without adding a
							// row.
							if(ResultCode!=0)
							{
								RefRequestID=ResultCode;
								DoctorID=Integer.parseInt(Soap4.getProperty("DoctorID").toString());
								DoctorName=Soap4.getProperty("DoctorName").toString();
								Area=Soap4.getProperty("Area").toString();
								qualification=Soap4.getProperty("Qualification").toString();
								experience=Soap4.getProperty("Experience").toString();
								speciality =Soap4.getProperty("SpecialityList").toString();
								city=Soap4.getProperty("City").toString();
								matchpolicy=Soap4.getProperty("MatchPolicy").toString();
								// A helper is opened and closed for each row so the saved result
								// code is written at once.
								dbhelper = new DatabaseHelper(DoctorlistActivity.this);
								dbhelper.UpdateSavedResultcode(""+RefRequestID);
								dbhelper.CloseDB();
								if(DoctorName.equals("anyType{}"))
									DoctorName="";
								if(Area.equals("anyType{}"))
									Area="";
								if(qualification.equals("anyType{}"))
									qualification="";
								if(experience.equals("anyType{}"))
									experience="";
								if(speciality.equals("anyType{}"))
									speciality="";
								if(city.equals("anyType{}"))
									city="";
								if(matchpolicy.equals("anyType{}"))
									matchpolicy="";
								// Area and city are joined, so Baner and Pune give "Baner, Pune";
								// an empty city still leaves the trailing comma.
								Area=Area+", "+city;
								listDoctorId.add(DoctorID);
								listDoctorName.add(DoctorName);
								listDoctorArea.add(Area);
								listExperience.add(experience);
								listDoctorqualification.add(qualification);
								listSpeciality.add(speciality);
								listmatchpolicy.add(matchpolicy);
							}
							else
							{
								mMainLayout.setVisibility(View.GONE);
								mNoResultLayout.setVisibility(View.VISIBLE);
							}
						}
						setAdapter();
						// A page with fewer than 100 rows is taken to be the last one: 37 rows
						// hides the next button, while 100 rows keeps it visible.
						if(RowCount<100)
							mListRightClick.setVisibility(View.GONE);
						else
							mListRightClick.setVisibility(View.VISIBLE);
						// Hiding the previous button on page 0 keeps the UI from asking for a
						// negative page.
						if(listcount==0)
							mListLeftClick.setVisibility(View.GONE);
						else
							mListLeftClick.setVisibility(View.VISIBLE);
						mBottomLayout.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// A null response means the request failed, so no list or paging buttons are
					// shown.
					mMainLayout.setVisibility(View.GONE);
					mNoResultLayout.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e) 
			{
				System.out.println("Search Result :"+e);
				mMainLayout.setVisibility(View.GONE);
				mNoResultLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.list_left_click:
			// Each click changes the shared page index first and then starts a fresh task, since
			// an AsyncTask instance can only be executed once.
			listcount--;
			SoapAsyncGetDoctorList task = new SoapAsyncGetDoctorList();
			task.execute(""+listcount);
			break;
		case R.id.list_right_click:
			listcount++;
			SoapAsyncGetDoctorList task1 = new SoapAsyncGetDoctorList();
			task1.execute(""+listcount);
			break;
		default:
			break;
		}
	}
}
