/*
 * Robolectric tests that drive each screen reached from the account tab against the server the app
 * talks to. Each test first creates data through the HTTP API, then opens the screen from
 * MainActivity or starts it directly. It waits until the screen shows what the API reports, acts
 * on the UI, and finally asks the API again to check the effect. The list helpers scroll a
 * RecyclerView row into place and run the main looper so its view holder exists before a row's
 * views are read. offline swaps the shared UrlContainer domain only for one step and restores it
 * in a finally block, so later steps and tests reach the server again.
 */
package com.ixrenia.energylease;

import static com.ixrenia.energylease.AccountTabTest.accountTab;
import static com.ixrenia.energylease.AccountTabTest.confirm;
import static com.ixrenia.energylease.AccountTabTest.data;
import static com.ixrenia.energylease.AccountTabTest.earnCommission;
import static com.ixrenia.energylease.AccountTabTest.lease;
import static com.ixrenia.energylease.AccountTabTest.loggedInAs;
import static com.ixrenia.energylease.AccountTabTest.msg;
import static com.ixrenia.energylease.AccountTabTest.profit;
import static com.ixrenia.energylease.AccountTabTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixrenia.energylease.account.ui.AddressListActivity;
import com.ixrenia.energylease.account.ui.ApiKeyListActivity;
import com.ixrenia.energylease.account.ui.BalanceDetailListActivity;
import com.ixrenia.energylease.account.ui.CancelAccountActivity;
import com.ixrenia.energylease.account.ui.CommissionDetailListActivity;
import com.ixrenia.energylease.account.ui.InviteActivity;
import com.ixrenia.energylease.account.ui.LeaseRecordActivity;
import com.ixrenia.energylease.account.ui.MessageDetailActivity;
import com.ixrenia.energylease.account.ui.MessageListActivity;
import com.ixrenia.energylease.account.ui.RechargeActivity;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The screens the account tab opens. */
public class AccountScreensTest extends AppTestBase {

    /** Lets the screen lay itself out (the list binds its rows). */
    private static void layout() {
        // Runs the main looper's queued tasks while advancing its clock by 50 ms, so layout passes
        // and row binding posted after a scroll or a data change happen before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int rows(Activity activity, int id) {
        // The adapter's item count includes rows that are not laid out; getChildCount, used in
        // pullOffline, counts only the row views actually on screen.
        return list(activity, id).getAdapter().getItemCount();
    }

    /** A text in a shown row of the list. */
    private static String rowText(Activity activity, int listId, int position, int id) {
        // The id must name a TextView in the row's layout, or the cast throws ClassCastException.
        return ((TextView) rowView(activity, listId, position, id)).getText().toString();
    }

