/*
 * Turns a byte array into one hex string, two characters per byte.
 */
package com.sysabex.twellness.util;

public class ConverterUtils {

    /** Upper-case hex, two digits a byte. */
    public static String bytesToString(byte[] data) {
        // The capacity is exact: two characters for each byte.
        StringBuilder sb = new StringBuilder(data.length * 2);
        // Formatter treats a negative byte as unsigned, so -1 prints as FF, never as a sign and
        // more digits.
        for (byte b : data)
            sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
