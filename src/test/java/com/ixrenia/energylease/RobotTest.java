/*
 * Exercises the Telegram robot flow end to end against the BackendStub server: creating a robot
 * from the account tab, linking a sublease order to it, starting, stopping and restarting it,
 * editing it, and the required-field checks. Screens read robot state from the backend, and tests
 * read it back through the bot helper to compare. The account tab's robot row picks which screen
 * to open from the backend's reply, so openRobot waits for that start before building it. The
 * image-code test calls RxjavaUtils directly and reads BackendStub's stored codes by reflection.
 */
package com.ixrenia.energylease;

import static com.ixrenia.energylease.SubleaseTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.energylease.account.ui.AddTelegramRobotActivity;
import com.ixrenia.energylease.account.ui.TelegramRobotEditActivity;
import com.ixrenia.energylease.account.ui.TelegramRobotInfoActivity;
import com.ixrenia.energylease.energysublease.EnergySubleaseHomeFragment;
import com.ixrenia.energylease.utils.RxjavaUtils;
import com.ixrenia.energylease.utils.UrlContainer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendStub;

/** The Telegram robot, syncing a sublease to it, and the image code. On a phone-sized screen. */
@Config(qualifiers = "w360dp-h740dp")
public class RobotTest extends AppTestBase {

    /**
     * Both refresh flags are static, so they keep their values across tests. Resetting them here
     * makes each test begin with no refresh pending on the sublease fragment or the robot info
     * screen.
     */
    @Before
    public void noPendingRefresh() {
        EnergySubleaseHomeFragment.isrefresh = false;
        TelegramRobotInfoActivity.isrefresh = false;
    }

    @Test
    public void accountTabCreatesRobotThenShowsIt() throws Exception {
        String token = loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_account);
        // With no robot yet, the robot row is expected to open the add screen; after saving, the
        // same row opens the info screen.
        AddTelegramRobotActivity add = openRobot(main, AddTelegramRobotActivity.class).get();
        type(add, R.id.et_addtelegramrobotact_name, "Energy helper");
        type(add, R.id.et_addtelegramrobotact_token, "7700123:secretpart");
        type(add, R.id.et_addtelegramrobotact_customerservice, "https://t.me/helpdesk");
        click(add, R.id.tv_addtelegramrobotact_save);
        // Saving is asynchronous, so the backend is read only once the add screen has finished.
        waitFor(add::isFinishing);
        JSONObject bot = bot(token);
        assertEquals("Energy helper", bot.getString("botName"));
        assertEquals("7700123:secretpart", bot.getString("botToken"));
        assertEquals("https://t.me/helpdesk", bot.getString("service"));

