/*
 * Tests the lease tab's two ways to pay, from the balance or by transfer to a per-order address,
 * and the lease records screen, against the shared backend stub. Orders are placed through the UI,
 * and their effects are read back through direct calls for balance and order list. The pay
 * screen's timed polling is driven by advancing the Robolectric main looper's clock rather than
 * waiting in real time. The private helpers open the lease tab once its option lists are laid out,
 * follow started intents into AddressPayOrderActivity and LeaseRecordActivity, and read
 * RecyclerView rows after waiting for a position's view holder.
 */
package com.ixrenia.energylease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrenia.energylease.account.ui.LeaseRecordActivity;
import com.ixrenia.energylease.bean.OrderBean;
import com.ixrenia.energylease.home.AddressPayOrderActivity;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;

/** The lease tab, paying from the balance or to an address, the lease records. */
public class LeaseTest extends AppTestBase {

    /**
     * The receiving address for every order; the count checks in orderChecksShowTheirMessages are
     * reached only after the app accepts it.
     */
    private static final String RECEIVER = "TReceiveEnergyAddress000000000001";

    @Test
    public void leaseFromBalanceLowersItAndShowsDelegatedRecord() throws Exception {
        // The 100 USDT deposit gives 400 TRX; 100000 energy for 168 hours costs 84, so 400 - 84 =
        // 316 remains.
        String token = userWithBalance();                       // 100 USDT at 4 = 400 TRX
        MainActivity main = openLeaseTab();
        // Positions are zero-based; tapping position 2 of the amount list fills 100000 into the
        // count field.
        option(main, R.id.rv_homefrag_amount, 2).performClick();   // 100000 energy
        assertEquals("100000", text(main, R.id.et_homefrag_count));
        option(main, R.id.rv_homefrag_time, 3).performClick();     // 168 h: "other" 1.2 a day
        assertEquals("84 " + string(R.string.balanceunit), text(main, R.id.tv_homefrag_orderamount));
        type(main, R.id.et_homefrag_address, RECEIVER);
        click(main, R.id.ll_homefrag_balancepay);
        // The app toasts once the balance payment answers, so any toast means the order was
        // handled.
        waitFor(() -> toast() != null);

        assertEquals("316", call("POST", "/app/user/info/balance", token).getJSONObject("data").getString("balance"));
        // After paying, the app stores the receiving address under the key leaseaddress.
        assertEquals(RECEIVER, CommUtils.getPreference("leaseaddress"));
        // The backend's first row is the newest order, whose frozenTxId is compared with the
        // shortened hash on screen.
        JSONObject row = call("GET", "/app/lease/list", token, "pageNum", "1", "pageSize", "10").getJSONArray("rows").getJSONObject(0);
        LeaseRecordActivity records = openRecords(main);
        waitFor(() -> count(records) == 1);
        View item = row(records, 0);
        assertEquals(string(R.string.leaseorderleasestate_3), text(item, R.id.tv_itemleaseorderrecord_orderstate));
        // 100000 is shown as 10万 (ten ten-thousands) and 168 hours as 7 days.
        assertEquals("10万", text(item, R.id.tv_itemleaseorderrecord_leasecount));
        assertEquals("7" + string(R.string.days), text(item, R.id.tv_itemleaseorderrecord_leasetime));
        String tx = row.getString("frozenTxId");
        // The hash shows its first six characters, three dots, then the text from index 58 to the
        // end.
        assertEquals(tx.substring(0, 6) + "..." + tx.substring(58), text(item, R.id.tv_itemleaseorderrecord_hash));
    }

