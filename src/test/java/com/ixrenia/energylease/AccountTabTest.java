/*
 * Drives the account tab of MainActivity under Robolectric against the shared BackendStub,
 * checking the header figures and update offer, the set-password dialog, commission withdrawal and
 * the contact dialog. The static helpers call the backend directly, bypassing the app, to
 * register, deposit, lease, earn commission through a referred friend and read balance and profit,
 * so each assertion compares the screen with the backend's own figures. Each test logs in a fresh
 * account with loggedInAs before starting the screen, because accountTab() waits for that email to
 * appear. Tests that change backend.settings restore it in finally, since the backend lives for
 * the whole JVM.
 */
package com.ixrenia.energylease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.energylease.RSA.RsaUtils;
import com.ixrenia.energylease.language.LanguageUtils;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The account tab's header, password, withdrawal, logout and contact dialogs. */
public class AccountTabTest extends AppTestBase {

    // ---- steps outside the app, through the stand-in ----

    /** The data object of a stand-in answer that must succeed. */
    static JSONObject data(String method, String path, String token, String... form) throws Exception {
        // The answer's whole JSON is the failure message, so a refused step shows the backend's
        // code and msg; callers get only the data object.
        JSONObject answer = call(method, path, token, form);
        assertEquals(answer.toJSONString(), 200, (int) answer.getInteger("code"));
        return answer.getJSONObject("data");
    }

    /** A one-hour lease of the least energy, paid from the balance. */
    static void lease(String token) throws Exception {
        // A fixed receiver, 32000 energy for 1 hour with payType 1; data() fails the test if the
        // balance cannot cover it, so callers deposit first.
        data("POST", "/app/lease/create", token, "receiveAddress", "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE",
                "resourceValue", "32000", "time", "1", "payType", "1");
    }

    /** A friend invited by the user pays the given number of orders, each earning the user commission. */
    static void earnCommission(String inviterToken, int orders) throws Exception {
        // The friend registers with the inviter's referral read from /app/user/info, which ties
        // the friend's orders to the inviter; the single 10 USDT deposit must cover all the
        // friend's leases.
        String friend = register(newEmail(), data("POST", "/app/user/info", inviterToken).getString("referral"));
        deposit(friend, "10");
        for (int i = 0; i < orders; i++) {
            lease(friend);
        }
    }

    static String balance(String token) throws Exception {
        return data("POST", "/app/user/info/balance", token).getString("balance");
    }

    static String profit(String token) throws Exception {
        return data("POST", "/app/user/info/profit", token).getString("profit");
    }

    /** An amount as the app shows it: "40.000000" as "40 TRX". */
    static String shown(String amount) {
        // subZeroAndDot drops trailing zeros and a bare dot, so "40.000000" becomes "40", and the
        // unit string from resources follows after one space.
        return CommUtils.subZeroAndDot(amount) + " " + string(R.string.balanceunit);
    }