        TelegramRobotInfoActivity info = openRobot(main, TelegramRobotInfoActivity.class).get();
        waitFor(() -> "Energy helper".equals(text(info, R.id.tv_telegramrobotinfo_name)));
        // The ID field is expected to show the token's part before the colon.
        assertEquals("7700123", text(info, R.id.tv_telegramrobotinfo_id));
        assertEquals("7700123:secretpart", text(info, R.id.tv_telegramrobotinfo_token));
        assertEquals("https://t.me/helpdesk", text(info, R.id.tv_telegramrobotinfo_customerservice));
        // A newly created robot reports the stopped state, and with no order linked the address
        // and config sections stay hidden.
        assertEquals(string(R.string.robotstate_stoped), text(info, R.id.tv_telegramrobotinfo_state));
        assertFalse(info.findViewById(R.id.ll_telegramrobotinfo_address).isShown());
        assertFalse(info.findViewById(R.id.ll_telegramrobotinfo_config).isShown());
    }

    @Test
    public void syncSubleaseToRobotShowsOnInfo() throws Exception {
        String token = loggedIn();
        // seed creates a sublease order with the given address and returns its order ID, which is
        // compared against the list at the end.
        String orderId = SubleaseTest.seed(token, "TSyncAddress");
        robot(token);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_sublease);
        RecyclerView rv = main.findViewById(R.id.recyclerview_energysubleasefrag);
        // The row's robot button appears only once the list has loaded and a robot exists, so the
        // robot is created before MainActivity starts.
        waitFor(() -> row(rv, 0) != null && row(rv, 0).findViewById(R.id.tv_itemsubleaselist_robot).isShown());
        SubleaseTest.click(row(rv, 0), R.id.tv_itemsubleaselist_robot);
        // Syncing copies the order's address and its controlConfig string onto the robot's fast
        // fields. The wait is on the address because the request runs asynchronously.
        waitFor(() -> "TSyncAddress".equals(bot(token).getString("fastAddress")));
        assertEquals(SubleaseTest.list(token).getJSONObject(0).getString("controlConfig"), bot(token).getString("fastConfig"));
        assertEquals(orderId, SubleaseTest.list(token).getJSONObject(0).getString("orderId"));

        click(main, R.id.ll_homeact_account);
        TelegramRobotInfoActivity info = openRobot(main, TelegramRobotInfoActivity.class).get();
        waitFor(() -> "TSyncAddress".equals(text(info, R.id.tv_telegramrobotinfo_address)));
        assertTrue(info.findViewById(R.id.ll_telegramrobotinfo_address).isShown());
        RecyclerView tiers = info.findViewById(R.id.rv_telegramrobotinfo_config);
        // The seeded order's config has two tiers. The second is 80000 energy at 5.5 with a
        // doubling limit of 4, shown with the balance unit after the price.
        assertEquals(2, tiers.getAdapter().getItemCount());
        View tier = row(tiers, 1);
        assertEquals("80000", SubleaseTest.text(tier, R.id.tv_itemsubleaseconfigv2_energy));
        assertEquals("5.5 " + string(R.string.balanceunit), SubleaseTest.text(tier, R.id.tv_itemsubleaseconfigv2_price));
        assertEquals("4", SubleaseTest.text(tier, R.id.tv_itemsubleaseconfigv2_maxdoubling));
        // On the info screen the tiers are read-only, so each row's delete icon is GONE.
        assertEquals(View.GONE, tier.findViewById(R.id.iv_itemsubleaseconfigv2_delete).getVisibility());
    }

    @Test
    public void infoStartsStopsAndRestarts() throws Exception {
        String token = loggedIn();
        robot(token);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_account);
        TelegramRobotInfoActivity info = openRobot(main, TelegramRobotInfoActivity.class).get();
        waitFor(() -> string(R.string.robotstate_stoped).equals(text(info, R.id.tv_telegramrobotinfo_state)));
        // Edit is offered only while the robot is stopped; after starting, both start and edit are
        // hidden.
        assertTrue(info.findViewById(R.id.tv_telegramrobotinfo_edit).isShown());

        click(info, R.id.tv_telegramrobotinfo_start);
        waitFor(() -> string(R.string.robotstate_opened).equals(text(info, R.id.tv_telegramrobotinfo_state)));
        // The test pairs the opened label with botStatus 2 and the stopped label with 1.
        assertEquals(2, bot(token).getIntValue("botStatus"));
        assertFalse(info.findViewById(R.id.tv_telegramrobotinfo_start).isShown());
        assertFalse(info.findViewById(R.id.tv_telegramrobotinfo_edit).isShown());

        click(info, R.id.tv_telegramrobotinfo_stop);
        waitFor(() -> string(R.string.robotstate_stoped).equals(text(info, R.id.tv_telegramrobotinfo_state)));
        assertEquals(1, bot(token).getIntValue("botStatus"));

        click(info, R.id.tv_telegramrobotinfo_start);
        // Restart shows only while the robot is running, so it is started again and the wait lasts
        // until the button appears.
        waitFor(() -> info.findViewById(R.id.tv_telegramrobotinfo_restart).isShown());
        click(info, R.id.tv_telegramrobotinfo_restart);
        // Restarting keeps the opened state and status 2; only the server's message arrives as a
        // toast.
        waitFor(() -> "The bot has been restarted.".equals(toast()));
        assertEquals(string(R.string.robotstate_opened), text(info, R.id.tv_telegramrobotinfo_state));
        assertEquals(2, bot(token).getIntValue("botStatus"));
    }

    @Test
    public void editRenamesAndRemovesAddressAndConfigRow() throws Exception {
        String token = loggedIn();
        robot(token);
        // The seeded order is linked to the robot through the backend before the app starts, so
        // the edit screen opens with an address and two config rows.
        call("POST", "/app/telegram/fast/set", token, "orderId", SubleaseTest.seed(token, "TEditAddress"));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_account);
        ActivityController<TelegramRobotInfoActivity> ic = openRobot(main, TelegramRobotInfoActivity.class);
        TelegramRobotInfoActivity info = ic.get();
        waitFor(() -> info.findViewById(R.id.tv_telegramrobotinfo_edit).isShown());
        click(info, R.id.tv_telegramrobotinfo_edit);
        TelegramRobotEditActivity edit = next(info, TelegramRobotEditActivity.class);
        RecyclerView rows = edit.findViewById(R.id.rv_telegramrobotedit_config);
        // The edit rows load asynchronously. Both the count and an attached first row are needed
        // before a row's delete icon can be clicked.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && row(rows, 0) != null);
        assertEquals("Helper", text(edit, R.id.et_telegramrobotedit_name));
        assertEquals("TEditAddress", text(edit, R.id.tv_telegramrobotedit_address));

        type(edit, R.id.et_telegramrobotedit_name, "Renamed helper");
        type(edit, R.id.et_telegramrobotedit_customerservice, "https://t.me/newdesk");
        // Removing the address hides its section at once, and the save then sends an empty
        // fastAddress.
        click(edit, R.id.iv_telegramrobotedit_deleteaddress);
        assertFalse(edit.findViewById(R.id.ll_telegramrobotedit_address).isShown());
        // Deleting row 0 drops the first tier. The saved fastConfig keeps only the second, 80000
        // at 5.5 with limit 4, as checked below.
        SubleaseTest.click(row(rows, 0), R.id.iv_itemsubleaseconfigv2_delete);
        assertEquals(1, rows.getAdapter().getItemCount());
        click(edit, R.id.tv_telegramrobotedit_save);
        waitFor(edit::isFinishing);

        JSONObject bot = bot(token);
        assertEquals("Renamed helper", bot.getString("botName"));
        assertEquals("https://t.me/newdesk", bot.getString("service"));
        assertEquals("", bot.getString("fastAddress"));
        assertEquals("[{\"number\":\"80000\",\"price\":\"5.5\",\"maxSuperposition\":\"4\"}]", bot.getString("fastConfig"));

        // The info screen is cycled through pause and resume so it shows the saved changes without
        // being rebuilt.
        ic.pause().resume();
        waitFor(() -> "Renamed helper".equals(text(info, R.id.tv_telegramrobotinfo_name)));
        assertFalse(info.findViewById(R.id.ll_telegramrobotinfo_address).isShown());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_telegramrobotinfo_config)).getAdapter().getItemCount());
    }

    @Test
    public void robotNameAndTokenAreRequired() throws Exception {
        String token = loggedIn();
        // The add screen is started on its own, without MainActivity, to check its field
        // validation directly.
        AddTelegramRobotActivity add = start(AddTelegramRobotActivity.class);
        String nameMissing = string(R.string.pleaseinput) + string(R.string.telegramrobotname);
        String tokenMissing = string(R.string.pleaseinput) + string(R.string.telegramrobottoken);
        // Name is validated before token: an empty form reports the missing name, and only once a
        // name is typed does it report the missing token.
        click(add, R.id.tv_addtelegramrobotact_save);
        assertEquals(nameMissing, toast());
        type(add, R.id.et_addtelegramrobotact_name, "Named");
        click(add, R.id.tv_addtelegramrobotact_save);
        assertEquals(tokenMissing, toast());
        // settle lets any pending work run, so the check that no robot exists would also catch a
        // request sent despite the toast.
        settle();
        assertFalse(call("GET", "/app/telegram/bot", token).getJSONObject("data").getBooleanValue("has"));

        robot(token);
        TelegramRobotEditActivity edit = start(TelegramRobotEditActivity.class);
        waitFor(() -> "Helper".equals(text(edit, R.id.et_telegramrobotedit_name)));
        // The robot made by robot() has no linked order, so the edit screen hides the config
        // section.
        assertFalse(edit.findViewById(R.id.ll_telegramrobotedit_config).isShown());
        type(edit, R.id.et_telegramrobotedit_name, "");
        click(edit, R.id.tv_telegramrobotedit_save);
        assertEquals(nameMissing, toast());
        type(edit, R.id.et_telegramrobotedit_name, "Helper 2");
        type(edit, R.id.et_telegramrobotedit_token, "");
        click(edit, R.id.tv_telegramrobotedit_save);
        assertEquals(tokenMissing, toast());
        settle();
        // Both rejected saves leave the robot under its original name.
        assertEquals("Helper", bot(token).getString("botName"));
    }

    @Test
    public void imageCodeReachesTheCallback() throws Exception {
        // Slot 0 receives the success result and slot 1 the error text. A one-element-per-slot
        // array lets the anonymous callback write values that the waiting lambdas then read.
        String[] got = new String[2];
        RxjavaUtils.RequestCallback callback = new RxjavaUtils.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onError(String error) {
                got[1] = error;
            }
        };
        String user = newEmail();
        RxjavaUtils.dogetImageCode(user, callback);
        waitFor(() -> got[0] != null);
        // imageCodes is private in BackendStub and keyed by user name, so reflection is the only
        // way to compare the issued code with what the callback got.
        Field codes = BackendStub.class.getDeclaredField("imageCodes");
        codes.setAccessible(true);
        assertEquals(((Map<?, ?>) codes.get(backend)).get(user), got[0]);

        // the stand-in refuses an empty name: its msg is both the toast and the error text
        RxjavaUtils.dogetImageCode("", callback);
        waitFor(() -> got[1] != null);
        assertEquals(toast(), got[1]);
        assertTrue(got[1], got[1].contains("username"));

        String domain = UrlContainer.CDB_DOMAIN;
        // Slot 1 still holds the previous error, so it is cleared; otherwise the next wait would
        // pass at once.
        got[1] = null;
        try {
            // The domain is a static field read per request. Pointing it at local port 1, where no
            // connection is expected to be accepted, makes the request fail before reaching any
            // server.
            UrlContainer.CDB_DOMAIN = "http://127.0.0.1:1";
            RxjavaUtils.dogetImageCode(user, callback);
            waitFor(() -> got[1] != null);
        } finally {
            // Restored in finally so a failed wait cannot leave later requests pointed at the
            // refused address.
            UrlContainer.CDB_DOMAIN = domain;
        }
        // A transport failure reaches onError as the exception's text, which begins with its class
        // name.
        assertTrue(got[1], got[1].startsWith("java.net.ConnectException"));
    }

    // ---- helpers ----

    /** Taps the account tab's robot row and starts the screen it asks for once the stand-in answers. */
    private static <T extends Activity> ActivityController<T> openRobot(MainActivity main, Class<T> type) {
        click(main, R.id.ll_accountfrag_telegramrobot);
        // The screen is started only after the backend replies, so the test waits for a queued
        // start intent before reading it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // setup drives the new activity through create, start and resume. The controller is
        // returned so a test can run more lifecycle steps later, such as pause and resume.
        return Robolectric.buildActivity(type, started(main, type)).setup();
    }

    /** A stopped robot made straight at the stand-in (setup). */
    private static void robot(String token) throws Exception {
        // Only code 200 counts as success. The name Helper is what later tests expect to see on
        // the edit screen.
        assertEquals(200, call("POST", "/app/telegram/bot/set", token,
                "botName", "Helper", "botToken", "5550001:abc", "service", "").getIntValue("code"));
    }

    private static JSONObject bot(String token) {
        try {
            // Any failure becomes an AssertionError, so the method declares no checked exception
            // and can sit inside wait conditions.
            return call("GET", "/app/telegram/bot/info", token).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
