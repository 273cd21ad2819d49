/*
 * Encrypts text with AES in CBC mode under a fixed key and IV and returns it as Base64, or
 * reverses that. Both directions go through run, and any failure comes back as null.
 */
package com.fennono.gminputdetection.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with the SDK's key, as Base64 text: the encoding of the token, the check body and the UID.
 */
public class AESUtil {
    private static final byte[] KEY = "gmid-sdk-aes-key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "gmid-sdk-aes-iv0".getBytes(StandardCharsets.UTF_8);

    /**
     * run picks its output by mode: Base64 of the cipher bytes when encrypting, and UTF-8 text of
     * the plain bytes when decrypting.
     */
    private static String run(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        // PKCS5 padding fills the input up to a multiple of 16 bytes, so 5 bytes of text give 16
        // cipher bytes and 24 Base64 characters.
        byte[] out = cipher.doFinal(input);
        return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(out) : new String(out, StandardCharsets.UTF_8);
    }

    /** Returns null when text is null. */
    public static String encrypt(String text) {
        try {
            return run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns null on input it cannot read. */
    public static String decrypt(String text) {
        try {
            return run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text));
        } catch (Exception e) {
            return null;
        }
    }
}
