package com.teltedor.zqbang.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {

    /**
     * Decrypts Base64 text encrypted with DES/CBC/PKCS5Padding; the key and the IV are the first
     * 8 bytes of the given strings (UTF-8). Returns the UTF-8 plain text, or null when the data
     * cannot be decrypted.
     */
    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec uses the key's first 8 bytes and the IV takes bytes 0 to 7. A key or iv
            // shorter than 8 UTF-8 bytes throws, and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 8));
            // Base64.DEFAULT also accepts line breaks in data.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