    /** A view in a row of the list, scrolled into sight. */
    private static View rowView(Activity activity, int listId, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the row is scrolled in and the looper run first; otherwise the last line would throw
        // NullPointerException.
        list(activity, listId).scrollToPosition(position);
        layout();
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The user drags the list to its end. */
    private static void scrollToEnd(Activity activity, int listId) {
        layout();
        // 100000 pixels is far more than any list here holds, so RecyclerView stops at its last
        // row; the layout() before it gives the list children to scroll.
        list(activity, listId).scrollBy(0, 100000);
        settle();
    }

    /** The text a QR code image holds. */
    private static String qr(ImageView image) throws Exception {
        // The image must hold a BitmapDrawable; the code is read back from those exact pixels.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels with a stride equal to the width packs the rows one after another as ARGB
        // ints, the layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader the image contains only an unrotated code, so it skips
        // searching for it; if no code is found, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Runs a step with the stand-in out of reach, until the app shows its network error. */
    private static void offline(ThrowingRunnable step) throws Throwable {
        // Saved so the real domain can be put back however the step ends.
        String domain = UrlContainer.CDB_DOMAIN;
        // Port 1 on the loopback address makes every request the step sends fail before reaching
        // the server.
        UrlContainer.CDB_DOMAIN = "http://127.0.0.1:1";
        try {
            // Clears earlier toasts so a network-error toast from a previous step cannot satisfy
            // the wait below.
            ShadowToast.reset();
            step.run();
            // The domain must stay broken until the failure has been reported; a request sent
            // after the restore would succeed and hide the failure path.
            waitFor(() -> string(R.string.networkerror).equals(toast()));
        } finally {
            UrlContainer.CDB_DOMAIN = domain;
        }
    }

    /** A pull that fails: the spinner stops and the list shows no row it no longer holds. */
    private static void pullOffline(Activity screen, int refreshId, int listId) throws Throwable {
        // There must be rows to lose before the pull, or the final count of zero would prove
        // nothing.
        waitFor(() -> rows(screen, listId) > 0);
        layout();
        assertTrue(list(screen, listId).getChildCount() > 0);
        SmartRefreshLayout refresh = screen.findViewById(refreshId);
        offline(() -> {
            refresh.setRefreshing(true);    // the gesture shows the spinner, then calls the listener
            pull(refresh);
        });
        layout();
        // A failed refresh must stop the spinner and leave no row views laid out.
        assertFalse(refresh.isRefreshing());
        assertEquals(0, list(screen, listId).getChildCount());
    }

    /** A page that fails to load is asked for again on the next scroll to the end. */
    private static void loadMoreOffline(Activity screen, int listId, int all) throws Throwable {
        // The first page always brings 10 rows, the page size, so the end of the list triggers a
        // load of page 2.
        waitFor(() -> rows(screen, listId) == 10);
        // That page-2 request fails while offline.
        offline(() -> scrollToEnd(screen, listId));
        list(screen, listId).scrollBy(0, -100);     // back up a little, then to the end again
        scrollToEnd(screen, listId);
        // all is the full row count: 12 balance rows (11 leases and the deposit), 11 commission
        // rows or 11 lease records, reached only if the failed page was requested again.
        waitFor(() -> rows(screen, listId) == all);
        // The list must still be visible rather than replaced by a no-data view.
        assertTrue(screen.findViewById(listId).isShown());
    }

    /**
     * Asks the API for the first page of 10 directly; row 0 is the one the screen should show
     * first.
     */
    private static JSONArray page(String path, String token) throws Exception {
        return call("POST", path, token, "pageNum", "1", "pageSize", "10").getJSONArray("rows");
    }

    private static String signed(String amount) {
        // Positive amounts get a "+" and zero or negative ones are left as they are, then shown
        // formats the result: "40" becomes shown("+40") and "-2.5" becomes shown("-2.5"). A
        // non-numeric amount makes parseDouble throw.
        return shown(Double.parseDouble(amount) > 0 ? "+" + amount : amount);
    }

    @Test
    public void balanceDetailPagesPastTenRowsAndRefreshes() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        // One deposit and 11 leases give the balance log 12 rows, two more than a page.
        deposit(token, "10");
        for (int i = 0; i < 11; i++) {
            lease(token);
        }
        JSONObject newest = page("/app/user/info/balance/log", token).getJSONObject(0);

        MainActivity main = accountTab(email);
        click(main, R.id.tv_accountfrag_detail);
        BalanceDetailListActivity screen = next(main, BalanceDetailListActivity.class);
        int listId = R.id.recyclerview_balancedetaillist;
        waitFor(() -> rows(screen, listId) == 10);
        assertEquals(string(R.string.balancedetail), text(screen, R.id.tv_balancedetailact_title));
        assertEquals(signed(newest.getString("amount")), rowText(screen, listId, 0, R.id.tv_itembalancedetail_orderamount));
        assertEquals(newest.getString("orderNo"), rowText(screen, listId, 0, R.id.tv_itembalancedetail_ordernumber));
        assertEquals(shown(newest.getString("beforeBalance")), rowText(screen, listId, 0, R.id.tv_itembalancedetail_balancebefore));
        assertEquals(shown(newest.getString("afterBalance")), rowText(screen, listId, 0, R.id.tv_itembalancedetail_balanceafter));
        // The newest row is a lease, and its amount is drawn in balanceorange.
        assertEquals(screen.getColor(R.color.balanceorange),
                ((TextView) rowView(screen, listId, 0, R.id.tv_itembalancedetail_orderamount)).getCurrentTextColor());

        // The second page holds the two oldest rows, the deposit last.
        scrollToEnd(screen, listId);
        waitFor(() -> rows(screen, listId) == 12);
        scrollToEnd(screen, listId);
        // A second scroll to the end must not fetch page 2 again; the count stays 12 with no
        // duplicated rows.
        assertEquals(12, rows(screen, listId));
        assertTrue(screen.findViewById(listId).isShown());
        // The log lists deposit(token, "10") with the amount 40.
        assertEquals(signed("40"), rowText(screen, listId, 11, R.id.tv_itembalancedetail_orderamount));
        // The deposit, the oldest row, is drawn in investagreementgreen.
        assertEquals(screen.getColor(R.color.investagreementgreen),
                ((TextView) rowView(screen, listId, 11, R.id.tv_itembalancedetail_orderamount)).getCurrentTextColor());

        // A new deposit shows on top after a pull.
        deposit(token, "1");
        pull(screen.findViewById(R.id.smartrefreshlayout_balancedetaillist));
        // A pull reloads from page 1, so the 12 rows are replaced by one page of 10 rather than
        // added to.
        waitFor(() -> rows(screen, listId) == 10);
        // deposit(token, "1") appears as 4, matching 10 appearing as 40 above.
        assertEquals(signed("4"), rowText(screen, listId, 0, R.id.tv_itembalancedetail_orderamount));
    }

    @Test
    public void commissionDetailPagesPastTenRows() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        earnCommission(token, 11);
        JSONObject newest = page("/app/user/info/profit/log", token).getJSONObject(0);

        MainActivity main = accountTab(email);
        click(main, R.id.tv_accountfrag_commissiondetail);
        CommissionDetailListActivity screen = next(main, CommissionDetailListActivity.class);
        // This screen uses the same layout ids as the balance detail screen; only the title tells
        // them apart.
        int listId = R.id.recyclerview_balancedetaillist;
        waitFor(() -> rows(screen, listId) == 10);
        assertEquals(string(R.string.commissiondetail), text(screen, R.id.tv_balancedetailact_title));
        assertEquals(signed(newest.getString("amount")), rowText(screen, listId, 0, R.id.tv_itembalancedetail_orderamount));
        assertEquals(newest.getString("orderNo"), rowText(screen, listId, 0, R.id.tv_itembalancedetail_ordernumber));
        scrollToEnd(screen, listId);
        waitFor(() -> rows(screen, listId) == 11);
        scrollToEnd(screen, listId);
        // Eleven commission rows: one more than the page size, and a second scroll to the end adds
        // nothing.
        assertEquals(11, rows(screen, listId));
        assertTrue(screen.findViewById(listId).isShown());
    }

