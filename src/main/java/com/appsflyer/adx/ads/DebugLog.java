/*
 * Sends messages to android.util.Log, but only while loggingEnabled is true, and it is false when
 * the class loads. Tags and fallback text come from a two-entry table decoded at class load:
 * messages[1] is the usual tag and messages[0] the text used when there is nothing else to log.
 * log(String) also reads AppConfigUtils.mode to decide how tag and text are arranged.
 */
package com.appsflyer.adx.ads;

import android.util.Log;

public class DebugLog {
    public static boolean loggingEnabled;
    /**
     * Nothing in this class reads it; AesCipher.decrypt checks it.
     */
    public static boolean verbose;
    private static final String[] messages;

    /**
     * In mode 0, non-empty text is logged under messages[1], and null or empty text logs
     * messages[0] under that tag instead. In any other mode, messages[0] is logged with str as the
     * tag, then str is logged under messages[1].
     */
    public static void log(String str) {
        int mode = AppConfigUtils.mode;
        if (loggingEnabled) {
            String tag;
            if (mode == 0) {
                if (str != null && !str.isEmpty()) {
                    Log.d(messages[1], str);
                    return;
                }
                tag = messages[1];
            } else {
                tag = str;
            }
            Log.d(tag, messages[0]);
            if (mode == 0) {
                return;
            }
            Log.d(messages[1], str);
        }
    }

    /**
     * Logs at error level, including the null case; logError below uses debug level when the
     * exception is null.
     */
    public static void log(Exception exception) {
        if (loggingEnabled) {
            if (exception == null) {
                Log.e(messages[1], messages[0]);
            } else {
                Log.e(messages[1], exception.getMessage(), exception);
            }
        }
    }

    public static void logError(Exception exception) {
        if (loggingEnabled) {
            if (exception == null) {
                Log.d(messages[1], messages[0]);
            } else {
                Log.e(messages[1], exception.getMessage(), exception);
            }
        }
    }

    static {
        // Decodes two entries: each chunk is XORed into one string, and the char right after it
        // gives the length of the next chunk until the text runs out.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int chunkLength = 26;
        int start = 0;
        while (true) {
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int index = 0;
            // Each char is XORed with a key that repeats every 7 positions
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 65;
                        break;
                    case 4:
                        key = 18;
                        break;
                    case 5:
                        key = 55;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            int next = start + chunkLength;
            if (next >= encoded.length()) {
                break;
            }
            // The char after a chunk holds the length of the next chunk
            chunkLength = encoded.charAt(next);
            start = next + 1;
        }
        messages = decoded;
        loggingEnabled = false;
    }
}
