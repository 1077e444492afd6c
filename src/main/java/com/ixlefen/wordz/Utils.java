package com.ixlefen.wordz;

import android.content.res.Configuration;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Helpers that reach the app through MainActivity.getInstance(), so they need that instance.
 */
public class Utils {

    /**
     * A screen of large size or more counts as a tablet.
     */
    public static boolean isTablet() {
        int size = MainActivity.getInstance().getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reads an app-private file. Throws when the file is missing or is not JSON.
     */
    public static JSONObject readFileToJSONObject(String fileName) throws Exception {
        return new JSONObject(readToString(MainActivity.getInstance().openFileInput(fileName)));
    }

    /**
     * Reads a UTF-8 stream whole, a line break after each line, and closes it, also when a read
     * fails.
     */
    public static String readToString(InputStream stream) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line).append("\n");
            return sb.toString();
        }
    }

    /**
     * The manifest's versionName.
     */
    public static String getBundleVersion() {
        MainActivity activity = MainActivity.getInstance();
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
