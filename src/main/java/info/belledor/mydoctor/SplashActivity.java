/*
 * Starts the app. It stores the app's version name and, when one is available, the last known
 * location in static fields that other screens read. Then, if a network is present, it downloads
 * the lookup tables on a background thread before opening MainActivity. Without a network, or when
 * the download fails, it still opens MainActivity after showing a toast.
 */
package info.belledor.mydoctor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import info.asyncmanager.AsyncManager;
import info.utility.Utility;

/**
 * The launcher: reads the app's version and location, downloads the lookup tables into the local
 * database and opens the home screen.
 */
public class SplashActivity extends Activity {

	/**
	 * Base address of the app's web service; every screen builds its addresses on it. The default
	 * is the stand-in server on this machine.
	 */
	public static String DomainName = "http://localhost:8080/";

	public static String versionNumber = "";

	public static double Latitude, Longitude;

	/** Set to 1 when the home screen is opened from here, so that it checks the version once. */
	public static int fromsplash = 0;

	AsyncManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getActionBar().hide();

		manager = new AsyncManager();
		try {
			// If this fails, versionNumber stays "".
			versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		GPSTracker gpsTracker = new GPSTracker(this);
		// Without a fix, Latitude and Longitude keep their earlier values, 0.0 on a first start.
		if (gpsTracker.canGetLocation()) {
			Latitude = gpsTracker.getLatitude();
			Longitude = gpsTracker.getLongitude();
		}

		if (Utility.isNetworkAvailable(this)) {
			new SoapAsyncDownloadTables().execute();
		} else {
			Toast.makeText(this, "No internet connection available.", Toast.LENGTH_LONG).show();
			openMainActivity();
		}
	}

	/**
	 * finish removes the splash screen, so back from MainActivity does not return here.
	 */
	private void openMainActivity() {
		fromsplash = 1;
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private class SoapAsyncDownloadTables extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(SplashActivity.this, "", "");
			progressDialog.setContentView(R.layout.progress_main);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// This runs off the main thread because DownloadTables makes five web calls in turn. A
			// false result is shown as a toast but does not stop the app.
			return manager.DownloadTables(SplashActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean downloaded) {
			progressDialog.dismiss();
			if (!downloaded) {
				Toast.makeText(SplashActivity.this, "Webserver is temporarily down.", Toast.LENGTH_SHORT).show();
			}
			openMainActivity();
		}
	}
}
