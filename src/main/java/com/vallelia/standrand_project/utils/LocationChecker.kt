/* Whether the phone can give a location: the GPS or the network provider is on. */
package com.vallelia.standrand_project.utils

import android.location.LocationManager

class LocationChecker(private val locationManager: LocationManager) {
    val isLocationEnabled: Boolean
        get() = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}
