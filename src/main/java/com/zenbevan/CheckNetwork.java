/*
 * Reports whether any WiFi or mobile network is connected, by scanning every NetworkInfo the
 * ConnectivityManager returns.
 */
package com.zenbevan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

	public static boolean haveNetworkConnection(Context context) {

		boolean HaveConnectedWifi = false;
		boolean HaveConnectedMobile = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo [] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				// Type names are matched ignoring case; other network types never count.
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected())
						HaveConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected())
						HaveConnectedMobile = true;
			}
		} catch (Exception e) {
			// Any failure, including a null context, is printed and yields false.
			System.err.println(e.toString());
			return false;
		}
		return HaveConnectedWifi || HaveConnectedMobile;
	}

}
