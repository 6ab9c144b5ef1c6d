/*
 * Sends encrypted form posts to the server whose base address is stored in AppPreferences. post
 * adds the stored server URL in front of the path and refuses to send once a VPN has been seen. It
 * then builds a JSON object from parallel key and value lists and encrypts it with a per-request
 * random key. That random key is itself encrypted with the request key, and both go into a single
 * form field. The result is the response body text on success, or null on refusal, HTTP error or
 * any exception.
 */
package syririo.appp.data.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import syririo.appp.data.othercls.EncryptionHelper;

public class ApiClient {
	private Context context;
	private AppPreferences preferences;

	public ApiClient(Context context) {
		this.context = context;
		preferences = new AppPreferences(context);
	}

	/**
	 * Formats a time in milliseconds with an android.text.format.DateFormat pattern such as
	 * AppConstants.dateFormat.
	 */
	public static String formatDate(long millis, String dateFormat) {
		return DateFormat.format(dateFormat, millis).toString();
	}

	private String buildPayload(String wrappedKey, String encryptedData) {
		JSONObject json = new JSONObject();
		try {
			// The payload holds the wrapped key under nnpKey and the encrypted data under "ddp";
			// if a put throws, the fields not yet written are left out.
			json.put(AppConstants.nnpKey, wrappedKey.trim());
			json.put("ddp", encryptedData.trim());
		} catch (Exception e) {	}
		return json.toString().trim();
	}

	/**
	 * Reports whether any connected or connecting network is a VPN; any exception gives false.
	 */
	private boolean hasVpn(){

		try {
			boolean isVpn = false;
			final ArrayList<NetworkInfo> activeNetworks = new ArrayList<>();
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Lollipop and later list Network handles; older releases use getAllNetworkInfo
			// instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				final Network[] networks = conn.getAllNetworks();
				for (final Network network : networks) {
					final NetworkInfo networkInfo = conn.getNetworkInfo(network);
					if (networkInfo.isConnectedOrConnecting())
						activeNetworks.add(networkInfo);
				}
			} else {
				final NetworkInfo[] networks = conn.getAllNetworkInfo();
				for (final NetworkInfo networkInfo : networks) {
					if (networkInfo.isConnectedOrConnecting())
						activeNetworks.add(networkInfo);
				}
			}

			// The OR accumulates across networks, so a single VPN network among several is enough
			// to return true.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				for (final NetworkInfo networkInfo : activeNetworks)
					isVpn |= networkInfo.getType() == ConnectivityManager.TYPE_VPN;
			else {
				// Older devices: look for an active tunnel interface
				List<String> networkList = new ArrayList<>();
				try {
					for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
						if (networkInterface.isUp()) networkList.add(networkInterface.getName());
				} catch (Exception exception) {
				}
				// On older releases the result is true only when an interface named "tun0" is up.
				isVpn = networkList.contains("tun0");
			}
			return isVpn;
		} catch (Exception exception) {}
		return false;
	}

	/**
	 * Pairs keys[i] with params[i] over the length of keys: for keys [a,b] and params [1,2] the
	 * result is {"a":"1","b":"2"}. Extra params are ignored, a missing value is caught and its key
	 * left out, and a repeated key keeps the later value.
	 */
	private String buildJson(ArrayList<String> keys, ArrayList<String> params) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < keys.size(); i++) {
			try {
				json.put(keys.get(i), params.get(i));
			} catch (Exception e) {
			}
		}
		return json.toString();
	}

	public static String encodedKeyOne = "YmNobXNqZHhiY2pzbWJndlVJR0pLSUdIS0pZRkdKS1lHSEo=";
	public static String encodedKeyTwo = "T1BETDIzMDljbWFxbGdLRQ==";

    public String post(String url, ArrayList<String> keys, ArrayList<String> params, String randomKey, String requestKey) {
        try {
            url = preferences.getServerUrl() + url;

            // Requests stay blocked once a VPN has been detected
            if (preferences.isVpnDetected()) return null;
            // The detection is stored, so after one positive check every later call returns null
            // without checking again, until the flag is cleared.
            if(hasVpn()) {
                preferences.setVpnDetected(true);
                return null;
            }
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Order matters: the random key is encrypted with the request key, and the JSON data
            // is encrypted with the random key.
            String key = EncryptionHelper.encrypt(randomKey, requestKey);
            formBuilder.add("anro", buildPayload(key, EncryptionHelper.encrypt(buildJson(keys, params), randomKey)));
            // Only spaces are escaped; other characters in the URL pass through unchanged.
            url = url.replace(" ", "%20");
            FormBody formBody = formBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(formBody);
            Request request = builder.build();

            // A new client is built for each call, with one-minute connect, read and write
            // timeouts. execute blocks the calling thread, and on Android's main thread it throws
            // NetworkOnMainThreadException, which the catch below turns into null.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();

            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                // string() reads the whole body and closes it.
                return response.body().string();
            } else {
                // An unsuccessful response is closed explicitly so its connection is released.
                response.close();
                return null;
            }


        } catch (Exception e) {
            // Every failure ends in the same null, so callers cannot tell a network error from a
            // refusal.
            e.printStackTrace();
        }

        return null;
    }
}
