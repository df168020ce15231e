/*
 * Checks the settings screen and logging out. A language change is applied from SettingActivity's
 * dialog and must relabel both that screen and the MainActivity already open behind it. Logging
 * out, from settings or from the account tab after confirming, must clear the stored token and
 * reopen MainActivity logged out.
 */
package com.ixrenia.energylease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrenia.energylease.utils.CommUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The language and logging out in SettingActivity, logging out from the account tab. */
public class SettingTest extends AppTestBase {

    @Test
    public void languageChoiceChangesOpenScreens() throws Exception {
        // Logged in, with the account tab showing: its fragment comes back with the recreated screen.
        loggedIn();
        // Screens are recreated on a language change: the controllers hold the new instances.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.ll_homeact_account);
        click(main.get(), R.id.ll_accountfrag_setting);
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class,
                started(main.get(), SettingActivity.class)).setup();
        // Options: follow the system (Robolectric's is en-US), simplified, traditional, English,
        // each with the locale that the resources then take.
        String[][] texts = {
                {"Settings", "Follow the system", "Lease", "Details", "en-US"},
                {"设置", "简体中文", "租赁", "明细", "zh-CN"},
                {"設置", "繁體中文", "租賃", "明細", "zh-TW"},
                {"Settings", "English", "Lease", "Details", "en"}};
        // Each index is both the dialog item's position and the row of expected texts. The loop
        // visits traditional, English, simplified and last the follow-system choice, ending on the
        // system locale.
        for (int which : new int[]{2, 3, 1, 0}) {
            click(setting.get(), R.id.ll_settingact_language);
            // The latest dialog is the one the language row just opened, so a new one is looked up
            // on every pass.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            // Recreating the screens happens through posted work, so settle runs it before the
            // controllers' current instances are read.
            settle();
            assertEquals(texts[which][0], text(setting.get(), R.id.tv_settingact_title));
            assertEquals(texts[which][1], text(setting.get(), R.id.tv_settingact_language));
            assertEquals(texts[which][2], text(main.get(), R.id.tv_homeact_home));
            assertEquals(texts[which][3], text(main.get(), R.id.tv_accountfrag_detail));
            // Following the system reports the full tag en-US, while the explicit English choice
            // reports only en.
            assertEquals(texts[which][4], setting.get().getResources().getConfiguration().locale.toLanguageTag());
        }
    }

    @Test
    public void logoutInSettings() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_account);
        click(main, R.id.ll_accountfrag_setting);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.ll_settingact_logout);
        // The token is read right after the click with no wait, so the settings logout clears it
        // before returning.
        assertEquals("", CommUtils.getPreference("token"));
        assertLoggedOut(next(setting, MainActivity.class));
    }

    @Test
    public void logoutFromAccountTabAfterConfirming() throws Exception {
        String token = loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_account);
        click(main, R.id.ll_accountfrag_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.suretologout), shadowOf(dialog).getTitle().toString());
        // The negative button only closes the dialog: the token is still the one from login
        // afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(!dialog.isShowing());
        assertEquals(token, CommUtils.getPreference("token"));

        click(main, R.id.ll_accountfrag_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed logout clears the token asynchronously, so the test waits for the empty
        // preference before expecting MainActivity to restart.
        waitFor(() -> "".equals(CommUtils.getPreference("token")));
        assertLoggedOut(next(main, MainActivity.class));
    }

    /**
     * Opens the account tab of the restarted screen and expects the logged-out container in place
     * of the logged-in one.
     */
    private static void assertLoggedOut(MainActivity main) {
        click(main, R.id.ll_homeact_account);
        assertTrue(main.findViewById(R.id.ll_accountfrag_notloginedcountainer).isShown());
        assertTrue(!main.findViewById(R.id.ll_accountfrag_loginedcontainer).isShown());
    }
}
