/*
 * Collects string utilities: AES-CBC encryption to Base64, generation of a random string from
 * resource values, and decoding of Base64 into UTF-8 text. encrypt uses the key's bytes as both
 * the AES key and the IV. The static encryptedMessage is not read by anything in this class.
 */
package syririo.appp.data.othercls;

import android.content.Context;
import android.util.Base64;

import syririo.appp.data.R;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper
{
    private static String transformation = "AES/CBC/PKCS5Padding";

    public static String  encryptedMessage="NU8vcKHbFIJIV0YXxI0oFtSC4qmkKux6iaxwiP6SAZwT58aPICJWk7YF6dLnqEGJEXFWS3PGgd6p\n" +
            "nxXVclsnBw==\n";

    /**
     * The key's bytes also serve as the IV, so the key must encode to exactly 16 bytes, for
     * example a 16-character ASCII key giving AES-128.
     */
    public static String encrypt(String data, String key)
    {
        // Create encrypted data object
        byte[] base64EncryptedData = null;

        try {
            // Generate cipher key
            SecretKeySpec sKeySpec = new SecretKeySpec(key.getBytes(),
                    transformation.split("/")[0]);

            // Create cipher instance with transformation
            Cipher cipher = Cipher.getInstance(transformation);

            // Create IV
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());

            // Initialize cipher for encryption
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, iv);

            // Perform encryption
            byte[] encryptedData = cipher.doFinal(data.getBytes());

            // Encoding with base64
            base64EncryptedData = Base64
                    .encode(encryptedData, Base64.DEFAULT);

        } catch (Exception e) {
        }

        return new String(base64EncryptedData);
    }


    /**
     * Picks R.integer.s_num characters, each drawn uniformly with SecureRandom from
     * R.string.alphabets; for example, alphabet "ab" with length 3 could give "bab". An empty
     * alphabet makes nextInt(0) throw, and the catch then returns "".
     */
    public String randomAlphabetString(Context context) {
        try {
            char[] chars = context.getResources().getString(R.string.alphabets).toCharArray();
            StringBuilder sb = new StringBuilder();
            SecureRandom random = new SecureRandom();
            int length = context.getResources().getInteger(R.integer.s_num);
            for (int i = 0; i < length; i++) {
                char c = chars[random.nextInt(chars.length)];
                sb.append(c);
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public String decodeBase64(String base64)
    {
        // Invalid Base64 throws IllegalArgumentException here, outside the try block, so it
        // reaches the caller.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        String text= null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null only if the UTF-8 charset is unavailable.
        return text;
    }
}
