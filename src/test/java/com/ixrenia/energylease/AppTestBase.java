package com.ixrenia.energylease;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the app as Android starts it (UserApp from the manifest, then its screens) against the
 * backend stand-in, started once in this JVM on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendStub backend;
    private static final AtomicInteger accounts = new AtomicInteger();
    private static final OkHttpClient http = new OkHttpClient();

    @Before
    public void pointAppAtBackend() throws Exception {
        if (backend == null) {
            backend = BackendStub.start(0);
        }
        UrlContainer.CDB_DOMAIN = "http://127.0.0.1:" + backend.port();
    }

    /** A fresh account name that no other test uses. */
    protected static String newEmail() {
        return "user" + System.nanoTime() % 100000000 + "x" + accounts.incrementAndGet() + "@test.example";
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets requests that are under way answer. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The screen that from asked to start. */
    protected static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Starts the screen that from asked for, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return UserApp.getContext().getString(id);
    }

    /** Calls the stand-in directly, for steps outside the app (mail, chain, operator, setup). */
    protected static com.alibaba.fastjson.JSONObject call(String method, String path, String token, String... form) throws Exception {
        boolean post = "POST".equals(method);
        FormBody.Builder body = new FormBody.Builder();
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(UrlContainer.CDB_DOMAIN + path).newBuilder();
        for (int i = 0; i < form.length; i += 2) {
            if (post) {
                body.add(form[i], form[i + 1]);
            } else {
                url.addQueryParameter(form[i], form[i + 1]);
            }
        }
        Request.Builder request = new Request.Builder().url(url.build()).method(method, post ? body.build() : null);
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Creates an account through the stand-in (code login) and returns its token. */
    protected static String register(String email, String referral) throws Exception {
        call("GET", "/app/user/login/code", null, "account", email);
        com.alibaba.fastjson.JSONObject answer = referral == null
                ? call("POST", "/app/user/login/code", null, "account", email, "code", backend.lastCode(email))
                : call("POST", "/app/user/login/code", null, "account", email, "code", backend.lastCode(email), "referral", referral);
        return answer.getJSONObject("data").getString("token");
    }

    /** Stores a token as the app does after a login. */
    protected static String loggedIn() throws Exception {
        String token = register(newEmail(), null);
        CommUtils.savePreference("token", token);
        return token;
    }

    /** A USDT transfer on the chain to the user's deposit address. */
    protected static void deposit(String token, String usdt) throws Exception {
        String address = call("POST", "/app/user/info", token).getJSONObject("data").getString("rechargeAddress");
        call("POST", "/stub/transfer", null, "to", address, "amount", usdt, "coin", "USDT");
    }

    /** The text on the clipboard. */
    protected static String clipboard() {
        ClipboardManager manager = (ClipboardManager) UserApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A pull-down on a refresh layout: its listener, as the gesture calls it. */
    protected static void pull(View refreshLayout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
    }
}
