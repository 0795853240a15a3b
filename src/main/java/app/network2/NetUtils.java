/*
 * Answers connectivity questions from ConnectivityManager's active network, and treats a null
 * context, a missing service or no active network as not connected.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

  public static boolean isNetworkAvailable(Context context) {
    if (context == null) {
      return false;
    }
    ConnectivityManager connMgr =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo net = connMgr == null ? null : connMgr.getActiveNetworkInfo();
    return net != null && net.isConnected();
  }

  public static boolean isWifiConnected(Context context) {
    if (context == null) {
      return false;
    }
    ConnectivityManager connMgr =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo net = connMgr == null ? null : connMgr.getActiveNetworkInfo();
    // Only an active, connected network of type TYPE_WIFI counts, so a connected mobile network
    // returns false.
    return net != null && net.isConnected() && net.getType() == ConnectivityManager.TYPE_WIFI;
  }
}
