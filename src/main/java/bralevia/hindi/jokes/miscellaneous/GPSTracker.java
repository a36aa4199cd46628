/*
 * Picks, across the enabled providers, the last known fix with the greatest time. Each getLatitude
 * or getLongitude call repeats that search, so two calls can read different fixes.
 */
package bralevia.hindi.jokes.miscellaneous;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known location from the LocationManager: the newest fix of the enabled
 * providers, or 0.0 where there is none.
 */
public class GPSTracker {
	private LocationManager locationManager;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	private Location getLocation() {
		Location location = null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null
						&& (location == null || last.getTime() > location.getTime()))
					location = last;
			}
		} catch (SecurityException e) {
			// Without location permission the search stops here and keeps whatever fix it already
			// found, possibly none, which the getters turn into 0.0.
			e.printStackTrace();
		}
		return location;
	}

	public double getLatitude() {
		Location location = getLocation();
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		Location location = getLocation();
		return location != null ? location.getLongitude() : 0.0;
	}
}
