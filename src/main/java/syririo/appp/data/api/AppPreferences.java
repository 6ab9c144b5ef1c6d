/*
 * Wraps the app's private SharedPreferences file, named after the package, with typed getters and
 * setters for ad unit codes, extra data, user id, server URL, request key and the VPN flag. Every
 * setter writes synchronously with commit, so the value is on disk when the call returns. String
 * getters return an empty string when nothing is stored. The class also offers an MD5 hex helper.
 */
package syririo.appp.data.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppPreferences {
	private SharedPreferences prefs;
	/**
	 * These strings are the stored key names and differ from the field names; changing one leaves
	 * values saved under the old name unreachable.
	 */
	private String bannerCode = "fb_banner_code";
	private String interCode = "fb_inter_code";
	private String nativeCode = "fb_native_code";
	private String videoCode = "fb_video_code";
	private String moreData = "more_data";
	private String userId = "u_id";
	private String vpnDetected = "yournet";
	private String requestKey = "others";
	private String serverUrl = "generator";

	public AppPreferences(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public String getBannerCode() {
		return prefs.getString(bannerCode, "");
	}

	public void setBannerCode(String value) {
		prefs.edit().putString(bannerCode, value).commit();
	}

	public String getInterCode() {
		return prefs.getString(interCode, "");
	}

	public void setInterCode(String value) {
		prefs.edit().putString(interCode, value).commit();
	}


	public void setNativeCode(String value) {
		prefs.edit().putString(nativeCode, value).commit();
	}


	public void setVideoCode(String value) {
		prefs.edit().putString(videoCode, value).commit();
	}

	public String getMoreData() {
		return prefs.getString(moreData, "");
	}

	public void setMoreData(String value) {
		prefs.edit().putString(moreData, value).commit();
	}

	public String getUserId() {
		return prefs.getString(userId, "");
	}

	public String getServerUrl() {
		return prefs.getString(serverUrl, "");
	}

	public void setServerUrl(String value) {
		prefs.edit().putString(serverUrl, value).commit();
	}

	public void setVpnDetected(Boolean value) {
		// The Boolean parameter is unboxed, so passing null throws NullPointerException.
		prefs.edit().putBoolean(vpnDetected, value).commit();
	}

	public boolean isVpnDetected() {
		// Stays false until a VPN is recorded; ApiClient.post reads it before every request.
		return prefs.getBoolean(vpnDetected, false);
	}

	public void setRequestKey(String value) {
		prefs.edit().putString(requestKey, value).commit();
	}

	public String getRequestKey() {
		return prefs.getString(requestKey, "");
	}

	public static String encodedKeyA = "aXVhcWdkd2thaHNqZHN1YWhrZGJndXlramduenhtdmNkZ2hq";
	public static String encodedKeyB = "XzITQej2oax7uOpM6Ir7";
            
        /**
         * Hashes the message's bytes in the platform default charset and writes each of the 16
         * digest bytes as two lowercase hex digits, giving 32 characters.
         */
        public String md5Hex(String message) {
		try {
			MessageDigest md =  MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			byte[] digest = md.digest();
			StringBuilder sb = new StringBuilder();

			for (byte b : digest) {
				// The mask maps a signed byte to 0..255, so -1 becomes 255 and gives "ff"; without
				// it toHexString(-1) would give "ffffffff".
				String hex = Integer.toHexString(b & 0xff);

				while (hex.length() < 2) hex = "0" + hex;

				sb.append(hex);
			}
			return sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// An empty string comes back only when MD5 is unavailable.
		return "";
	}
}
