/*
 * Turns Android connectivity state into the plain string labels declared below, so callers get a
 * list of names instead of platform objects. The wrapped ConnectivityManager is the only state,
 * set once in the constructor and read by every lookup. getCurrentNetworkTypes asks it for the
 * active network, getNetworkTypes fetches that network's capabilities, and getCapabilityTypes
 * turns them into labels. getActiveNetworkTypes builds a label from the older NetworkInfo type
 * code instead. Every path returns at least one label and uses NONE when nothing usable is
 * connected.
 */
package dev.sytetia.plus.connectivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Object used to help extract information about the current connection types
 */
public class ConnectivityHelper {
  /**
   * Labels placed in the returned lists; one list may hold several of them, but NONE and OTHER are
   * only ever added to an empty list.
   */
  static final String NONE = "none";
  static final String WIFI = "wifi";
  static final String MOBILE = "mobile";
  static final String ETHERNET = "ethernet";
  static final String BLUETOOTH = "bluetooth";
  static final String VPN = "vpn";
  static final String OTHER = "other";

  private final ConnectivityManager connectivityManager;

  public ConnectivityHelper(ConnectivityManager connectivityManager) {
    this.connectivityManager = connectivityManager;
  }

  /**
   * Returns a list of connection types for the current active network
   *
   * @return List of names
   */
  private List<String> getActiveNetworkTypes() {
    // Only one network is inspected here, so the list always holds exactly one label; a null or
    // disconnected info gives NONE.
    final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    List<String> types = new ArrayList();
    if (info != null && info.isConnected()) {
      int type = info.getType();
      // Several legacy type codes fold into one label, e.g. TYPE_MOBILE_DUN and TYPE_MOBILE_HIPRI
      // both give MOBILE, and any code not listed gives OTHER.
      switch (type) {
        case ConnectivityManager.TYPE_ETHERNET:
          types.add(ETHERNET);
          break;
        case ConnectivityManager.TYPE_MOBILE:
        case ConnectivityManager.TYPE_MOBILE_DUN:
        case ConnectivityManager.TYPE_MOBILE_HIPRI:
          types.add(MOBILE);
          break;
        // Wi-Max
        case 6:
        // Case 6 falls through to here, so both codes produce WIFI.
        case ConnectivityManager.TYPE_WIFI:
          types.add(WIFI);
          break;
        case ConnectivityManager.TYPE_BLUETOOTH:
          types.add(BLUETOOTH);
          break;
        case ConnectivityManager.TYPE_VPN:
          types.add(VPN);
          break;
        default:
          types.add(OTHER);
      }
    } else {
      types.add(NONE);
    }
    return types;
  }

  /**
   * Returns a list of connection types for an android network object
   *
   * @param network - The target network
   * @return list of connection types
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  List<String> getNetworkTypes(Network network) {
    // A null capabilities result is handled by getCapabilityTypes, which returns NONE for it.
    return getCapabilityTypes(connectivityManager.getNetworkCapabilities(network));
  }

  /**
   * Generates a list of connection types from a network capabilities instance.
   *
   * @param capabilities - The target network capabilities instance
   * @return list of connection type names
   */
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  List<String> getCapabilityTypes(NetworkCapabilities capabilities) {
    List<String> types = new ArrayList();
    // Without the INTERNET capability the network counts as NONE even when a transport is present,
    // so a Wi-Fi link lacking internet returns just [none].
    if (capabilities == null
        || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
      types.add(NONE);
    } else {
      // Transports are checked independently and appended in a fixed order (wifi, ethernet, vpn,
      // mobile, bluetooth), so a VPN running over Wi-Fi yields [wifi, vpn].
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
          || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
        types.add(WIFI);
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
        types.add(ETHERNET);
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
        types.add(VPN);
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
        types.add(MOBILE);
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
        types.add(BLUETOOTH);
      }
      // INTERNET is already confirmed on this branch, so an internet network with none of the
      // listed transports returns [other].
      if (types.isEmpty() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
        types.add(OTHER);
      }
      // Keeps the result from ever being empty.
      if (types.isEmpty()) {
        types.add(NONE);
      }
    }
    return types;
  }

  /**
   * Returns the current connectivity manager exposed by the Android runtime
   */
  public ConnectivityManager getConnectivityManager() {
    return connectivityManager;
  }

  /**
   * Returns a list of connection types for the active network.
   *
   * @return the list of connection type names
   */
  List<String> getCurrentNetworkTypes() {
    // Goes through the capability-based path rather than getActiveNetworkTypes, so the labels can
    // combine several transports.
    return getNetworkTypes(connectivityManager.getActiveNetwork());
  }
}
