/*
 * Encrypts and decrypts UTF-8 text with AES/CBC/PKCS5Padding, passing ciphertext around as Base64
 * and keys as hex strings. encrypt and decrypt both derive the key through buildKey, which parses
 * the hex password with hexToBytes into a 32-byte AES key. Both also use the same fixed 16-byte
 * IV, so a round trip needs only the same password. generateKey emits a random 256-bit key as 64
 * hex digits through toHex, exactly the length buildKey uses, and decryptParams adapts decrypt to
 * a map of arguments.
 */
package com.vallelia.standrand_project.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {


    public static String decrypt(String input, String password) {
        // Null or empty input or password gives null before any cipher work.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(password)) {
            return null;
        }
        try {
            SecretKeySpec key = buildKey(password);
            byte[] IV = new byte[16];
            Arrays.fill(IV, (byte) 0);
            IvParameterSpec ivSpec = new IvParameterSpec(IV);
            byte[] encrypted = Base64.decode(input, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);

            byte[] decryptBytes = cipher.doFinal(encrypted);

            String decrypted = new String(decryptBytes, "UTF-8");
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as bad Base64, a wrong key causing a padding error, or a non-hex
            // password, returns the input unchanged rather than null.
            return input;
        }
    }

    public static String decryptParams(Map<String, ?> map) {
        // Missing keys fall back to an empty string, which makes decrypt return null.
        final String input = getString(map, "input", "");
        final String password = getString(map, "password", "");
        final String decrypt = decrypt(input, password);
        return decrypt;
    }

    public static String encrypt(String plainText, String password) throws NullPointerException {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(plainText)) {
            return null;
        }
        try {
            SecretKeySpec key = buildKey(password);
            byte[] clear = plainText.getBytes("UTF8");

            byte[] IV = new byte[16];
            Arrays.fill(IV, (byte) 0);
            IvParameterSpec ivSpec = new IvParameterSpec(IV);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            byte[] encrypt = cipher.doFinal(clear);
            return Base64.encodeToString(encrypt, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike decrypt, a failure here yields an empty string, while empty arguments yield
            // null.
            return "";
        }
    }

    public static String toHex(byte[] data) {
        String digest = "";
        for (int byteIndex = 0; byteIndex < data.length; byteIndex++) {
            // Masking with 0xFF turns a negative byte like -1 into 255, giving "ff"; 0x0A gives
            // "a", which the check below pads to "0a".
            String hex = Integer.toHexString(0xFF & data[byteIndex]);
            if (hex.length() == 1) {
                //为了保证16进制最小都是两位
                digest += "0";
            }
            digest += hex;
        }
        return digest;
    }

    private static SecretKeySpec buildKey(String password) throws UnsupportedEncodingException {
        byte[] IV = new byte[32];
        Arrays.fill(IV, (byte) 0);
        //将key的16进制字符串转换为byte数组
        byte[] bytes = hexToBytes(password);
        // Shorter keys are right-padded with zero bytes and longer ones are cut to 32 bytes; for
        // example, password "0a1b" yields 0x0a, 0x1b followed by 30 zero bytes, so the cipher
        // always receives an AES-256 key.
        System.arraycopy(bytes, 0, IV, 0, Math.min(bytes.length, 32));
        SecretKeySpec key = new SecretKeySpec(IV, "AES");
        return key;
    }

    private static byte[] hexToBytes(String hexString) {
        // An odd-length string drops its last digit, so "abc" gives the single byte 0xab; a pair
        // that is not hex throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] =
                    Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    public static String generateKey() {
        KeyGenerator keyGen = null;
        SecureRandom random = null;
        try {
            keyGen = KeyGenerator.getInstance("AES");
            random = new SecureRandom();
        } catch (Exception e) {
            e.printStackTrace();
        }
        keyGen.init(256, random);
        SecretKey key = keyGen.generateKey();
        byte[] encoded = key.getEncoded();
        return toHex(encoded);
    }

    private static String getString(Map<String, ?> map, String key, String defaultValue) {
        Object o = map.get(key);
        return o != null ? o.toString() : defaultValue;
    }
}
