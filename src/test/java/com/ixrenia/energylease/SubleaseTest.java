/*
 * Drives the sublease tab of MainActivity and AddSubleaseActivity under Robolectric, clicking and
 * typing as a user would, and checks both the rows the list shows and what the server holds, read
 * back over HTTP with list(token). Each test logs in (or clears the token), opens the tab from the
 * bottom bar, and waits on the main looper with waitFor, settle and row(), because answers arrive
 * asynchronously. seed adds subleases straight over OkHttp, so paging and deletion tests start
 * with data without going through the form. The helpers at the end fill tier rows, fetch laid-out
 * rows and read texts for all tests.
 */
package com.ixrenia.energylease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.energylease.energysublease.AddSubleaseActivity;
import com.ixrenia.energylease.energysublease.EnergySubleaseHomeFragment;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The sublease tab and AddSubleaseActivity, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h740dp")
public class SubleaseTest extends AppTestBase {

    @Before
    public void noPendingRefresh() {
        // isrefresh is static, so it outlives one test's activities; it is cleared before each
        // test so that no test starts with a value an earlier one left behind.
        EnergySubleaseHomeFragment.isrefresh = false;
    }

    @Test
    public void addTwoSubleasesWithTiersThenListed() throws Exception {
        String token = loggedIn();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        click(main, R.id.ll_homeact_sublease);
        settle();
        // A fresh account has no subleases yet, so the tab shows its no-data view.
        assertTrue(main.findViewById(R.id.rl_nodata_energysubleasefrag).isShown());

        addSublease(main, "TSubleaseAddressOne", "first", new String[][]{{"50000", "3.5", "2"}, {"100000", "6", "3"}});
        // Pausing and resuming MainActivity after each add mimics coming back from
        // AddSubleaseActivity, so the tab's resume path runs before the next add or check.
        mc.pause().resume();
        addSublease(main, "TSubleaseAddressTwo", "", new String[][]{{"32000", "2", "1"}, {"65000", "4", "2"}, {"200000", "11", "5"}});
        mc.pause().resume();

        // list() returns rows newest first, so index 0 is the second add and index 1 the first.
        JSONArray stored = list(token);
        assertEquals(2, stored.size());
        assertEquals("TSubleaseAddressTwo", stored.getJSONObject(0).getString("controlAddress"));
        // Tiers are kept as JSON text in the order they were typed, with every value a string and
        // keys ordered number, price, maxSuperposition.
        assertEquals("[{\"number\":\"32000\",\"price\":\"2\",\"maxSuperposition\":\"1\"},"
                        + "{\"number\":\"65000\",\"price\":\"4\",\"maxSuperposition\":\"2\"},"
                        + "{\"number\":\"200000\",\"price\":\"11\",\"maxSuperposition\":\"5\"}]",
                stored.getJSONObject(0).getString("controlConfig"));
        assertEquals("first", stored.getJSONObject(1).getString("orderNotes"));

        RecyclerView rv = main.findViewById(R.id.recyclerview_energysubleasefrag);
        // Both conditions are needed: the adapter can report two items before the second row is
        // laid out, and row() returns null until then.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && row(rv, 1) != null);
        View newest = row(rv, 0), older = row(rv, 1);
        assertEquals("TSubleaseAddressTwo", text(newest, R.id.tv_itemsubleaselist_address));
        assertEquals(stored.getJSONObject(0).getString("orderId"), text(newest, R.id.tv_itemsubleaselist_ordernumber));
        // An empty remark hides its whole line, not just the text.
        assertEquals(View.GONE, newest.findViewById(R.id.ll_itemsubleaselist_orderremark).getVisibility());
        assertEquals("first", text(older, R.id.tv_itemsubleaselist_orderremark));
        // A newly added sublease starts switched on.
        assertTrue(((SwitchCompat) newest.findViewById(R.id.switch_itemsubleaselist_state)).isChecked());
        // no robot yet: the sync text keeps its room but is not shown
        assertEquals(View.INVISIBLE, newest.findViewById(R.id.tv_itemsubleaselist_robot).getVisibility());
        RecyclerView tiers = older.findViewById(R.id.rv_itemsubleaselist_set);
        assertEquals(2, tiers.getAdapter().getItemCount());
        View tier = row(tiers, 1);
        assertEquals("100000", text(tier, R.id.tv_itemsubleaseconfig_energy));
        // The price is shown with the balance unit after a single space, for example "6 " plus
        // that string.
        assertEquals("6 " + string(R.string.balanceunit), text(tier, R.id.tv_itemsubleaseconfig_price));
        assertEquals("3", text(tier, R.id.tv_itemsubleaseconfig_maxdoubling));
    }

