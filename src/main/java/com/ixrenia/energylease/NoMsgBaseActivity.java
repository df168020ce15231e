/*
 * Base activity that applies the stored app language when created and again whenever a language
 * broadcast arrives. onCreate registers a receiver for Config.ACTION and onDestroy unregisters it,
 * so each instance holds one registration for its lifetime. changeAppLanguage sets both the
 * language sent with network requests and the locale of this activity's resources.
 */
package com.ixrenia.energylease;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.language.Config;
import com.ixrenia.energylease.language.LanguageUtils;
import com.ixrenia.energylease.language.Store;
import com.ixrenia.energylease.utils.CommLogger;

import java.util.Locale;

public class NoMsgBaseActivity extends AppCompatActivity {

    private static final String TAG = "NoMsgBaseAc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Config.ACTION);
        registerReceiver(myBroadcastReceive,intentFilter);
        // Runs on every creation, including the recreate() after a language broadcast, so the
        // rebuilt activity picks up the new locale.
        changeAppLanguage();

    }


    BroadcastReceiver myBroadcastReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            // Acts only when the "msg" extra equals EVENT_REFRESH_LANGUAGE; with the constant
            // first, a missing extra is just ignored.
            if("EVENT_REFRESH_LANGUAGE".equals(msg)){
                changeAppLanguage();
                recreate();
            }

        }
    };

    public void changeAppLanguage() {
        String local = Store.getLanguageLocal(this);
        CommLogger.d("修改语言：" + local);
        // With no stored language, requests use the current language and the resources take
        // the system's locale again (it may replace a language chosen before).
        if (local == null || "".equals(local)) {
            CommLogger.d("修改语言： 是空的");
            NetRequest.setLanguageStr(LanguageUtils.getCurrentLanguage());
            Configuration systemConfig = getResources().getConfiguration();
            systemConfig.locale = Resources.getSystem().getConfiguration().locale;
            getResources().updateConfiguration(systemConfig, getResources().getDisplayMetrics());
            return;
        }
        // The request language is the stored code as it is; for example "en_US" stays "en_US" even
        // though it maps to the same locale as "en".
        NetRequest.setLanguageStr(local);
        Locale locale = null;
        // Stored codes map to locales: zh_CN and zh_TW become Chinese with the simplified or
        // traditional country, en and en_US both become English, and ar becomes Arabic with
        // country SA. Any other code leaves locale null, and that null is written into the
        // configuration.
        if (local.equals("zh_CN")) {
            locale = new Locale("zh", Locale.SIMPLIFIED_CHINESE.getCountry());
        } else if (local.equals("zh_TW")) {
            locale = new Locale("zh", Locale.TRADITIONAL_CHINESE.getCountry());
        } else if (local.equals("en") || local.equals("en_US")) {
            locale = new Locale("en", Locale.ENGLISH.getCountry());
        }else if (local.equals("ar") ) {
            locale = new Locale("ar","SA","");
        }
        // Updates the resources' configuration in place, so views inflated afterwards use the new
        // locale.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the single registration made in onCreate.
        unregisterReceiver(myBroadcastReceive);
    }


}
