/*
 * Holds the API endpoint addresses, the JSON and preference key names used in requests, and
 * mutable static fields that act as process-wide shared state between screens.
 */
package syririo.appp.data.api;

import android.graphics.Bitmap;

import java.io.File;

public class AppConstants {
    public static String baseUrl = "http://www.logo-api.example/projects/logo_maker/api/";

    /**
     * The endpoints are built from baseUrl when the class initializes, so changing baseUrl later
     * does not change them.
     */
    public static String imageListUrl = baseUrl + "image_list.php";

    public static String imageList2Url = baseUrl + "image_list2.php";

    public static String imageList3Url = baseUrl + "image_list3.php";

    public static String manScreenPath = "man_scrn";

    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";

    public static String nnpKey = "nnp";

    public static String userIdKey = "user_id";

    public static String iduuKey = "iduu";

    public static String sameKey = "same";

    public static String storedValue;

    public static Bitmap cachedBitmap, cachedThumb;

    public static File imageFile;

    public static Boolean flag = false;
}
