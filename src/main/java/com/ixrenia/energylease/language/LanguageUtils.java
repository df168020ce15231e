package com.ixrenia.energylease.language;

import android.content.res.Resources;

import java.util.Locale;

/**
 * The system's language in the form that Store keeps.
 */
public class LanguageUtils {

    /**
     * "zh_TW" for traditional Chinese, "zh_CN" for other Chinese, "en" for any other language.
     */
    public static String getCurrentLanguage() {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (!"zh".equals(locale.getLanguage())) {
            return "en";
        }
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return "zh_TW";
        }
        return "zh_CN";
    }
}