    @Test
    public void addChecksAddressTierValuesAndLastRow() throws Exception {
        String token = loggedIn();
        AddSubleaseActivity add = start(AddSubleaseActivity.class);
        RecyclerView rows = add.findViewById(R.id.rv_addsubleaseact_set);
        settle();

        // With an empty address the address prompt comes first, before any tier is checked.
        click(add, R.id.tv_addsubleaseact_add);
        assertEquals(string(R.string.pleaseinputresourcereceiveaddress), toast());
        type(add, R.id.et_addsubleaseact_address, "TCheckAddress");
        assertTrue(add.findViewById(R.id.iv_addsubleaseact_deleteaddress).isShown());

        // Each case is count, price, max and the expected toast. The eleven-digit count and the
        // fractional max 1.5 get the same "more than 1" message as a zero, so only whole, in-range
        // counts and maxima pass.
        String[][] cases = {
                {"", "1", "1", string(R.string.pleaseinputenergycount)},
                {"0", "1", "1", string(R.string.pleaseinputmorethan1)},
                {"1000", "", "1", string(R.string.pleaseinputtrxprice)},
                {"1000", "1", "", string(R.string.pleaseinputmaxdoubling)},
                {"1000", "1", "0", string(R.string.pleaseinputmorethan1)},
                {"99999999999", "1", "1", string(R.string.pleaseinputmorethan1)},
                {"1000", "1", "1.5", string(R.string.pleaseinputmorethan1)},
        };
        // The same first row is refilled for each case, and the joined inputs serve as the
        // assertion label so a failure names its case.
        for (String[] c : cases) {
            fillRow(rows, 0, c[0], c[1], c[2]);
            click(add, R.id.tv_addsubleaseact_add);
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], toast());
        }

        // the only row cannot be removed; an added one can
        click(row(rows, 0), R.id.ll_itemaddsublease_delete);
        // Deleting the only row is refused with a toast and leaves the row in place.
        assertEquals(string(R.string.minaddone), toast());
        click(add, R.id.ll_addsubleaseact_addset);
        settle();
        assertEquals(2, rows.getAdapter().getItemCount());
        click(row(rows, 1), R.id.ll_itemaddsublease_delete);
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());

        // a price the stand-in refuses shows its msg, and the screen stays
        fillRow(rows, 0, "1000", "0", "1");
        click(add, R.id.tv_addsubleaseact_add);
        // The server's msg reaches the user as a toast; it is awaited because the request is
        // asynchronous.
        waitFor(() -> "The price tiers are not valid.".equals(toast()));
        // On failure the screen stays open, unlike a success, where addSublease waits for
        // isFinishing.
        assertFalse(add.isFinishing());

        click(add, R.id.iv_addsubleaseact_deleteaddress);
        assertEquals("", text(add, R.id.et_addsubleaseact_address));
        // None of the refused attempts stored anything on the server.
        assertEquals(0, list(token).size());
    }

    @Test
    public void pagesByScrollingAndRefreshesByPull() throws Exception {
        String token = loggedIn();
        // Twelve rows fill a first page of 10 and leave 2 for the second.
        for (int i = 1; i <= 12; i++) {
            seed(token, "TPageAddress" + i);
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_sublease);
        RecyclerView rv = main.findViewById(R.id.recyclerview_energysubleasefrag);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Rows come newest first, so the last one seeded is on top.
        assertEquals("TPageAddress12", text(row(rv, 0), R.id.tv_itemsubleaselist_address));
        // Clicking the state area switches that sublease off; the wait covers the server round
        // trip.
        click(row(rv, 0), R.id.ll_itemsubleaselist_state);
        waitFor(() -> !isOn(row(rv, 0)));

        // Scrolling to the end fires load-more, which appends the second page of 2 rows.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        settle();
        // past the end: the rows stay and the user is told there are no more
        rv.scrollBy(0, 100000);
        waitFor(() -> "没有更多数据".equals(toast()));
        assertEquals(12, rv.getAdapter().getItemCount());
        assertTrue(rv.isShown());
        assertFalse(main.findViewById(R.id.rl_nodata_energysubleasefrag).isShown());
        // scrolled back, the row switched off is bound again as off
        rv.scrollBy(0, -100000);
        assertFalse(isOn(row(rv, 0)));

        // This row is added after the list was loaded, so only a refresh can show it.
        seed(token, "TPageAddress13");
        pull(main.findViewById(R.id.smartrefreshlayout_energysubleasefrag));
        rv.scrollBy(0, 100000); // the list lays out rows before the answer arrives
        // A refresh replaces the list with the first page: back to 10 rows, with the newly seeded
        // row on top.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && row(rv, 0) != null
                && "TPageAddress13".equals(text(row(rv, 0), R.id.tv_itemsubleaselist_address)));
    }

    @Test
    public void failedPageAndPullFinish() throws Exception {
        String token = loggedIn();
        for (int i = 1; i <= 12; i++) {
            seed(token, "TFailAddress" + i);
        }
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        click(main, R.id.ll_homeact_sublease);
        RecyclerView rv = main.findViewById(R.id.recyclerview_energysubleasefrag);
        SmartRefreshLayout refresh = main.findViewById(R.id.smartrefreshlayout_energysubleasefrag);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        // a page that failed is asked for again by the next pull-up
        String up = UrlContainer.CDB_DOMAIN;
        // Pointing the app at a loopback port with no server makes the next page request fail and
        // show the network error.
        UrlContainer.CDB_DOMAIN = "http://127.0.0.1:1";
        rv.scrollBy(0, 100000);
        waitFor(() -> string(R.string.networkerror).equals(toast()));
        UrlContainer.CDB_DOMAIN = up;
        // In the layout's load-more hook, load-more fires only on a downward scroll that ends at
        // the bottom, so the list must first move up a little.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        // Reaching 12 rather than more shows that the page which failed was asked for again, not
        // skipped.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);

        // a pull that fails after the user has left stops its spinner and crashes nothing
        try (ServerSocket silent = new ServerSocket(0)) {
            // The socket accepts connections but never answers, so the pull is still pending when
            // the activity is destroyed.
            UrlContainer.CDB_DOMAIN = "http://127.0.0.1:" + silent.getLocalPort();
            refresh.setRefreshing(true); // as the pull gesture does
            pull(refresh);
            mc.pause().stop().destroy();
        }
        // Passes once the pending pull has ended and switched the spinner off, although its
        // fragment is already gone.
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void switchOffAndDelete() throws Exception {
        String token = loggedIn();
        seed(token, "TKeepAddress");
        // Seeded in this order, TGoneAddress is the newest and sits at row 0, and TKeepAddress at
        // row 1.
        seed(token, "TGoneAddress");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_sublease);
        RecyclerView rv = main.findViewById(R.id.recyclerview_energysubleasefrag);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && row(rv, 1) != null);

        View keep = row(rv, 1);
        assertEquals("TKeepAddress", text(keep, R.id.tv_itemsubleaselist_address));
        click(keep, R.id.ll_itemsubleaselist_state);
        SwitchCompat state = keep.findViewById(R.id.switch_itemsubleaselist_state);
        waitFor(() -> !state.isChecked());
        // Index 1 of the newest-first list is TKeepAddress; a state of 0 means the server holds it
        // as off.
        assertEquals(0, list(token).getJSONObject(1).getIntValue("state"));

        // Deleting asks for confirmation through an AlertDialog; nothing is removed until its
        // positive button is pressed.
        click(row(rv, 0), R.id.tv_itemsubleaselist_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && row(rv, 0) != null);
        assertEquals("TKeepAddress", text(row(rv, 0), R.id.tv_itemsubleaselist_address));
        // After the list reloads, the kept row is still bound as off.
        assertFalse(((SwitchCompat) row(rv, 0).findViewById(R.id.switch_itemsubleaselist_state)).isChecked());
        JSONArray stored = list(token);
        assertEquals(1, stored.size());
        assertEquals("TKeepAddress", stored.getJSONObject(0).getString("controlAddress"));
    }

    @Test
    public void loggedOutShowsLogin() {
        // An empty token counts as logged out.
        CommUtils.savePreference("token", "");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_homeact_sublease);
        click(main, R.id.tv_energysubleasefrag_login);
        started(main, LoginActivity.class);
        // While logged out, the logged-in container stays hidden.
        assertFalse(main.findViewById(R.id.ll_energysubleasefrag_loginedcountainer).isShown());
    }

    // ---- helpers ----

    /** Through the centre "+" and AddSubleaseActivity, as a user adds a sublease. */
    static void addSublease(MainActivity main, String address, String remark, String[][] tiers) {
        // The centre bottom-bar button opens AddSubleaseActivity; next() takes the activity it
        // started.
        click(main, R.id.rl_mainact_bottomselector2);
        AddSubleaseActivity add = next(main, AddSubleaseActivity.class);
        type(add, R.id.et_addsubleaseact_address, address);
        type(add, R.id.et_addsubleaseact_remark, remark);
        RecyclerView rows = add.findViewById(R.id.rv_addsubleaseact_set);
        // settle lets the tier list lay out its first row before fillRow looks it up.
        settle();
        for (int i = 0; i < tiers.length; i++) {
            // The form starts with one tier row, so only tiers after the first need a new row
            // added.
            if (i > 0) {
                click(add, R.id.ll_addsubleaseact_addset);
                settle();
            }
            fillRow(rows, i, tiers[i][0], tiers[i][1], tiers[i][2]);
        }
        click(add, R.id.tv_addsubleaseact_add);
        // The activity finishes itself only after the server accepts the sublease, so this wait
        // also covers the request.
        waitFor(add::isFinishing);
    }

    /** Types into a tier row's inputs; each focus move (and the next click) commits the text. */
    static void fillRow(RecyclerView rows, int position, String count, String price, String max) {
        View row = row(rows, position);
        int[] ids = {R.id.et_itemaddsublease_count, R.id.et_itemaddsublease_price, R.id.et_itemaddsublease_maxdoubling};
        String[] values = {count, price, max};
        for (int i = 0; i < ids.length; i++) {
            EditText input = row.findViewById(ids[i]);
            // Taking focus before setText makes the previous field lose focus and commit its text.
            // The third field is committed only by whatever is clicked next, so callers must click
            // after fillRow.
            input.requestFocus();
            input.setText(values[i]);
        }
    }

    /** The row at position once the list is laid out (frames run as the clock moves on). */
    static View row(RecyclerView rv, int position) {
        // Moving the clock on by 50 ms runs pending layout frames. Callers still check for null,
        // because a row that is not yet laid out or is scrolled away has no holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static boolean isOn(View row) {
        return ((SwitchCompat) row.findViewById(R.id.switch_itemsubleaselist_state)).isChecked();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void click(View parent, int id) {
        View view = parent.findViewById(id);
        // performClick works on hidden views too, so this check keeps tests from pressing what a
        // user could not see.
        assertTrue("not shown", view.isShown());
        view.performClick();
    }

    /** The user's subleases as the stand-in keeps them, newest first. */
    static JSONArray list(String token) throws Exception {
        // A page size of 50 is larger than any test's row count, so one request returns all rows.
        return call("GET", "/app/control/list", token, "pageNum", "1", "pageSize", "50").getJSONArray("rows");
    }

    /** Adds a sublease with two tiers straight at the stand-in (setup). */
    static String seed(String token, String address) throws Exception {
        JSONObject body = new JSONObject();
        body.put("controlAddress", address);
        body.put("controlType", "rent");
        body.put("orderNotes", "");
        // Each seeded sublease gets the same two tiers, with values sent as strings as the form
        // sends them.
        body.put("configs", JSON.parseArray("[{\"number\":\"40000\",\"price\":\"3\",\"maxSuperposition\":\"2\"},"
                + "{\"number\":\"80000\",\"price\":\"5.5\",\"maxSuperposition\":\"4\"}]"));
        Request request = new Request.Builder().url(UrlContainer.CDB_DOMAIN + "/app/control/add").header("token", token)
                .post(RequestBody.create(body.toJSONString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = JSON.parseObject(response.body().string());
            // The HTTP status alone is not checked; success is code 200 inside the JSON envelope.
            assertEquals(200, answer.getIntValue("code"));
            // The server-made orderId is returned to the caller.
            return answer.getJSONObject("data").getString("orderId");
        }
    }
}
