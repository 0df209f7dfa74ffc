/*
 * Lets the user pick one value of a list type, which arrives in the "flagSerachList" extra, by
 * running a remote search and choosing from the results. Tapping the search icon starts
 * SoapAsyncDownloadTables with the list type and the entered text. Its background step builds a
 * comma-joined parameter, adding a stored city or speciality from the local Options table for some
 * types, and calls AsyncManager.getList. onPostExecute walks the SOAP response into
 * searchCriteriaList, clears the search box and rebinds the adapter, after which typing filters
 * that list locally. Choosing an item, pressing back or using the home or settings menu starts
 * MainActivity with the list type and the item, then finishes this activity.
 */
package info.belledor.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import info.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ListActivity extends Activity {

	private ListView listview;
	ArrayAdapter<String> adapter;
	/**
	 * Backing data for the adapter; onPostExecute refills this same list in place, with "None" as
	 * its first entry.
	 */
	List<String> searchCriteriaList;
	EditText inputSearch;
	String listType, selecteditem;
	/**
	 * Opened and closed around each single lookup inside doInBackground.
	 */
	DatabaseHelper dbhelper;
	LinearLayout mListCointainer, mMessageCointainer;
	Button mClearTextButton;
	ImageView mSearchIcon;
	/**
	 * Text captured when the search icon is tapped and passed to the task as its second parameter.
	 */
	String strSearchEnteredText;
	AsyncManager manager;
	MenuItem share;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbar_background));

		// Looks up the platform action bar title view by resource name; a result of 0 means it was
		// not found, so the styling is skipped.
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
		searchCriteriaList = new ArrayList<String>();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			listType = (String) bundle.get("flagSerachList");
			String ActionTitle = "";
			// "keyword" is shown as "Symptoms", and other types are used as they are, e.g.
			// "Doctor" gives the title "Select Doctor".
			if (listType.equalsIgnoreCase("keyword")) {
				ActionTitle = "Symptoms";
			} else {
				ActionTitle = listType;
			}
			setTitle("Select " + ActionTitle);
		}

		listview = (ListView) findViewById(R.id.list_view);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		mSearchIcon = (ImageView) findViewById(R.id.search_image);
		mListCointainer = (LinearLayout) findViewById(R.id.search_list_cointainer);
		mMessageCointainer = (LinearLayout) findViewById(R.id.list_no_record_cointainer);
		mClearTextButton = (Button) findViewById(R.id.clear_txt_Prise);

		mClearTextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Setting the text fires the TextWatcher, which resets the adapter filter to the
				// full list.
				inputSearch.setText("");
				mClearTextButton.setVisibility(View.GONE);

			}
		});
		/**
		 * Item Click listener
		 * */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			String listitem;

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the part before the first comma is passed back, e.g. "Pune, MH" gives
				// "Pune".
				String item = listview.getItemAtPosition(position)
						.toString();
				if (item.contains(",")) {
					listitem = item.split(",")[0];
				} else {
					listitem = item;
				}

				Intent intent = new Intent(ListActivity.this,
						MainActivity.class);
				intent.putExtra("listtype", listType);
				intent.putExtra("seleceditem", listitem);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so back from MainActivity
				// does not return here.
				finish();

			}
		});
		mSearchIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				strSearchEnteredText = inputSearch.getText().toString();

				// Blank text sends no request and only shows a toast.
				if (inputSearch.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(ListActivity.this,
							"Please enter search text.", Toast.LENGTH_LONG)
							.show();
				} else {
					// Check network connection
					if (Utility.isNetworkAvailable(ListActivity.this)) {
						SoapAsyncDownloadTables asynact = new SoapAsyncDownloadTables();
						// From Honeycomb on, plain execute runs tasks one at a time on a single
						// thread; the thread pool executor lets this search run alongside other
						// tasks.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							asynact.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
											listType, strSearchEnteredText });
						} else {
							asynact.execute(listType, strSearchEnteredText);
						}
					} else {

						Toast.makeText(ListActivity.this,
								"No internet connection available.",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		inputSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {

				try {
					// Before the first search the adapter is null and there is nothing to filter.
					if (adapter != null) {
						// ArrayAdapter filtering runs asynchronously and keeps items matching the
						// typed text as a prefix.
						adapter.getFilter().filter(cs);
					}

					if (inputSearch.getText().toString()
							.equalsIgnoreCase("")) {
						mClearTextButton.setVisibility(View.GONE);
					} else {
						mClearTextButton.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

				// beforeTextChanged sees the old text, so here the button reflects the previous
				// contents until onTextChanged updates it.
				if (inputSearch.getText().toString().equalsIgnoreCase("")) {
					mClearTextButton.setVisibility(View.GONE);
				} else {
					mClearTextButton.setVisibility(View.VISIBLE);
				}

			}

			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The share action from the main menu resource is hidden on this screen.
		share = menu.findItem(R.id.action_share);
		share.setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent mainintent = new Intent(this, MainActivity.class);
			mainintent.putExtra("seleceditem", selecteditem);
			mainintent.putExtra("listtype", listType);
			startActivity(mainintent);
			finish();
			break;

		// Settings leads back to MainActivity exactly like the home button.
		case R.id.action_settings:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("seleceditem", selecteditem);
			intent.putExtra("listtype", listType);
			startActivity(intent);
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("seleceditem", selecteditem);
		intent.putExtra("listtype", listType);
		startActivity(intent);
		finish();
		// Back starts a new MainActivity carrying the current list type instead of only leaving
		// this screen.
		super.onBackPressed();

	}

	public void setAdapter() {

		System.out.println("searchlist" + searchCriteriaList);
		// A new adapter wraps the same list instance each time, showing each entry in the
		// product_name view of list_item.
		adapter = new ArrayAdapter<String>(this, R.layout.list_item,
				R.id.product_name, searchCriteriaList);
		listview.setAdapter(adapter);
		// Hidden because onPostExecute has just cleared the search text.
		mClearTextButton.setVisibility(View.GONE);
	}

	private class SoapAsyncDownloadTables extends
			AsyncTask<String, Void, SoapObject> {

		SoapObject response;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			mListCointainer.setVisibility(View.VISIBLE);
			mMessageCointainer.setVisibility(View.GONE);
			// The dialog cannot be cancelled, so input is blocked until onPostExecute dismisses
			// it.
			progressDialog = ProgressDialog.show(ListActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected SoapObject doInBackground(String... params) {
			try {
				String strSpeciality = "";
				String strCityId = "";
				String strItemName = params[0];
				String strSearchText = params[1];
				// The literal two-quote string serves as the empty placeholder inside the
				// parameter string.
				String strCondition = "''";

				if (strSearchText.equalsIgnoreCase("")) {
					strSearchText = "''";
				}

				// These types keep the placeholder condition.
				if (strItemName.equalsIgnoreCase("Doctor")
						|| strItemName.equalsIgnoreCase("Hospital")
						|| strItemName.equalsIgnoreCase("City")
						|| strItemName.equalsIgnoreCase("Speciality")) {

					strCondition = "''";
				}

				// Area searches are narrowed by the stored City option; "None" or blank leaves the
				// placeholder.
				if (strItemName.equalsIgnoreCase("Area")) {
					dbhelper = new DatabaseHelper(ListActivity.this);
					strCityId = dbhelper
							.GetSingleValue("Select Value FROM Options where Name='City' ");
					dbhelper.CloseDB();
					if (strCityId.equalsIgnoreCase("None")
							|| strCityId.equalsIgnoreCase("")) {
						strCondition = "''";
					} else {
						strCondition = strCityId;
					}
				}

				// Keyword searches are narrowed the same way by the stored Speciality option.
				if (strItemName.equalsIgnoreCase("Keyword")) {
					dbhelper = new DatabaseHelper(ListActivity.this);
					strSpeciality = dbhelper
							.GetSingleValue("Select Value FROM Options where Name='Speciality' ");
					dbhelper.CloseDB();
					if (strSpeciality.equalsIgnoreCase("None")
							|| strSpeciality.equalsIgnoreCase("")) {
						strCondition = "''";
					} else {
						strCondition = strSpeciality;
					}
				}

				// Example: type "Area", text "bay" and stored city "12" give "Area,bay,12"; with
				// no city they give "Area,bay,''".
				String strParameter = strItemName + "," + strSearchText + ","
						+ strCondition;
				response = manager.getList(ListActivity.this, strParameter);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays null if the request threw, and onPostExecute then shows the no-record message.
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			progressDialog.dismiss();
			try {
				int RowCount = 0;
				if (result != null) {
					// Rows sit at property 0, then property 1, then property 0 of the response; a
					// missing level throws and lands in the catch, which shows the no-record
					// message.
					RowCount = result.getPropertyCount();
					if (RowCount > 0) {
						SoapObject Soap1 = (SoapObject) result.getProperty(0);
						SoapObject Soap2 = (SoapObject) Soap1.getProperty(1);
						SoapObject Soap3 = (SoapObject) Soap2.getProperty(0);
						RowCount = Soap3.getPropertyCount();
						String Name = "";

						searchCriteriaList.clear();

						// "None" comes first, so the user can choose no value.
						searchCriteriaList.add("None");

						for (int i = 0; i < RowCount; i++) {
							SoapObject Soap4 = (SoapObject) Soap3.getProperty(i);
							// The row field depends on the list type: DoctorName, HospitalName, or
							// Name for every other type.
							if (listType.equalsIgnoreCase("Doctor")) {
								Name = Soap4.getProperty("DoctorName").toString();
							} else if (listType.equalsIgnoreCase("Hospital")) {
								Name = Soap4.getProperty("HospitalName")
										.toString();
							} else {
								Name = Soap4.getProperty("Name").toString();
							}
							Name = Name.trim();
							// ksoap2 renders an empty element as "anyType{}"; it becomes an empty
							// string, so a blank row is still added.
							if (Name.equals("anyType{}")) {
								Name = "";
							}
							searchCriteriaList.add(Name);

							System.out.println("searchlist" + searchCriteriaList);
						}

					} else {
						mListCointainer.setVisibility(View.GONE);
						mMessageCointainer.setVisibility(View.VISIBLE);
						// Hides the soft keyboard while the no-record message is shown.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(inputSearch.getWindowToken(),
								0);
					}
				} else {
					mListCointainer.setVisibility(View.GONE);
					mMessageCointainer.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListCointainer.setVisibility(View.GONE);
				mMessageCointainer.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
			}
			// This fires onTextChanged, which filters the old adapter; setAdapter then replaces it
			// and hides the clear button.
			inputSearch.setText("");
			// Runs for every outcome, so after an empty or failed response the list shows whatever
			// searchCriteriaList still holds.
			setAdapter();
		}
	}
}
