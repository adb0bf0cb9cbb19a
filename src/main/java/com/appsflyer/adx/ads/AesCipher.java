/*
 * Encrypts and decrypts text with one cipher whose key, IV, algorithm and transformation names all
 * come from a string table decoded when the class loads. encrypt pads the text with '\0' chars to
 * a 16-char boundary, encrypts it and returns Base64, while decrypt reads hex, turns it into bytes
 * with hexToBytes, decrypts it and in mode 0 cuts off trailing zero bytes. Both methods re-init
 * the one shared Cipher, so a single instance must not be used from two threads at once. The mode
 * is read from AppConfigUtils on every decrypt call.
 */
package com.appsflyer.adx.ads;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Seven decoded entries: 0, 1 and 5 serve as error-message prefixes, 2 names the key
     * algorithm, 4 the cipher transformation, and 3 and 6 hold the IV and key text.
     */
    private static final String[] strings;
    static char[] hexDigits;
    private String ivText = strings[3];
    private String keyText = strings[6];
    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;
    private Cipher cipher;

    public AesCipher() {
        // Key and IV bytes come from the platform charset and are fixed for the life of the
        // instance; if their lengths do not suit the algorithm, the failure appears later when
        // cipher.init throws in encrypt or decrypt.
        this.ivSpec = new IvParameterSpec(ivText.getBytes());
        this.keySpec = new SecretKeySpec(keyText.getBytes(), strings[2]);
        // A failure here is only logged and leaves cipher null, so the next encrypt or decrypt
        // fails inside its try and is rethrown as a plain Exception.
        try {
            this.cipher = Cipher.getInstance(strings[4]);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public byte[] decrypt(String str) throws Exception {
        int trim = 0;
        int mode = AppConfigUtils.mode;
        if (mode == 0 && str == null || str.length() == 0) {
            throw new Exception(strings[0]);
        }
        byte[] result;
        try {
            // Init runs before every doFinal, which resets the shared cipher whatever the previous
            // call did.
            this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec, this.ivSpec);
            // A bad hex digit makes parseInt throw NumberFormatException, which the catch below
            // also wraps.
            byte[] decrypted = this.cipher.doFinal(hexToBytes(str));
            result = decrypted;
            if (mode != 0) {
                // Non-zero mode: the result is sized by the last decrypted byte
                result = new byte[decrypted.length > 0 ? decrypted[decrypted.length - 1] : 0];
            } else if (decrypted.length > 0) {
                // Count the trailing zero bytes and cut them off the end (zero padding)
                for (int i = decrypted.length - 1; i >= 0; i--) {
                    if (decrypted[i] == 0) {
                        trim++;
                    } else {
                        break;
                    }
                }
                // Example: decrypted {65, 66, 0, 0} gives trim 2 and result {65, 66}; an all-zero
                // block gives an empty array.
                if (trim > 0) {
                    result = new byte[decrypted.length - trim];
                    System.arraycopy(decrypted, 0, result, 0, decrypted.length - trim);
                }
            }
        } catch (Exception e) {
            // Whatever the cause, the caller sees only a plain Exception whose message is the
            // table prefix followed by the cause's message.
            throw new Exception(strings[5] + e.getMessage());
        }
        if (DebugLog.verbose) {
            AppConfigUtils.mode = mode + 1;
        }
        return result;
    }

    /**
     * Reads two hex chars per byte, so "0aff" gives {0x0a, (byte) 0xff}; with an odd length the
     * last char is dropped, and null or a single char returns null.
     */
    private static byte[] hexToBytes(String str) {
        byte[] bytes = null;
        if (str != null) {
            if (str.length() >= 2) {
                bytes = new byte[(str.length() / 2)];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, (i * 2) + 2), 16);
                }
            }
        }
        return bytes;
    }

    // Pads with '\0' up to the next multiple of 16 characters (a full block if already aligned)
    private static String padWithZeros(String str) {
        // Example: "abc" gets 13 zeros and becomes 16 chars, while a 16-char input gets a whole
        // extra block of 16 and becomes 32.
        int padding = 16 - str.length() % 16;
        for (int i = 0; i < padding; i++) {
            str = str + '\0';
        }
        return str;
    }

    public String encrypt(String str) throws Exception {
        if (str == null || str.length() == 0) {
            throw new Exception(strings[0]);
        }
        try {
            this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.ivSpec);
            // Base64.DEFAULT breaks long output into lines and ends it with a newline.
            return Base64.encodeToString(this.cipher.doFinal(padWithZeros(str).getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            throw new Exception(strings[1] + e.getMessage());
        }
    }

    static {
        // Fills the table by splitting the encoded text into chunks and XOR-decoding each chunk
        // into one entry, so the chunks must add up to exactly seven entries.
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int chunkLength = 12;
        int start = 0;
        boolean lastPart = false;
        while (true) {
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int index = 0;
            // Each char is XORed with a key that repeats every 7 positions
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 118;
                        break;
                    case 4:
                        key = 109;
                        break;
                    case 5:
                        key = 45;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            int next = start + chunkLength;
            if (next < encoded.length()) {
                // The char after a chunk holds the length of the next chunk
                chunkLength = encoded.charAt(next);
                start = next + 1;
            } else if (!lastPart) {
                encoded = "";
                chunkLength = 10;
                start = 0;
                lastPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};
    }
}
