package com.ixrenia.energylease.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 存储工具类
 */

public class Store {

    /**
     * 用于区分用户选择
     * @param context Context
     * @param languageLocal 语言
     */
    public static void setLanguageLocal(Context context , String languageLocal) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // commit() writes synchronously, so the value is stored before this returns.
        sp.putString("language",languageLocal).commit();
    }

    /**
     * 获取本地保存的语言
     * @param context Context
     * @return 语言
     */
    public static String getLanguageLocal(Context context) {
        // Returns an empty string when the user has never chosen a language.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("language","");
    }
}
