/*
 * Hosts the app's screens in frame_container and switches between them from a list of titles and
 * icons. The action bar's home button shows or hides the list. Picking an entry calls displayView,
 * which replaces the fragment, marks the entry, sets the title and hides the list again. On first
 * creation it opens the home entry, or the health record entry when BloodPressureActivity returns
 * with openfragment set to fragment3; pressing back asks whether to exit.
 */
package info.belledor.mydoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.dialog.CustomDialogClass;
import info.fragments.AbutUsFragment;
import info.fragments.ContactUsFragment;
import info.fragments.DisclaimerFragment;
import info.fragments.FeedBackFragment;
import info.fragments.HealthRecordFragment;
import info.fragments.HelpFragment;
import info.fragments.HomeFragment;
import info.fragments.MyProfileFragment;

/**
 * The main screen: a side menu, opened by the action bar's home button, that puts each of the
 * app's fragments into frame_container.
 */
public class MainActivity extends Activity {

	private ListView mDrawerList;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private MenuItem share;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTextColor(Color.WHITE);
				title.setTypeface(Typeface.DEFAULT_BOLD);
			}
		}

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// Icons are looked up by the same position as the titles, so nav_drawer_icons must be in
		// the same order as nav_drawer_items.
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, R.id.title, navMenuTitles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.icon)).setImageDrawable(navMenuIcons.getDrawable(position));
				return row;
			}
		});
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});

		// This runs only on a fresh start; when the activity is recreated, the fragment manager
		// puts back the fragment that was showing.
		if (savedInstanceState == null) {
			if ("fragment3".equals(getIntent().getStringExtra("openfragment"))) {
				displayView(2);
			} else {
				displayView(0);
			}
		}
	}

	/**
	 * Puts the fragment of the side menu's entry into frame_container and closes the menu.
	 */
	private void displayView(int position) {
		// position must be a valid index of navMenuTitles, since setTitle reads it. Position 0,
		// and any position not listed, shows HomeFragment.
		Fragment fragment;
		switch (position) {
		case 1:
			fragment = new MyProfileFragment();
			break;
		case 2:
			fragment = new HealthRecordFragment();
			break;
		case 3:
			fragment = new FeedBackFragment();
			break;
		case 4:
			fragment = new ContactUsFragment();
			break;
		case 5:
			fragment = new AbutUsFragment();
			break;
		case 6:
			fragment = new DisclaimerFragment();
			break;
		case 7:
			fragment = new HelpFragment();
			break;
		default:
			fragment = new HomeFragment();
			break;
		}
		// replace drops whatever fragment was in frame_container. Nothing is added to the back
		// stack, so back does not return to the previous entry but reaches onBackPressed.
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		mDrawerList.setItemChecked(position, true);
		setTitle(navMenuTitles[position]);
		mDrawerList.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		share = menu.findItem(R.id.action_share);
		share.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			mDrawerList.setVisibility(mDrawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		case R.id.action_settings:
			displayView(0);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; leaving is left to the dialog's "logout" action.
		CustomDialogClass customdialogclass = new CustomDialogClass(this, "Exit", "Do you want to exit ?",
				R.drawable.questionmark, "logout", "");
		customdialogclass.show();
	}
}
