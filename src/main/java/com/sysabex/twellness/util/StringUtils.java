package com.sysabex.twellness.util;

import java.util.Locale;

public class StringUtils {
    /**
     * @param strings a string array
     * @param glue    a prepending parameter
     * @return {@link java.lang.String}
     */
    public static String implode(String glue, String[] strings) {
        // Each element is prefixed with glue, and the first glue is then removed. For example,
        // implode(",", {"a","b"}) builds ",a,b" and returns "a,b". An empty array gives "".
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            strbuf.append(glue).append(strings[i]);
        }
        // drop the leading glue
        return strbuf.delete(0, glue.length()).toString();
    }

    /**
     * Split string to array
     *
     * @param glue   divider
     * @param pieces string to split
     * @return {@link String[]}
     */
    public static String[] explode(String glue, String pieces) {
        // glue is a regular expression, so "." or "|" must be escaped. Trailing empty pieces are
        // dropped, so "1,2,," gives ["1","2"].
        String[] splitStr = pieces.split(glue);
        return splitStr;
    }

    /**
     * Split string to an int array
     *
     * @param glue   divider
     * @param pieces values separated by glue
     * @return int array
     */
    public static int[] intExplode(String glue, String pieces) {
        String[] splitStr = pieces.split(glue);

        int[] intArray = new int[splitStr.length];
        for (int i = 0; i < splitStr.length; i++) {
            // parseInt does not trim, so "1, 2" split on "," throws NumberFormatException on " 2".
            intArray[i] = Integer.parseInt(splitStr[i]);
        }
        return intArray;
    }

    /**
     * Split string to a float array
     *
     * @param glue   divider
     * @param pieces values separated by glue
     * @return float array
     */
    public static float[] floatExplode(String glue, String pieces) {
        String[] splitStr = pieces.split(glue);

        float[] floatArray = new float[splitStr.length];
        for (int i = 0; i < splitStr.length; i++) {
            // parseFloat trims whitespace but needs "." as the decimal point, so the Turkish comma
            // form "2,5" throws.
            floatArray[i] = Float.parseFloat(splitStr[i]);
        }
        return floatArray;
    }

    /**
     * check whether the given string is null, empty or whitespace only
     *
     * @param str string to be checked
     * @return boolean
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str))
            return true;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only space, tab, CR and LF count as blank. Other whitespace, such as a form feed,
            // makes the string non-empty.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }

        return true;
    }

    /**
     * change 1000 to 1.000
     *
     * @param number - int value to be changed
     * @return String
     */
    public static String getDottedNumber(int number) {
        // The Turkish locale groups thousands with dots, so 1234567 becomes "1.234.567".
        return String.format(new Locale("tr"), "%,d", number);
    }

    /**
     * format with one decimal in Turkish locale
     *
     * @param number - float value to be changed
     * @return String
     */
    public static String getDottedNumberFloat(float number) {
        // One decimal with a comma separator, rounded: 2.46 becomes "2,5".
        return String.format(new Locale("tr", "TR"), "%.1f", number);
    }

    public static String getDottedNumberDouble(double number) {
        return String.format(new Locale("tr", "TR"), "%.1f", number);
    }

}
