/*
 * Forwards to CommonUtils.appendLog, so each line lands in tfit_log.txt behind a timestamp.
 */
package com.sysabex.twellness.util;

public class LogHelper {

    public static void appendLog(String text) {
        CommonUtils.appendLog(text);
    }
}