    @Test
    public void payToAddressShowsExactlyOnePaidDialog() throws Exception {
        // No deposit: this order is paid by a transfer to the order's own address, not from the
        // balance.
        loggedIn();
        MainActivity main = openLeaseTab();
        // With the default 32000 energy for 1 hour the shown amount is 2.88 TRX.
        String shown = text(main, R.id.tv_homefrag_orderamount);       // 32000 for 1 h at 0.9
        AddressPayOrderActivity pay = orderToAddress(main);
        OrderBean order = (OrderBean) pay.getIntent().getSerializableExtra("order");
        // The order passed to the pay screen must carry the same amount that was shown before
        // ordering.
        assertEquals(shown, order.getTrx() + " " + string(R.string.balanceunit));
        assertEquals("2.88", order.getTrx());
        assertEquals(order.getAddress(), text(pay, R.id.tv_addresspayorder_address));
        // 2.88 TRX and 0.72 USDT differ by the factor 4 of the deposit rate used in the balance
        // test.
        assertEquals("2.88TRX/0.72USDT(TRC20)", text(pay, R.id.tv_addresspayorder_top1));
        assertTrue(((ImageView) pay.findViewById(R.id.iv_addresspayorder_address)).getDrawable() instanceof BitmapDrawable);
        assertTrue(text(pay, R.id.tv_addresspayorder_countdown).contains(string(R.string.minute)));
        click(pay, R.id.tv_addresspayorder_copyaddress);
        assertEquals(string(R.string.copiedaddress), toast());
        assertEquals(order.getAddress(), clipboard());
        click(pay, R.id.tv_addresspayorder_copyusdt);
        // The USDT copy button copies only the number 0.72, without a unit.
        assertEquals("0.72", clipboard());

        // Paying the exact TRX amount on the stub chain; the pay screen learns of it only by
        // polling.
        assertEquals(200, (int) call("POST", "/stub/transfer", null, "to", order.getAddress(), "amount", order.getTrx(), "coin", "TRX").getInteger("code"));
        // idleFor advances the looper clock, so the timed poll runs at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.orderpayresult2), shadowOf(result).getMessage().toString());

        // Twenty more seconds of looper time with the order paid: the same dialog is still the
        // latest, so polling stopped and no second result dialog was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertSame(result, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(result.isShowing());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void unpaidOrderExpiresToItsResult() throws Exception {
        long window = backend.settings.payWindowMillis;
        // A 7-second pay window makes the order expire quickly; the old value is restored in
        // finally because the backend is shared.
        backend.settings.payWindowMillis = 7000;
        try {
            loggedIn();
            MainActivity main = openLeaseTab();
            AddressPayOrderActivity pay = orderToAddress(main);
            long expire = ((OrderBean) pay.getIntent().getSerializableExtra("order")).getExpireTime();
            // Expiry is judged by the backend on the wall clock, so the test sleeps real time
            // until 300 ms past expireTime; max(0, ...) keeps the sleep from going negative.
            Thread.sleep(Math.max(0, expire - System.currentTimeMillis() + 300));
            // Looper time is then advanced so the screen's next check runs and sees the expired
            // order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(string(R.string.orderpayresult3), shadowOf(result).getMessage().toString());
            // The countdown is stopped too: the result stays up until its button is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            settle();
            assertFalse(pay.isFinishing());
            assertSame(result, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            backend.settings.payWindowMillis = window;
        }
    }

    @Test
    public void leaseRecordsPagePastTenAndOpenTheDelegationTx() throws Exception {
        String token = userWithBalance();
        // One 320000-energy, 24-hour order with payType 2 is created first and stays unpaid; the
        // ten balance-paid orders after it fill the first page.
        call("POST", "/app/lease/create", token, "receiveAddress", RECEIVER, "resourceValue", "320000", "time", "24", "payType", "2");
        for (int i = 0; i < 10; i++) {
            call("POST", "/app/lease/create", token, "receiveAddress", RECEIVER, "resourceValue", "32000", "time", "1", "payType", "1");
        }
        // Row 0 of page one is the newest order, the last balance lease.
        String tx = call("GET", "/app/lease/list", token, "pageNum", "1", "pageSize", "10").getJSONArray("rows").getJSONObject(0).getString("frozenTxId");
        MainActivity main = start(MainActivity.class);
        LeaseRecordActivity records = openRecords(main);
        // Only the first page of 10 loads at first.
        waitFor(() -> count(records) == 10);

        click(row(records, 0), R.id.tv_itemleaseorderrecord_hash);
        Intent browse = shadowOf(records).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Tapping the hash opens that transaction id's page with ACTION_VIEW.
        assertEquals("https://tronscan.org/#/transaction/" + tx, browse.getDataString());
        click(row(records, 0), R.id.iv_itemleaseorderrecord_copyaddress);
        assertEquals(string(R.string.copied), toast());
        assertEquals(RECEIVER, clipboard());

        RecyclerView list = records.findViewById(R.id.recyclerview_leaserecord);
        // Scrolling past the end makes the list request page two, which holds only the oldest
        // order, so the count becomes 11.
        list.scrollBy(0, 10000);
        waitFor(() -> count(records) == 11);
        // Position 10 must be laid out before its row can be read.
        list.scrollToPosition(10);
        waitFor(() -> list.findViewHolderForAdapterPosition(10) != null);
        View oldest = row(records, 10);
        assertEquals(string(R.string.leaseorderpaystate_1), text(oldest, R.id.tv_itemleaseorderrecord_orderstate));
        assertEquals("32万", text(oldest, R.id.tv_itemleaseorderrecord_leasecount));
        // An unpaid order has no delegation transaction, so its hash row is hidden.
        assertEquals(View.GONE, oldest.findViewById(R.id.ll_itemleaseorderrecord_hash).getVisibility());
    }

    @Test
    public void orderChecksShowTheirMessages() throws Exception {
        MainActivity main = openLeaseTab();
        // No token is stored yet, so tapping pay sends the user to the login screen.
        click(main, R.id.ll_homefrag_balancepay);                  // logged out
        started(main, LoginActivity.class);

        // The token stored now is picked up by the same screen on its next tap, leaving a balance
        // of 0.
        String token = loggedIn();                                  // balance 0
        type(main, R.id.et_homefrag_address, "");
        click(main, R.id.ll_homefrag_balancepay);
        assertEquals(string(R.string.pleaseinputresourcereceiveaddress), toast());
        type(main, R.id.et_homefrag_address, RECEIVER);
        // 31999 is one under the minimum and 10000001 one over the maximum; each toast appends the
        // limit it names.
        type(main, R.id.et_homefrag_count, "31999");
        click(main, R.id.ll_homefrag_addresspay);
        assertEquals(string(R.string.pleaseinputleasecountmin32000) + "32000", toast());
        type(main, R.id.et_homefrag_count, "10000001");
        click(main, R.id.ll_homefrag_addresspay);
        assertEquals(string(R.string.morethanmaxcount) + "10000000", toast());

        type(main, R.id.et_homefrag_count, "32000");
        click(main, R.id.ll_homefrag_balancepay);
        // With a zero balance the backend refuses, and its msg contains the 2.88 TRX price.
        waitFor(() -> toast().contains("2.88 TRX"));                // the stand-in's "balance too low" msg
        // A total of 0 shows that the refused payment created no order.
        assertEquals(0, (int) call("GET", "/app/lease/list", token, "pageNum", "1", "pageSize", "10").getInteger("total"));

        backend.settings.canPay = false;
        try {
            // A new screen is opened after canPay is switched off, so it loads with the change;
            // address pay then shows systemprompted.
            MainActivity paused = openLeaseTab();
            type(paused, R.id.et_homefrag_address, RECEIVER);
            click(paused, R.id.ll_homefrag_addresspay);
            assertEquals(string(R.string.systemprompted), toast());
        } finally {
            backend.settings.canPay = true;
        }
    }

    @Test
    public void configFailingAfterTheAppClosedCrashesNothing() throws Exception {
        // A server that never answers holds the request until the screen is gone; closing it fails it.
        try (ServerSocket silent = new ServerSocket(0)) {
            // ServerSocket(0) binds a free port and lets connections in without ever answering, so
            // the config request hangs.
            UrlContainer.CDB_DOMAIN = "http://127.0.0.1:" + silent.getLocalPort();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // The screen is destroyed while the request is pending; leaving the try closes the
            // socket, which fails the request.
            main.pause().stop().destroy();
        }
        // settle() lets the failure callback run after the screen is gone, and the test passes if
        // nothing throws; the base @Before points CDB_DOMAIN back at the backend for the next
        // test.
        settle();
    }

    // ---- helpers ----

    private static String userWithBalance() throws Exception {
        String token = loggedIn();
        deposit(token, "100");
        return token;
    }

    /** The app started, with the lease options loaded and laid out. */
    private static MainActivity openLeaseTab() {
        MainActivity main = start(MainActivity.class);
        // View holders at positions 3 and 5 mean the amount list has at least four options and the
        // time list at least six laid out.
        waitFor(() -> option(main, R.id.rv_homefrag_amount, 3) != null && option(main, R.id.rv_homefrag_time, 5) != null);
        return main;
    }

    private static View option(Activity activity, int list, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position);
        // null while the position is not laid out, which openLeaseTab polls on.
        return holder == null ? null : holder.itemView;
    }

