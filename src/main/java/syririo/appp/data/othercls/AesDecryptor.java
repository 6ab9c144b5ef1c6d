/*
 * Turns Base64 text encrypted with AES-CBC back into a UTF-8 string. decrypt decodes the Base64,
 * then decryptBytes derives the IV as the MD5 of a seed string and the key as the SHA-256 of a
 * seed. aesCbcDecrypt performs the cipher step. Each failure is declared as a checked exception
 * and passed to the caller.
 */
package syririo.appp.data.othercls;

import android.util.Base64;

import syririo.appp.data.api.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor
{
     /**
      * Copied from AppPreferences.encodedKeyA when the class initializes; nothing in this class
      * reads it.
      */
     public static String key = AppPreferences.encodedKeyA;

    public static String decrypt(final String password, final String IV, final String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // Base64.DEFAULT accepts input that contains line breaks.
        byte[] encryptedBytes = Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT);
        // The IV string seeds both the cipher IV and the key; password is not used
        byte[] decrypted = decryptBytes(IV, IV, encryptedBytes);
        return new String(decrypted, "UTF-8");
    }

    private static byte[] decryptBytes(final String ivSeed, final String keySeed, final byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {

        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(ivSeed.getBytes());
        // MD5 yields 16 bytes, exactly the AES block size that a CBC IV requires.
        byte[] iv = messageDigest.digest();

        MessageDigest messageDigest2 = MessageDigest.getInstance("SHA-256");
        messageDigest2.update(keySeed.getBytes());
        // SHA-256 yields 32 bytes, so the cipher runs as AES-256.
        byte[] key = messageDigest2.digest();

        return aesCbcDecrypt(iv, key, encrypted);
    }

    private static byte[] aesCbcDecrypt(final byte[] iv, final byte[] key, final byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);
        final SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivSpec);

        // With a wrong key or IV, or corrupted data, the PKCS5 padding check usually fails and
        // throws BadPaddingException.
        return cipher.doFinal(input);
    }
}
