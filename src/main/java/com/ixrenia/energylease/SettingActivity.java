/*
 * Shows the stored language, and lets the user pick another from a single-choice dialog that
 * stores it through Store and then broadcasts a refresh message. The logout row hands off to
 * LogoutUtils. LANGUAGES and LANGUAGE_NAMES are parallel arrays, so an index from the dialog maps
 * straight to the stored value.
 */
package com.ixrenia.energylease;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrenia.energylease.language.Config;
import com.ixrenia.energylease.language.Store;
import com.ixrenia.energylease.utils.StatusBarUtil;

/**
 * Settings: the app's language and logging out.
 */
public class SettingActivity extends BaseActivity {

    /**
     * The stored language values, in the order of LANGUAGE_NAMES.
     */
    private static final String[] LANGUAGES = {"", "zh_CN", "zh_TW", "en"};
    /**
     * Must keep the same length and order as LANGUAGES, because languageIndex and the dialog's
     * which index both arrays.
     */
    private static final int[] LANGUAGE_NAMES = {R.string.Follow_the_system, R.string.lan_chinese,
            R.string.lan_zh_rTYW, R.string.lan_en};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        TextView languageTv = findViewById(R.id.tv_settingact_language);
        // The label is set once at creation, and choosing in the dialog does not change it on this
        // screen.
        languageTv.setText(LANGUAGE_NAMES[languageIndex()]);
        findViewById(R.id.ll_back_settingact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_settingact_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
        findViewById(R.id.ll_settingact_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutUtils.Logout(SettingActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as BaseActivity's current context each time it comes to the front.
        setmCurrentContext(this);
    }

    /**
     * Searches LANGUAGES in order for the stored value, and falls back to index 0, the
     * follow-system entry, when nothing matches. For example, "zh_TW" gives 2. equals is called on
     * the array entry, so a null stored value also gives 0.
     */
    private int languageIndex() {
        String local = Store.getLanguageLocal(this);
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(local)) {
                return i;
            }
        }
        return 0;
    }

    private void showLanguageDialog() {
        String[] names = new String[LANGUAGE_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(LANGUAGE_NAMES[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select_language))
                .setSingleChoiceItems(names, languageIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The value is stored before the broadcast, so anything that reads Store
                        // on receiving it sees the new language.
                        Store.setLanguageLocal(SettingActivity.this, LANGUAGES[which]);
                        // Sent on Config.ACTION with msg "EVENT_REFRESH_LANGUAGE".
                        Intent intent = new Intent(Config.ACTION);
                        intent.putExtra("msg", "EVENT_REFRESH_LANGUAGE");
                        sendBroadcast(intent);
                    }
                })
                .show();
    }
}
