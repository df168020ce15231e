package com.ixrenia.energylease.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * App-wide helpers: stored preferences, toasts, input checks and number formatting.
 */
public class CommUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    private static Context appContext;
    private static SharedPreferences preferences;

    public static void initUitls(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("energylease", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never saved.
     */
    public static String getPreference(String key) {
        return preferences.getString(key, "");
    }

    public static void savePreference(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public static void showToast(CharSequence text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static void hideKeyboardUseful(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Drops trailing zeros after the decimal point and then a trailing point: "5.500" gives "5.5"
     * and "12.0" gives "12". Text without a point is returned as it is.
     */
    public static String subZeroAndDot(String number) {
        if (number != null && number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }

    public static void openBrowser(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