    @Test
    public void failedPullStopsTheSpinnerOnEveryList() throws Throwable {
        // The setup puts at least one row into each of the six lists, because pullOffline first
        // waits for a row.
        String token = loggedIn();
        deposit(token, "10");
        lease(token);
        earnCommission(token, 1);
        data("POST", "/app/user/info/address", token, "address", "TJRabPrwbZy45sbavfcjinPJC18kjpRTv8");
        data("POST", "/app/user/info/apiKey", token, "name", "robot key");
        data("POST", "/stub/notice", null, "title", "Offline", "content", "<p>Soon</p>");
        pullOffline(start(AddressListActivity.class), R.id.smartrefreshlayout_addresslistact, R.id.recyclerview_addresslistact);
        pullOffline(start(ApiKeyListActivity.class), R.id.smartrefreshlayout_apikeylistact, R.id.recyclerview_apikeylistact);
        pullOffline(start(BalanceDetailListActivity.class), R.id.smartrefreshlayout_balancedetaillist, R.id.recyclerview_balancedetaillist);
        // Balance and commission detail share one layout, so their refresh and list ids are the
        // same.
        pullOffline(start(CommissionDetailListActivity.class), R.id.smartrefreshlayout_balancedetaillist, R.id.recyclerview_balancedetaillist);
        pullOffline(start(LeaseRecordActivity.class), R.id.smartrefreshlayout_leaserecord, R.id.recyclerview_leaserecord);
        pullOffline(start(MessageListActivity.class), R.id.smartrefreshlayout_messagelistact, R.id.recyclerview_messagelistact);
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Throwable {
        String token = loggedIn();
        deposit(token, "10");
        for (int i = 0; i < 11; i++) {
            lease(token);
        }
        earnCommission(token, 11);
        // Each screen is asked to load its second page while offline, then online again.
        loadMoreOffline(start(BalanceDetailListActivity.class), R.id.recyclerview_balancedetaillist, 12);
        loadMoreOffline(start(CommissionDetailListActivity.class), R.id.recyclerview_balancedetaillist, 11);
        loadMoreOffline(start(LeaseRecordActivity.class), R.id.recyclerview_leaserecord, 11);
    }

    @Test
    public void rechargeShowsDepositAddressAsQrCodeAndText() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        // The deposit address and the exchange rate come from the API so the screen can be
        // compared with them.
        String address = data("POST", "/app/user/info", token).getString("rechargeAddress");
        double rate = data("GET", "/app/lease/rate", token).getDoubleValue("rate");

        MainActivity main = accountTab(email);
        click(main, R.id.tv_accountfrag_recharge);
        RechargeActivity screen = next(main, RechargeActivity.class);
        // Waits for both values, which the screen may fill in at different times.
        waitFor(() -> address.equals(text(screen, R.id.tv_rechargeact_address))
                && text(screen, R.id.tv_rechargeact_rage).length() > 0);
        assertEquals(address, qr(screen.findViewById(R.id.iv_rechargeact_address)));
        // The rate is a double joined into the string, so Java prints it with a decimal part: a
        // rate of 4 must appear as "4.0".
        assertEquals("1 USDT ≈ " + rate + " TRX", text(screen, R.id.tv_rechargeact_rage));
        click(screen, R.id.iv_rechargeact_copyaddress);
        assertEquals(string(R.string.copied), toast());
        assertEquals(address, clipboard());
    }