    /** Starts the app with the token stored and shows the account tab once its data has loaded. */
    static MainActivity accountTab(String email) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_account);
        // The username is what this waits on; settle() afterwards gives the other account requests
        // time to answer before the caller reads balance or commission.
        waitFor(() -> email.equals(text(main, R.id.tv_accountfrag_username)));
        settle();
        return main;
    }

    /** Taps the dialog's positive button and lets its handler run. */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // performClick only queues the button's handler on the main looper, so idling it makes its
        // effect visible before the caller checks started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's msg for a request, in the language the app asks for. */
    static String msg(String method, String path, String token) throws Exception {
        // The language header matches the app's current language so the backend picks the same msg
        // text the app would toast; POST gets an empty form body because OkHttp requires one, GET
        // gets none.
        Request request = new Request.Builder().url(UrlContainer.CDB_DOMAIN + path)
                .method(method, "POST".equals(method) ? new FormBody.Builder().build() : null)
                .header("token", token).header("language", LanguageUtils.getCurrentLanguage()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getString("msg");
        }
    }

    static String loggedInAs(String email) throws Exception {
        // Like loggedIn() but with the caller's email, because the tab's username field is
        // compared against it.
        String token = register(email, null);
        CommUtils.savePreference("token", token);
        return token;
    }

    // ---- the account tab ----

    @Test
    public void headerShowsBalanceNameCommissionBadgeAndOffersNewerVersion() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        // Depositing 10 USDT and then spending one lease leaves a non-round balance, which is
        // checked against the backend's own figure rather than a constant.
        deposit(token, "10");
        lease(token);
        earnCommission(token, 1);
        // A notice posted with no token gives the user an unread message, which should show the
        // unread badge.
        data("POST", "/stub/notice", null, "title", "Maintenance", "content", "<p>Tonight</p>");
        // The backend is shared by every test in the JVM, so its version is saved here and
        // restored in finally; 9.9.9 is above the app's v1.0.0, so the tab should flag an update.
        String oldVersion = backend.settings.version;
        backend.settings.version = "9.9.9";
        try {
            MainActivity main = accountTab(email);
            // The new-version icon appears only after the version request answers, so this wait
            // also ensures the update dialog exists.
            waitFor(() -> main.findViewById(R.id.iv_accountfrag_newversion).isShown());
            assertEquals(shown(balance(token)), text(main, R.id.tv_accountfrag_balance));
            assertEquals(shown(profit(token)), text(main, R.id.tv_accountfrag_commission));
            assertTrue(main.findViewById(R.id.rl_accountfrag_messagenotread).isShown());

            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(string(R.string.update_text1), shadowOf(update).getTitle().toString());
            confirm(update);
            // Confirming the update should open the backend's versionUrl with ACTION_VIEW.
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(backend.settings.versionUrl, download.getDataString());
        } finally {
            backend.settings.version = oldVersion;
        }
    }

    @Test
    public void sameOrOlderVersionOffersNothing() throws Exception {
        String email = newEmail();
        loggedInAs(email);
        String oldVersion = backend.settings.version;
        try {
            // The same version, then an older one whose minor part has two digits.
            for (String version : new String[]{oldVersion, "0.10.1"}) {
                backend.settings.version = version;
                // A new MainActivity for each version, so each start fetches the version afresh;
                // the tab keeps showing the app's own v1.0.0 with neither icon nor dialog.
                MainActivity main = accountTab(email);
                assertEquals("v1.0.0", text(main, R.id.tv_accountfrag_version));
                assertEquals(View.GONE, main.findViewById(R.id.iv_accountfrag_newversion).getVisibility());
                assertNull(ShadowAlertDialog.getLatestAlertDialog());
            }
        } finally {
            backend.settings.version = oldVersion;
        }
    }

    @Test
    public void setPasswordThenLogInWithIt() throws Exception {
        String email = newEmail();
        loggedInAs(email);
        MainActivity main = accountTab(email);
        click(main, R.id.ll_accountfrag_setpass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_setpassdialog_pass)).setText("Secret123");
        ((EditText) dialog.findViewById(R.id.et_setpassdialog_repass)).setText("Secret123");
        dialog.findViewById(R.id.tv_setpassdialog_sure).performClick();
        // The dialog closes only after its request completes, so this waits for the backend to
        // store the password.
        waitFor(() -> !dialog.isShowing());

        // A password login encrypted with the app's own public key succeeds only if the dialog set
        // that password; data() fails the test otherwise.
        data("POST", "/app/user/login/pass", null, "account", email,
                "password", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, "Secret123"));
    }

    @Test
    public void setPasswordChecksEmptyAndDifferingEntries() throws Exception {
        String email = newEmail();
        loggedInAs(email);
        MainActivity main = accountTab(email);
        click(main, R.id.ll_accountfrag_setpass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pass = dialog.findViewById(R.id.et_setpassdialog_pass);
        EditText again = dialog.findViewById(R.id.et_setpassdialog_repass);
        View sure = dialog.findViewById(R.id.tv_setpassdialog_sure);

        // Each tap meets one more rule in turn: empty first field, empty second field, then
        // differing entries, and the toast names the first rule broken.
        sure.performClick();
        assertEquals(string(R.string.pleaseinputpass), toast());
        pass.setText("Secret123");
        sure.performClick();
        assertEquals(string(R.string.pleaseinterapassagain), toast());
        again.setText("Secret124");
        sure.performClick();
        assertEquals(string(R.string.enteredpassdiffer), toast());
        // settle() gives any request time to answer, so a dialog still showing means nothing was
        // accepted.
        settle();
        assertTrue(dialog.isShowing());
        // Nothing was sent: the account still has no password.
        assertEquals(500, (int) call("POST", "/app/user/login/pass", null, "account", email,
                "password", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, "Secret123")).getInteger("code"));
    }

    @Test
    public void withdrawMovesCommissionIntoBalance() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        // The controller is kept so the screen can later be sent through pause and resume, which
        // accountTab() would not allow.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.ll_homeact_account);
        waitFor(() -> email.equals(text(main, R.id.tv_accountfrag_username)));
        settle();

        // Nothing to withdraw yet: the stand-in's refusal is shown.
        String refusal = msg("POST", "/app/user/info/profit/withdraw", token);
        click(main, R.id.tv_accountfrag_commissionwithdraw);
        waitFor(() -> refusal.equals(toast()));

        // A friend's order earns commission; the tab shows it when it is shown again.
        earnCommission(token, 1);
        String earned = profit(token);
        // Commission earned outside the app is read when the screen returns to the front, which
        // this lifecycle round trip triggers.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> shown(earned).equals(text(main, R.id.tv_accountfrag_commission)));

        click(main, R.id.tv_accountfrag_commissionwithdraw);
        waitFor(() -> shown("0").equals(text(main, R.id.tv_accountfrag_commission)));
        // The account never deposited, so after withdrawing, the profit is 0 and the balance
        // equals exactly the commission earned.
        assertEquals(0, Double.parseDouble(profit(token)), 0);
        assertEquals(Double.parseDouble(earned), Double.parseDouble(balance(token)), 0);
        waitFor(() -> shown(earned).equals(text(main, R.id.tv_accountfrag_balance)));
    }

    @Test
    public void contactUsCopiesEmailAndOpensTelegram() throws Exception {
        String email = newEmail();
        loggedInAs(email);
        MainActivity main = accountTab(email);
        click(main, R.id.ll_accountfrag_contactus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second entry copies the contact email to the clipboard and closes the dialog.
        dialog.findViewById(R.id.tv_contactusdialog_2).performClick();
        assertEquals(string(R.string.copiedemail), toast());
        assertEquals(string(R.string.contactus2), clipboard());
        assertFalse(dialog.isShowing());

        // A Telegram client (or browser) that can open the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(string(R.string.contactus3)));
        // An activity registered for exactly this link intent, so the package manager resolves it
        // when the first entry is tapped.
        ResolveInfo telegram = new ResolveInfo();
        telegram.activityInfo = new ActivityInfo();
        telegram.activityInfo.packageName = "org.telegram.messenger";
        telegram.activityInfo.name = "org.telegram.messenger.DefaultIcon";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(link, telegram);

        click(main, R.id.ll_accountfrag_contactus);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.tv_contactusdialog_1).performClick();
        // The cast selects the activity shadow, which records the intents the screen started.
        Intent opened = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(string(R.string.contactus3), opened.getDataString());
        assertFalse(second.isShowing());
    }
}