    private static AddressPayOrderActivity orderToAddress(MainActivity main) {
        type(main, R.id.et_homefrag_address, RECEIVER);
        click(main, R.id.ll_homefrag_addresspay);
        // The pay screen starts only after the backend creates the order, so this waits for the
        // start request before building the screen from it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, AddressPayOrderActivity.class);
    }

    private static LeaseRecordActivity openRecords(MainActivity main) {
        click(main, R.id.ll_homeact_account);
        // The records entry is shown only once the account tab is in front.
        waitFor(() -> main.findViewById(R.id.ll_accountfrag_leaserecord).isShown());
        click(main, R.id.ll_accountfrag_leaserecord);
        return next(main, LeaseRecordActivity.class);
    }

    private static int count(LeaseRecordActivity records) {
        return ((RecyclerView) records.findViewById(R.id.recyclerview_leaserecord)).getAdapter().getItemCount();
    }

    private static View row(LeaseRecordActivity records, int position) {
        RecyclerView list = records.findViewById(R.id.recyclerview_leaserecord);
        // Rows are laid out asynchronously, so this waits for the holder before reading it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View item, int id) {
        return ((android.widget.TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the Activity version in the base class, this does not check that the view is shown.
     */
    private static void click(View item, int id) {
        item.findViewById(id).performClick();
    }
}
