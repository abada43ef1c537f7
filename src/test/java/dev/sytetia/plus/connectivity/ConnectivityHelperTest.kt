/*
 * Tests how ConnectivityHelper names networks, using NetworkCapabilities built by Robolectric and
 * set on the shadow ConnectivityManager. capabilities() builds one with or without the internet
 * capability and with any transports. The tests then read currentNetworkTypes for the active
 * network, or pass a capabilities object straight to getCapabilityTypes.
 */
package dev.sytetia.plus.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ConnectivityHelperTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val helper = ConnectivityHelper(manager)

    /**
     * With internet false, NET_CAPABILITY_INTERNET stays off, and that is what makes a network
     * read "none" below even when it has a transport.
     */
    private fun capabilities(internet: Boolean, vararg transports: Int) = ShadowNetworkCapabilities.newInstance().also {
        val shadow = shadowOf(it)
        if (internet) shadow.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        transports.forEach { transport -> shadow.addTransportType(transport) }
    }

    @Test
    fun thePhonesNetworkIsNamedByItsTransport() {
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities(true, NetworkCapabilities.TRANSPORT_WIFI))
        assertEquals(listOf("wifi"), helper.currentNetworkTypes)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities(true, NetworkCapabilities.TRANSPORT_CELLULAR,
            NetworkCapabilities.TRANSPORT_VPN))
        // Cellular and VPN, added in that order, come back as "vpn" then "mobile", and the
        // assertion fixes that order.
        assertEquals(listOf("vpn", "mobile"), helper.currentNetworkTypes)
    }

    @Test
    fun noInternetIsNoneAndAnUnknownTransportIsOther() {
        // A null capabilities object also reads "none".
        assertEquals(listOf("none"), helper.getCapabilityTypes(null))
        assertEquals(listOf("none"), helper.getCapabilityTypes(capabilities(false, NetworkCapabilities.TRANSPORT_WIFI)))
        // A transport the helper does not name, here LOWPAN, is reported as "other".
        assertEquals(listOf("other"), helper.getCapabilityTypes(capabilities(true, NetworkCapabilities.TRANSPORT_LOWPAN)))
    }
}
