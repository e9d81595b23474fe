/*
 * Static helpers used across the app: timestamped file logging, sport date parsing, keyboard
 * hiding, a Bluetooth check and filtering of empty readings. No method keeps state between calls.
 */
package com.sysabex.twellness.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    public static void appendLog(String text) {
        append("tfit_log.txt", text);
    }

    public static void appendUploadLog(String text) {
        append("tfit_upload_log.txt", text);
    }

    /**
     * Appends a timestamped line to a file in the app's external files folder. Failures are
     * ignored.
     */
    private static void append(String fileName, String text) {
        try {
            // The folder is built from the external storage root, and mkdirs does nothing when it
            // already exists.
            File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.sysabex.twellness/files");
            dir.mkdirs();
            // Append mode keeps the earlier lines, so the file only grows.
            FileWriter w = new FileWriter(new File(dir, fileName), true);
            // Locale.US keeps the timestamp digits in ASCII whatever the device language is.
            w.write(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new java.util.Date()) + " " + text + "\n");
            w.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a "d/M/yyyy" sport date (1-based month) as midnight of that day.
     */
    public static Calendar getSportDateAsCalendar(String sportDate) {
        String[] parts = sportDate.split("/");
        // clear() zeroes every field, including hour, minute, second and millisecond, so only the
        // date set next remains.
        Calendar c = Calendar.getInstance(new Locale("tr", "TR"));
        c.clear();
        // The parts are day, month and year. A month part of 3 becomes index 2, which is March. A
        // string with fewer than three parts throws ArrayIndexOutOfBoundsException.
        c.set(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0]));
        return c;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isBtEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, which counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The values without the zeros of the slots that hold no reading.
     */
    public static List<Integer> trimZeros(List<Integer> values) {
        List<Integer> result = new ArrayList<Integer>();
        // Order is kept while null and 0 are dropped. For example, 72, 0, null, 80 gives 72, 80.
        for (Integer v : values)
            if (v != null && v != 0)
                result.add(v);
        return result;
    }
}
