package app.api;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the device info that NetworkHelper sends as "ai" (AES with the app's key).
 */
public class CryptoUtil {

    public static final String KEY = "kS4v3rD3v1c3Info";

    public static byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's 16 ASCII characters give a 16-byte key, so this is AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
        return cipher.doFinal(data);
    }
}
