/*
 * Classifies the device's active network into a connection state, a proxy flag and an access-point
 * kind, kept in static fields shared by every caller. updateNetworkState reads ConnectivityManager
 * and overwrites these fields, and isConnected refreshes them through the application instance
 * before reading them. Any exception, including having no active network, resets all three fields
 * to disconnected, no proxy and UNKNOWN.
 */
package com.torvetra.privacy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvetra.privacy.LauncherApplication;

public class ProtocolUtil {

  public enum APN {
    UNKNOWN, WIFI, CMWAP, UNIWAP, CTWAP, CMNET, UNINET, CTNET, INTERNET, GPRS, WONET, WOWAP
  }

  public enum ProxyState {
    YES, NO
  }

  public enum NetworkState {
    CONNECTED, DISCONNECTED, UNKNOWN
  }


  /**
   * All three fields stay null until the first updateNetworkState call, so getNetworkState returns
   * null before then.
   */
  private static NetworkState networkState;
  private static ProxyState proxyState;
  private static ProtocolUtil.APN apn;

  public static void updateNetworkState(Context context) {
    try {
      ConnectivityManager cm = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo workingNetworkInfo = cm.getActiveNetworkInfo();
      if (workingNetworkInfo == null) {
        throw new Exception("Network State Disconnected.");
      } else if (workingNetworkInfo.getState() == NetworkInfo.State.CONNECTED
          || workingNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
        networkState = NetworkState.CONNECTED;

        // Types 1 and 0 are ConnectivityManager's Wi-Fi and mobile types; any other type leaves
        // proxyState and apn as the previous call set them.
        if (workingNetworkInfo.getType() == 1) {
          proxyState = ProxyState.NO;
          apn = ProtocolUtil.APN.WIFI;
        } else if (workingNetworkInfo.getType() == 0) {
          String subTypeName = workingNetworkInfo.getSubtypeName();
          // Only these 2G subtypes look at the access-point name; any other mobile subtype, such
          // as LTE, is treated as WONET without a proxy.
          if (("EDGE".equals(subTypeName)) || ("2G".equals(subTypeName))
              || ("GPRS".equals(subTypeName))) {
            String extraInfo = workingNetworkInfo.getExtraInfo();
            // Returns with networkState already CONNECTED but with proxyState and apn unchanged.
            if (extraInfo == null) {
              return;
            }
            ProtocolUtil.APN tmpApn;
            if("3GNET".equalsIgnoreCase(extraInfo)){
              proxyState = ProxyState.NO;
              apn = ProtocolUtil.APN.WONET;
            }else{
              tmpApn = null;
              try {
                // The access-point name is matched case-insensitively, so "cmwap" becomes CMWAP
                // and sets the proxy flag. An unknown name leaves tmpApn null, and a name that
                // matches none of the branches below keeps the previous values.
                tmpApn = ProtocolUtil.APN.valueOf(extraInfo.toUpperCase());
              } catch (Exception exceptin) {

              }
              if ((tmpApn == ProtocolUtil.APN.CMWAP) || (tmpApn == ProtocolUtil.APN.UNIWAP)
                  || (tmpApn == ProtocolUtil.APN.CTWAP)) {
                proxyState = ProxyState.YES;
                apn = tmpApn;
              } else if ((tmpApn == ProtocolUtil.APN.CMNET) || (tmpApn == ProtocolUtil.APN.UNINET)
                  || (tmpApn == ProtocolUtil.APN.CTNET)) {
                proxyState = ProxyState.NO;
                apn = tmpApn;
              } else if ((tmpApn == ProtocolUtil.APN.INTERNET) || tmpApn == ProtocolUtil.APN.GPRS) {
                proxyState = ProxyState.NO;
                apn = tmpApn;
              }
            }
          } else {
            proxyState = ProxyState.NO;
            apn = ProtocolUtil.APN.WONET;
          }
        }
      } else {
        throw new IllegalStateException("Network State Disconnected.");
      }

    } catch (Exception e) {
      networkState = NetworkState.DISCONNECTED;
      proxyState = ProxyState.NO;
      apn = ProtocolUtil.APN.UNKNOWN;
    }
  }

  public static boolean isConnected() {
    updateNetworkState(LauncherApplication.getInstance());
    return getNetworkState() == NetworkState.CONNECTED;
  }
  public static NetworkState getNetworkState() {
    return networkState;
  }

}
