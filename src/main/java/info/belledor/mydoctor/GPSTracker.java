/*
 * Reads a single location for the app. The constructor asks Android's LocationManager for the last
 * known fix, GPS first and network second, and keeps its latitude and longitude for the getters,
 * with canGetLocation telling whether a fix was found. Nothing listens for updates, so the values
 * are those from construction or from the last getLocation call.
 */
package info.belledor.mydoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known location from the GPS provider, or from the
 * network provider when GPS has none.
 */
public class GPSTracker {

	private final Context mContext;
	private Location location;
	private double latitude;
	private double longitude;
	private boolean canGetLocation = false;

	public GPSTracker(Context context) {
		mContext = context;
		getLocation();
	}

	public Location getLocation() {
		try {
			LocationManager locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null) {
				boolean isGPSEnabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean isNetworkEnabled = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				// The network provider is asked only when GPS is off or has no stored fix.
				if (isGPSEnabled) {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (location == null && isNetworkEnabled) {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}
		} catch (SecurityException e) {
			// location permission not granted
			e.printStackTrace();
		}
		// With no fix, latitude and longitude keep their last values (0.0 at first) and
		// canGetLocation is left unchanged, so callers check it before reading them.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			canGetLocation = true;
		}
		return location;
	}

	/** True when a location was obtained. */
	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Asks whether to open the location settings. */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog
				.setMessage("Location is not available. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This opens the system's location source settings; nothing reads the
						// location again when the user returns.
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						mContext.startActivity(intent);
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.show();
	}
}
