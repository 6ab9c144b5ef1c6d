/*
 * Reports whether the active network is a Wi-Fi or mobile network that is connected or connecting.
 * The result is also kept in the connected field, which is reset on each call.
 */
package syririo.appp.data.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    /**
     * This copies the static value of ApiClient.encodedKeyOne when the class initializes.
     */
    public static String encodedIv = ApiClient.encodedKeyOne;

    private Context context;
    private boolean connected = false;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            connected = false;
            if (networkInfo != null) {
                // Any other active network type, such as ethernet, leaves the result false.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnectedOrConnecting()) {
                    this.connected = true;
                }

                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnectedOrConnecting()) {
                    this.connected = true;
                }

            } else {
                connected = false;
            }
            return this.connected;

        } catch(Exception e){
            // If the exception comes before the reset, the previous call's result is returned;
            // otherwise it returns what this call found so far.
            return this.connected;
        }
    }
}
