/*
 * A splash activity decodes stored constants, decrypts a server address into preferences, asks for
 * permission to write storage and, when online, posts a request whose reply fills ad identifiers
 * and extra data in preferences. onCreate must decode the key and IV before loadConfig uses them.
 * checkStoragePermission and onRequestPermissionsResult both lead to fetchDataIfOnline, which
 * shows a loading dialog and runs DataFetchTask. Its background step posts and saves fields; its
 * post-execute step waits three seconds, compares the server's version with the installed version
 * name, and either opens MainActivity or offers an update dialog. The response string is shared
 * between those two steps.
 */
package syririo.appp.data;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import syririo.appp.data.api.ApiClient;
import syririo.appp.data.api.AppPreferences;
import syririo.appp.data.api.AppConstants;
import syririo.appp.data.api.DialogHelper;
import syririo.appp.data.api.NetworkChecker;
import syririo.appp.data.othercls.AesDecryptor;
import syririo.appp.data.othercls.EncryptionHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    /**
     * Filled on the main thread inside the delayed runnable; if the package lookup fails it stays
     * null, equalsIgnoreCase(null) is false, and the update dialog is shown.
     */
    private String appVersion;

    private Context context;
    private NetworkChecker networkChecker;
    private DialogHelper loadingDialog;
    private AppPreferences preferenceStore;
    private ApiClient apiClient;
    private EncryptionHelper encryptionHelper;
    /**
     * Both are decoded in onCreate and must be set before loadConfig runs, because it decrypts
     * with them.
     */
    private String encryptionKey;
    private String encryptionIv;
    /**
     * Copied from AppConstants after loadConfig and hashed in the background task.
     */
    private String baseUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // Kept as the activity itself so helpers, dialogs and the package lookup inside inner
        // classes can reach it.
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        networkChecker = new NetworkChecker(context);
        loadingDialog = new DialogHelper(context);
        preferenceStore = new AppPreferences(context);
        apiClient = new ApiClient(context);
        encryptionHelper = new EncryptionHelper();

        // The decoded request key is saved here and read back in doInBackground as the last
        // argument to post.
        preferenceStore.setRequestKey(encryptionHelper.decodeBase64(ApiClient.encodedKeyTwo));
        // Decode the encryption key and initialization vector
        encryptionKey = encryptionHelper.decodeBase64(AesDecryptor.key);
        encryptionIv = encryptionHelper.decodeBase64(NetworkChecker.encodedIv);

        // Runs after the key and IV are decoded above; calling it earlier would pass null to
        // decrypt and store null.
        loadConfig();
        baseUrl = AppConstants.baseUrl;

        // Nothing is fetched until the permission path below reaches fetchDataIfOnline.
        checkStoragePermission();//check permission first and then fetch data if online
    }

    /**
     * If decryption throws, the error is printed and null is stored as the server address.
     */
    private void loadConfig() {
        // Decrypt the stored data and save it in the preferences
        String decryptedServerUrl = null;
        String encryptedAppInfo = EncryptionHelper.encryptedMessage;
        try {
            decryptedServerUrl = AesDecryptor.decrypt(encryptionKey, encryptionIv, encryptedAppInfo);
        } catch (Exception e) {
            e.printStackTrace();

        }
        preferenceStore.setServerUrl(decryptedServerUrl);

    }


    /**
     * Non-static inner task, so it reads the activity's fields directly. response starts empty and
     * is replaced by whatever post returns, which may be null.
     */
    public class DataFetchTask extends AsyncTask<Void, Void, Void> {


        String response = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {



            String baseUrlHash = preferenceStore.md5Hex(baseUrl);

            // The two lists are paired by index, so each key and its value must be added in the
            // same order.
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();

            keys.add(AppConstants.sameKey);
            values.add(baseUrlHash);

            keys.add(AppConstants.userIdKey);
            values.add(preferenceStore.getUserId());

            keys.add(AppConstants.iduuKey);
            values.add(ApiClient.formatDate(System.currentTimeMillis(),AppConstants.dateFormat));


                response = apiClient.post(AppConstants.manScreenPath, keys, values
                        ,encryptionHelper.randomAlphabetString(context),preferenceStore.getRequestKey());



            try {
                // getString and getJSONArray throw when a field is missing, so fields saved before
                // the missing one stay saved and later ones are skipped; the exception is
                // swallowed and onPostExecute still runs.
                if (response != null && !response .equalsIgnoreCase("")) {

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("Success");
                    if (status.equalsIgnoreCase("true")) {
                        preferenceStore.setBannerCode(jsonObject.getString("busi_fb_bnr_id"));
                        preferenceStore.setInterCode(jsonObject.getString("busi_fb_inr_id"));
                        preferenceStore.setNativeCode(jsonObject.getString("busi_fb_ntv_id"));
                        preferenceStore.setVideoCode(jsonObject.getString("busi_fb_vdo_id"));
                        preferenceStore.setMoreData(jsonObject.getJSONArray("busi_data").toString());

                    }

                }
            } catch (Exception ignored) {


            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Handler() binds to the calling thread's looper; onPostExecute runs on the main
            // thread, so the runnable runs there after 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                        appVersion = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }


                    // The response is parsed again here. If it is empty or not valid JSON, the
                    // exception is caught, the dialog is dismissed and a message is shown, and the
                    // activity stays on the splash screen.
                    try {
                        // Dismiss the loading dialog
                        loadingDialog.dismissDialog();

                        // Parse the response as a JSON object
                        JSONObject jsonObject = new JSONObject(response);
                        // Check status value
                        String status = jsonObject.getString("Success");
                        // A missing "version" field throws and ends in the catch below, showing
                        // the retry message.
                        if (status.equalsIgnoreCase("true")) {
                            String serverVersion = jsonObject.getString("version");

                            // Any mismatch, including an installed version newer than the
                            // server's, leads to the update dialog rather than MainActivity.
                            if(serverVersion.equalsIgnoreCase(appVersion)){
                                // Intent to MainActivity.java
                                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            }else {

                                // build alert dialog
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                // set title of alert dialog
                                dialogBuilder.setTitle("Updated app available!");
                                // set message of alert dialog
                                dialogBuilder.setMessage("Do you Want to update app?");
                                // if positive button is clicked
                                dialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        try {
                                            // Tries the store app's market URI first and opens the
                                            // store's web page only if no activity handles it.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                });
                                // Close the splash screen
                                dialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                    // "Later" closes the dialog and finishes the activity, so
                                    // MainActivity is never opened on this path.
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                // Set the icon of the dialog box
                                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                                // show alert dialog
                                dialogBuilder.show();

                            }

                        } else {
                            // Show the message sent by the server
                            loadingDialog.showToast(jsonObject.getString("busi_msg"));
                        }
                    } catch (Exception ignored) {
                        // Dismiss the loading dialog
                        loadingDialog.dismissDialog();
                        loadingDialog.showToast("Could not load the settings, please try again");
                    }

                }
            }, 3000);
        }
    }

    /**
     * Request code 1001 ties the request to onRequestPermissionsResult. When permission is already
     * granted, or on older versions, it fetches at once and prints any exception instead of
     * crashing onCreate.
     */
    public void checkStoragePermission() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android 5.0 and above
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                try {
                    fetchDataIfOnline();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Older versions: no permission request is made
            try {
                fetchDataIfOnline();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When offline, only a toast is shown; nothing in the shown code retries, so the activity
     * stays on the splash screen.
     */
    public void fetchDataIfOnline() {
        if (networkChecker.isOnline()) {
            loadingDialog.showDialog();
            new DataFetchTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "no network", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the actual permission state instead of grantResults. While the permission is
        // still denied on Lollipop or later and Android can still ask the user, it requests again;
        // once granted, or denied for good, it fetches.
        if (requestCode == 1001) {
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && permissionState != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                fetchDataIfOnline();
            }

        }
    }


}