    @Test
    public void cancelAccountWithMailedCode() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        MainActivity main = accountTab(email);
        click(main, R.id.ll_accountfrag_cancelaccount);
        CancelAccountActivity screen = next(main, CancelAccountActivity.class);

        click(screen, R.id.tv_cancelaccount_sure);
        assertEquals(string(R.string.pleaseinputverifycode), toast());
        // The missing-code check must stop before any confirmation dialog opens.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        click(screen, R.id.tv_cancelaccount_getverifycode);
        // The countdown text on the button shows that the code request went out.
        waitFor(() -> text(screen, R.id.tv_cancelaccount_getverifycode).endsWith(string(R.string.secondsresent)));
        // The code the server mailed to this address.
        type(screen, R.id.et_cancelaccount_verifycode, backend.lastCode(email));
        click(screen, R.id.tv_cancelaccount_sure);
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        // Cancelling clears the saved token; getPreference returns "" both for a cleared value and
        // for a key never saved.
        waitFor(() -> "".equals(CommUtils.getPreference("token")));
        started(screen, MainActivity.class);

        // The old token is now answered with code 9999.
        assertEquals(9999, (int) call("POST", "/app/user/info", token).getInteger("code"));
        // The email can be registered again.
        assertFalse(data("POST", "/app/user/login/check", null, "account", email).getBooleanValue("register"));
    }

    @Test
    public void inviteShowsReferralCopiesItAndWithdrawsCommission() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        earnCommission(token, 1);
        JSONObject info = data("POST", "/app/user/info", token);
        // Read before the screen opens, so the shown commission can be compared with the server's
        // value.
        String earned = profit(token);

        MainActivity main = accountTab(email);
        click(main, R.id.ll_accountfrag_invite);
        InviteActivity screen = next(main, InviteActivity.class);
        waitFor(() -> info.getString("referral").equals(text(screen, R.id.tv_inviteact_invitecode))
                && shown(earned).equals(text(screen, R.id.tv_inviteact_commission)));
        assertEquals(info.getString("referralUrl"), text(screen, R.id.tv_inviteact_inviteurl));
        click(screen, R.id.iv_inviteact_copyinvitecode);
        assertEquals(info.getString("referral"), clipboard());
        click(screen, R.id.iv_inviteact_copyinviteurl);
        // Each copy replaces the clipboard, so only the last copied value can be checked there.
        assertEquals(info.getString("referralUrl"), clipboard());
        assertEquals(string(R.string.copied), toast());

        click(screen, R.id.tv_inviteact_codeinvite);
        Dialog code = ShadowDialog.getLatestDialog();
        // The dialog's QR code holds the referral url, not the code.
        assertEquals(info.getString("referralUrl"), qr(code.findViewById(R.id.iv_showcodedialog_code)));
        code.findViewById(R.id.iv_showcodedialog_code).performClick();
        // Tapping the code image closes the dialog.
        assertFalse(code.isShowing());

        click(screen, R.id.tv_inviteact_commissionwithdraw);
        waitFor(() -> shown("0").equals(text(screen, R.id.tv_inviteact_commission)));
        // The server must also hold exactly zero commission after the withdrawal, not only the
        // screen.
        assertEquals(0, Double.parseDouble(profit(token)), 0);
        click(screen, R.id.tv_inviteact_commissiondetail);
        started(screen, CommissionDetailListActivity.class);
    }

    @Test
    public void apiKeysAddCopyAndDelete() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        MainActivity main = accountTab(email);
        click(main, R.id.ll_accountfrag_apikey);
        ApiKeyListActivity screen = next(main, ApiKeyListActivity.class);
        // A new user has no keys, so the no-data view shows first.
        waitFor(() -> screen.findViewById(R.id.rl_nodata_apikeylistact).isShown());

        click(screen, R.id.tv_apikeylistact_add);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_addapikeynamedialog_sure).performClick();
        // An empty name is refused with a toast, and the dialog stays open for the retry.
        assertEquals(string(R.string.pleaseinputapikeyname), toast());
        ((EditText) add.findViewById(R.id.et_addapikeynamedialog_name)).setText("robot key");
        add.findViewById(R.id.tv_addapikeynamedialog_sure).performClick();
        int listId = R.id.recyclerview_apikeylistact;
        waitFor(() -> !add.isShowing() && rows(screen, listId) == 1 && screen.findViewById(listId).isShown());

        // For this path the API's data field is an array of keys.
        JSONObject key = ((JSONArray) call("GET", "/app/user/info/apiKey", token).get("data")).getJSONObject(0);
        String full = key.getString("apiKey");
        assertEquals("robot key", rowText(screen, listId, 0, R.id.tv_itemapikeylist_name));
        // The key is masked as its first 8 characters, six asterisks and its last 8; a key shorter
        // than 8 characters would make substring throw.
        assertEquals(full.substring(0, 8) + "******" + full.substring(full.length() - 8),
                rowText(screen, listId, 0, R.id.tv_itemapikeylist_key));
        // The row's create-time view shows the key's updateTime.
        assertEquals(key.getString("updateTime"), rowText(screen, listId, 0, R.id.tv_itemapikeylist_createtime));
        rowView(screen, listId, 0, R.id.tv_itemapikeylist_copy).performClick();
        assertEquals(full, clipboard());
        // The toast joins the two strings with no space between them.
        assertEquals(string(R.string.copied) + string(R.string.apikey), toast());

        rowView(screen, listId, 0, R.id.tv_itemapikeylist_delete).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> screen.findViewById(R.id.rl_nodata_apikeylistact).isShown());
        assertTrue(((JSONArray) call("GET", "/app/user/info/apiKey", token).get("data")).isEmpty());
    }

    @Test
    public void addressesAddAndDelete() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        String address = "TJRabPrwbZy45sbavfcjinPJC18kjpRTv8";
        MainActivity main = accountTab(email);
        click(main, R.id.ll_accountfrag_addressmanage);
        AddressListActivity screen = next(main, AddressListActivity.class);
        waitFor(() -> screen.findViewById(R.id.rl_nodata_addresslistact).isShown());

        click(screen, R.id.tv_addresslistact_add);
        Dialog add = ShadowDialog.getLatestDialog();
        // The add-address dialog reuses the API key dialog's layout, with only its title changed.
        assertEquals(string(R.string.addaddress), ((TextView) add.findViewById(R.id.tv_addapikeynamedialog_title)).getText().toString());
        add.findViewById(R.id.tv_addapikeynamedialog_sure).performClick();
        assertEquals(string(R.string.pleaseinputaddress), toast());
        ((EditText) add.findViewById(R.id.et_addapikeynamedialog_name)).setText(address);
        add.findViewById(R.id.tv_addapikeynamedialog_sure).performClick();
        int listId = R.id.recyclerview_addresslistact;
        waitFor(() -> !add.isShowing() && rows(screen, listId) == 1 && screen.findViewById(listId).isShown());
        assertEquals(address, rowText(screen, listId, 0, R.id.tv_itemaddresslist_name));

        // The same address again: the stand-in's refusal, and the dialog stays open.
        String refusal = msg("POST", "/app/user/info/address?address=" + address, token);
        click(screen, R.id.tv_addresslistact_add);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_addapikeynamedialog_name)).setText(address);
        again.findViewById(R.id.tv_addapikeynamedialog_sure).performClick();
        waitFor(() -> refusal.equals(toast()));
        // A refused add leaves the dialog open; it is closed by hand so later dialog lookups do
        // not find it.
        assertTrue(again.isShowing());
        again.dismiss();

        rowView(screen, listId, 0, R.id.iv_itemaddresslist_delete).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> screen.findViewById(R.id.rl_nodata_addresslistact).isShown());
        // Deleting in the UI must remove the address on the server too.
        assertTrue(((JSONArray) call("GET", "/app/user/info/address", token).get("data")).isEmpty());
    }

    @Test
    public void noticeReadClearsTheBadgeUntilANewerOne() throws Exception {
        String email = newEmail();
        String token = loggedInAs(email);
        // Adds a notice with HTML content and keeps its id for the check after opening it.
        int id = data("POST", "/stub/notice", null, "title", "New prices", "content", "<p>Energy is <b>cheaper</b> now</p>")
                .getIntValue("noticeId");
        // Kept as a controller so the test can pause and restart the main screen later.
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab.get();
        click(main, R.id.ll_homeact_account);
        waitFor(() -> main.findViewById(R.id.rl_accountfrag_messagenotread).isShown());

        click(main, R.id.fl_accountfrag_message);
        // Builds the list screen from the intent MainActivity sent, so its lifecycle can be driven
        // too.
        ActivityController<MessageListActivity> listController =
                Robolectric.buildActivity(MessageListActivity.class, started(main, MessageListActivity.class)).setup();
        MessageListActivity screen = listController.get();
        int listId = R.id.recyclerview_messagelistact;
        waitFor(() -> rows(screen, listId) > 0);
        assertEquals("New prices", rowText(screen, listId, 0, R.id.tv_itemmessagelist_title));
        // The new notice starts out marked unread.
        assertEquals(View.VISIBLE, rowView(screen, listId, 0, R.id.rl_itemmessagelist_messagenotread).getVisibility());

        ((View) rowView(screen, listId, 0, R.id.tv_itemmessagelist_title).getParent()).performClick();
        // Opening a notice saves its id as the newest one read before the detail screen appears.
        assertEquals(String.valueOf(id), CommUtils.getPreference("messagenewestid"));
        MessageDetailActivity detail = next(screen, MessageDetailActivity.class);
        assertEquals("New prices", text(detail, R.id.tv_messagedetail_title));
        // The HTML tags are dropped; trim removes the line breaks a rendered paragraph can end
        // with.
        assertEquals("Energy is cheaper now", text(detail, R.id.tv_messagedetail_content).trim());
        click(detail, R.id.ll_back_messagedetail);
        assertTrue(detail.isFinishing());

        // Back on the list, every notice is marked read; back on the tab, the badge is gone.
        listController.pause().resume();
        waitFor(() -> rows(screen, listId) > 0
                && rowView(screen, listId, 0, R.id.rl_itemmessagelist_messagenotread).getVisibility() == View.INVISIBLE);
        // A full stop and restart makes the account tab check the notices again.
        tab.pause().stop().restart().start().resume();
        waitFor(() -> !main.findViewById(R.id.rl_accountfrag_messagenotread).isShown());

        // A newer notice brings the badge back.
        data("POST", "/stub/notice", null, "title", "Holiday", "content", "<p>Closed</p>");
        tab.pause().stop().restart().start().resume();
        // A newer notice brings the unread badge back after the next restart.
        waitFor(() -> main.findViewById(R.id.rl_accountfrag_messagenotread).isShown());
    }
}
