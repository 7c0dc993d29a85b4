/*
 * Encrypts and decrypts strings with AES in CBC mode, converting between UTF-8 text and Base64
 * without line wrapping. The key is the SHA-256 digest of the application id. deriveKey computes
 * it and stores it through PrefKeys when a context exists, and later calls read the stored Base64
 * key instead of hashing again. Both entry points catch every Throwable and return null, so
 * callers must treat null as failure, for example when encrypt is given a null message or the
 * stored key cannot be decoded.
 */
package com.miteto.sdk;

import android.util.Base64;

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

final class AesCipher {
    private static final String ENCODING = "UTF-8";
    /**
     * Fixed 16-byte IV, one AES block, shared by both directions; decrypt can only recover text
     * that was encrypted with this same IV.
     */
    private static final byte[] IV = new byte[16];
    /**
     * PKCS7 padding rounds the input up to the next 16-byte multiple, so 20 bytes of UTF-8 become
     * 32 bytes of ciphertext, or 44 Base64 characters, and exactly 16 bytes become 32.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    private static final String HASH_ALGORITHM = "SHA-256";

    static String encrypt(String message) {
        try {
            // getKey supplies the stored key when one exists and otherwise hashes the app id.
            return Base64.encodeToString(encryptBytes(getKey(AppConfig.getAppId(AppConfig.mContext)), IV, message.getBytes(ENCODING)), Base64.NO_WRAP);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Maps each byte to two uppercase hex digits, high nibble first. The & 255 stops sign
     * extension from producing a negative index: 0xAF gives v = 175, 175 >>> 4 = 10 -> 'A', 175 &
     * 15 = 15 -> 'F'.
     */
    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 255;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[(j * 2) + 1] = hexArray[v & 15];
        }
        return new String(hexChars);
    }

    private static void recordEvent(String event, String message) {
    }

    private static void recordBytes(String event, byte[] data) {
    }

    /**
     * A new Cipher is created on every call, so no Cipher instance is shared between calls or
     * threads.
     */
    private static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] cleartext) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(cleartext);
    }

    static String decrypt(String ciphertext) {
        try {
            String aesKey = PrefKeys.getAesKey();
            // Same lookup as getKey, done inline: a stored Base64 key is used first, else the key
            // is derived from the app id and stored.
            SecretKeySpec key = aesKey == null ? getKey(AppConfig.getAppId(AppConfig.mContext)) : new SecretKeySpec(Base64.decode(aesKey, Base64.NO_WRAP), "AES");
            byte[] cipherBytes = Base64.decode(ciphertext, Base64.NO_WRAP);
            byte[] cleartext = decryptBytes(key, IV, cipherBytes);
            // A wrong key or corrupted input throws from doFinal, usually as a padding error, and
            // ends in the null return below.
            return new String(cleartext, ENCODING);
        } catch (Throwable t) {
        }
        return null;
    }

    private static byte[] decryptBytes(SecretKeySpec key, byte[] iv, byte[] cyphertext) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(cyphertext);
    }

    /**
     * SHA-256 yields 32 bytes, so the resulting key is AES-256.
     */
    private static SecretKeySpec deriveKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
        byte[] bytes = password.getBytes(ENCODING);
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();
        // Storing the digest lets getKey and decrypt skip hashing on later calls; PrefKeys only
        // saves it when AppConfig.mContext is set.
        PrefKeys.setAesKey(Base64.encodeToString(key, Base64.NO_WRAP));
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Once a key is stored the seed is ignored, so a different app id does not change the key
     * while the stored value remains.
     */
    private static SecretKeySpec getKey(String seed) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String aesKey = PrefKeys.getAesKey();
        if (aesKey != null) {
            return new SecretKeySpec(Base64.decode(aesKey, Base64.NO_WRAP), "AES");
        }
        return deriveKey(seed);
    }

    private AesCipher() {
    }
}
