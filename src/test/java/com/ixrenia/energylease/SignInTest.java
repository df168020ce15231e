/*
 * Walks the sign-in screens against the test backend. LoginActivity's first step checks the email,
 * and the backend's answer chooses the second step: a code plus invite field for a new address, or
 * a password for a known account. Tests read issued codes through backend.lastCode, and
 * assertLoggedIn confirms a stored token, a relaunched MainActivity showing the email, and the
 * backend's user info. Registration, field validation order, the resend countdown, the login
 * button's colour and the agreement page are covered separately.
 */
package com.ixrenia.energylease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.energylease.utils.CommUtils;

import org.junit.Test;

import java.time.Duration;

/** Check the email, get a code, log in by code or password, register, agreement. */
public class SignInTest extends AppTestBase {

    /**
     * The address the agreement link must pass to GoWebActivity and that its WebView must load.
     */
    private static final String AGREEMENT = "https://www.lease-site.example/agreement/energy.html";

    /** From the app's start: the account tab's login button. */
    private static LoginActivity openLogin() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_account);
        click(main, R.id.tv_accountfrag_login);
        return next(main, LoginActivity.class);
    }

    /** Types the email on step 1 and waits for step 2. */
    private static LoginActivity toStep2(String email) {
        LoginActivity login = openLogin();
        type(login, R.id.et_loginact_account, email);
        click(login, R.id.tv_loginact_verify);
        waitFor(() -> login.findViewById(R.id.ll_loginact_step2).isShown());
        return login;
    }

    private static boolean shown(LoginActivity login, int id) {
        // isShown is true only when the view and all its ancestors are visible, so hidden sections
        // count as not shown even if the view itself is VISIBLE.
        return login.findViewById(id).isShown();
    }

    private static String token() {
        return CommUtils.getPreference("token");
    }

    /** The app is back on the main screen with the account tab logged in as email. */
    private static void assertLoggedIn(LoginActivity login, String email) throws Exception {
        // The token is stored asynchronously after login, so the remaining checks wait for it
        // first.
        waitFor(() -> !TextUtils.isEmpty(token()));
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.ll_homeact_account);
        assertTrue(main.findViewById(R.id.ll_accountfrag_loginedcontainer).isShown());
        // The username text fills after the account tab loads, so it is waited for. The backend's
        // user info then confirms the token belongs to this email.
        waitFor(() -> email.equals(text(main, R.id.tv_accountfrag_username)));
        assertEquals(email, call("POST", "/app/user/info", token()).getJSONObject("data").getString("account"));
    }

    private static void getCode(LoginActivity login, String email) {
        click(login, R.id.tv_loginact_getverifycode);
        // Returns once the backend has recorded a code for this email, so callers can read it with
        // lastCode.
        waitFor(() -> backend.lastCode(email) != null);
    }

    @Test
    public void checkEmailChoosesCodeOrPasswordStep() throws Exception {
        LoginActivity fresh = toStep2(newEmail());
        // A new address gets the code and invite fields with no password or mode links, and step 1
        // is hidden.
        assertTrue(shown(fresh, R.id.ll_loginact_code));
        assertTrue(shown(fresh, R.id.ll_loginact_invite));
        assertFalse(shown(fresh, R.id.ll_loginact_pass));
        assertFalse(shown(fresh, R.id.ll_loginact_passlogin));
        assertFalse(shown(fresh, R.id.ll_loginact_codelogin));
        assertFalse(shown(fresh, R.id.ll_loginact_step1));

        String known = newEmail();
        register(known, null);
        LoginActivity login = toStep2(known);
        assertTrue(shown(login, R.id.ll_loginact_pass));
        assertFalse(shown(login, R.id.ll_loginact_code));
        assertFalse(shown(login, R.id.ll_loginact_invite));
        // For a known account the code-login link switches to code entry and shows the
        // password-login link to switch back.
        click(login, R.id.ll_loginact_codelogin);
        assertTrue(shown(login, R.id.ll_loginact_code));
        assertFalse(shown(login, R.id.ll_loginact_pass));
        assertTrue(shown(login, R.id.ll_loginact_passlogin));
    }

    @Test
    public void checkEmailRejectsEmptyAndMalformed() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_loginact_verify);
        assertEquals(string(R.string.pleaseinputemail), toast());
        // An address without an at sign passes the empty check but fails the format check, and the
        // screen stays on step 1.
        type(login, R.id.et_loginact_account, "someone.example");
        click(login, R.id.tv_loginact_verify);
        assertEquals(string(R.string.pleaseinputcorectemail), toast());
        settle();
        assertTrue(shown(login, R.id.ll_loginact_step1));
    }

    @Test
    public void getCodeMailsItAndCountsDown() {
        String email = newEmail();
        LoginActivity login = toStep2(email);
        getCode(login, email);
        TextView button = login.findViewById(R.id.tv_loginact_getverifycode);
        // Waits until the button text ends with the resend suffix, which means the countdown has
        // begun.
        waitFor(() -> button.getText().toString().endsWith(string(R.string.secondsresent)));
        assertTrue(toast().contains(email));
        int seconds = secondsLeft(button);
        // The lower bound keeps the 10-second step below from reaching zero. For example, 58 shown
        // must read 48 after 10 seconds.
        assertTrue(seconds > 10 && seconds <= 60);
        assertFalse(button.isClickable());
        // Idling the main looper advances Robolectric's clock, so the countdown runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(seconds - 10, secondsLeft(button));
        // A further 60 seconds exceeds any remaining count, so the button must be back to its
        // get-code text and clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(string(R.string.getverifycode), button.getText().toString());
        assertTrue(button.isClickable());
    }

    private static int secondsLeft(TextView button) {
        // Strips the resend suffix and parses what is left. For example, 48 followed by the suffix
        // gives 48. Any other text throws NumberFormatException.
        return Integer.parseInt(button.getText().toString().replace(string(R.string.secondsresent), ""));
    }

    @Test
    public void codeLoginCreatesAccountWithInviter() throws Exception {
        String inviterToken = register(newEmail(), null);
        // The inviter's referral value, read from the backend, is what the new account types as
        // its invite code.
        String referral = call("POST", "/app/user/info", inviterToken).getJSONObject("data").getString("referral");
        String email = newEmail();
        LoginActivity login = toStep2(email);
        getCode(login, email);
        type(login, R.id.et_loginact_verifycode, backend.lastCode(email));
        type(login, R.id.et_loginact_invite, referral);
        click(login, R.id.tv_loginact_login);
        assertLoggedIn(login, email);

        // The new account is the inviter's: its paid order earns the inviter commission.
        JSONObject order = call("POST", "/app/lease/create", token(), "receiveAddress", "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf",
                "resourceValue", "32000", "time", "1", "payType", "2").getJSONObject("data");
        // Paying the order's exact TRX amount to its address through the backend's transfer
        // endpoint completes the order. That completion is what should credit the inviter.
        call("POST", "/stub/transfer", null, "to", order.getString("address"), "amount", order.getString("trx"), "coin", "TRX");
        double profit = call("POST", "/app/user/info/profit", inviterToken).getJSONObject("data").getDoubleValue("profit");
        // Any positive profit shows the new account was linked to the inviter.
        assertTrue(profit > 0);
    }

    @Test
    public void step2ChecksFieldsAndShowsServerMsg() {
        String email = newEmail();
        known(email);
        LoginActivity login = toStep2(email);
        click(login, R.id.tv_loginact_login);
        assertEquals(string(R.string.pleaseinputpass), toast());
        // A known account made by code login has no password, so the password login reaches the
        // server and its message is shown as the toast.
        type(login, R.id.et_loginact_pass, "nopass1");
        click(login, R.id.tv_loginact_login);
        waitFor(() -> toast().startsWith("No password is set"));

        click(login, R.id.ll_loginact_codelogin);
        click(login, R.id.tv_loginact_login);
        assertEquals(string(R.string.pleaseinputverifycode), toast());
        getCode(login, email);
        // Picks a code guaranteed to differ from the one issued: 111111 if the issued code is
        // 000000, otherwise 000000.
        type(login, R.id.et_loginact_verifycode, "000000".equals(backend.lastCode(email)) ? "111111" : "000000");
        click(login, R.id.tv_loginact_login);
        waitFor(() -> "The verification code is wrong or has already been used.".equals(toast()));
        // A rejected code must not store a token.
        assertTrue(TextUtils.isEmpty(token()));
    }

    /** An account that exists already (made by code login through the stand-in). */
    private static void known(String email) {
        try {
            register(email, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int color(int id) {
        return UserApp.getContext().getResources().getColor(id);
    }

    private static int buttonColor(LoginActivity login) {
        // Reads the default colour of the button's GradientDrawable background; a background of
        // another drawable type would throw here.
        return ((GradientDrawable) login.findViewById(R.id.tv_loginact_login).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void loginButtonLooksUsableOnlyWithTheActiveModeField() {
        int usable = color(R.color.appcolor);
        int unusable = color(R.color.loginunuse);
        String email = newEmail();
        known(email);
        LoginActivity login = toStep2(email);
        // Password mode: a typed password makes the button usable, also after the account changes.
        type(login, R.id.et_loginact_pass, "secret1");
        // The account is typed after the password, so the check also covers a change to the
        // account field with a password already present.
        type(login, R.id.et_loginact_account, email);
        assertEquals(usable, buttonColor(login));
        type(login, R.id.et_loginact_account, "");
        assertEquals(unusable, buttonColor(login));
        // Code mode: the code field counts, not the password.
        type(login, R.id.et_loginact_account, email);
        click(login, R.id.ll_loginact_codelogin);
        // Switching to code mode leaves the button unusable while the code field is empty, even
        // though a password is typed.
        assertEquals(unusable, buttonColor(login));
        type(login, R.id.et_loginact_verifycode, "123456");
        type(login, R.id.et_loginact_pass, "");
        // The password is cleared and the account typed again. The button is still usable, so only
        // the code field counts in this mode.
        type(login, R.id.et_loginact_account, email);
        assertEquals(usable, buttonColor(login));
    }

    @Test
    public void registerThenLogInWithPassword() throws Exception {
        LoginActivity login = openLogin();
        // The create-account link has no ID of its own here, so it is found by its text among step
        // 1's direct children.
        clickText(login.findViewById(R.id.ll_loginact_step1), string(R.string.createaccount));
        RegisterActivity reg = next(login, RegisterActivity.class);
        // its status bar in light mode, as on the other screens
        assertTrue((reg.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        String email = newEmail();
        type(reg, R.id.et_registeract_account, email);
        click(reg, R.id.tv_registeract_getverifycode);
        waitFor(() -> backend.lastCode(email) != null);
        type(reg, R.id.et_registeract_verifycode, backend.lastCode(email));
        type(reg, R.id.et_registeract_pass, "secret1");
        type(reg, R.id.et_registeract_repass, "secret1");
        click(reg, R.id.tv_registeract_register);
        // Registering finishes the register screen and returns to the login screen that opened it,
        // which is reused below.
        waitFor(reg::isFinishing);
        assertEquals("Your account has been created. Please log in.", toast());

        type(login, R.id.et_loginact_account, email);
        click(login, R.id.tv_loginact_verify);
        waitFor(() -> shown(login, R.id.ll_loginact_pass));
        type(login, R.id.et_loginact_pass, "secret1");
        click(login, R.id.tv_loginact_login);
        assertLoggedIn(login, email);
    }

    private static void clickText(View parent, String label) {
        // Only direct children of the parent are searched; a label nested deeper is not found and
        // the helper fails.
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                assertTrue(child.isShown());
                child.performClick();
                return;
            }
        }
        // Reached only when no direct child's text equals the label.
        throw new AssertionError("no " + label);
    }

    @Test
    public void registerChecksEachFieldAndShowsServerMsg() {
        LoginActivity login = openLogin();
        clickText(login.findViewById(R.id.ll_loginact_step1), string(R.string.createaccount));
        RegisterActivity reg = next(login, RegisterActivity.class);
        click(reg, R.id.tv_registeract_getverifycode);
        assertEquals(string(R.string.pleaseinputemail), toast());
        type(reg, R.id.et_registeract_account, "someone.example");
        click(reg, R.id.tv_registeract_getverifycode);
        assertEquals(string(R.string.pleaseinputcorectemail), toast());

        // Register validates in a fixed order: email, code, password, repeated password, then that
        // the two passwords match. Each click fills one more field to reach the next message.
        type(reg, R.id.et_registeract_account, "");
        click(reg, R.id.tv_registeract_register);
        assertEquals(string(R.string.pleaseinputemail), toast());
        String email = newEmail();
        type(reg, R.id.et_registeract_account, email);
        click(reg, R.id.tv_registeract_register);
        assertEquals(string(R.string.pleaseinputverifycode), toast());
        type(reg, R.id.et_registeract_verifycode, "123456");
        click(reg, R.id.tv_registeract_register);
        assertEquals(string(R.string.pleaseinputpass), toast());
        type(reg, R.id.et_registeract_pass, "secret1");
        click(reg, R.id.tv_registeract_register);
        assertEquals(string(R.string.pleaseinterapassagain), toast());
        type(reg, R.id.et_registeract_repass, "secret2");
        click(reg, R.id.tv_registeract_register);
        // Different passwords are caught on the device, before any request is sent.
        assertEquals(string(R.string.enteredpassdiffer), toast());

        // An account that exists already: the stand-in refuses the code.
        String known = newEmail();
        // An existing account makes the backend refuse to send a code, and its message becomes the
        // toast.
        known(known);
        type(reg, R.id.et_registeract_account, known);
        click(reg, R.id.tv_registeract_getverifycode);
        waitFor(() -> "This account is already registered. Please log in.".equals(toast()));
        // The refusal leaves the register screen open.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void agreementOpensItsPage() {
        LoginActivity login = toStep2(newEmail());
        click(login, R.id.tv_loginact_agreement);
        GoWebActivity web = next(login, GoWebActivity.class);
        // The link passes the address in the weburl extra, the WebView loads that same address,
        // and the back control finishes the screen.
        assertEquals(AGREEMENT, web.getIntent().getStringExtra("weburl"));
        assertEquals(AGREEMENT, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        click(web, R.id.ll_back_gowebact);
        assertTrue(web.isFinishing());
    }
}
