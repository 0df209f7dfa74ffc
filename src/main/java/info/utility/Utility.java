/*
 * Two static checks: whether the device has a connected active network, and whether a name holds
 * only ASCII letters and spaces.
 */
package info.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

	/**
	 * True when the device reports a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * A name of letters and spaces only, not empty.
	 */
	public static boolean isValidName(String name) {
		// matches tests the whole string, and + needs one character, so "" fails while "  "
		// passes.
		return name != null && name.matches("[a-zA-Z ]+");
	}
}
