/*
 * Reads an order passed in the launching intent, shows its deposit address as a QR code and as
 * text, and offers copy buttons for the address and both amounts. A TimeCount started from the
 * order's expiry drives the rest: each tick redraws the remaining minutes and seconds, and every
 * fifth tick sends a payment-status request with the order number and the stored token. The reply
 * either keeps the timer running, logs the user out, or opens a result dialog that cancels the
 * timer and closes the screen only through its button. showNoticeDialog and onDestroy share
 * payTimeCount and noticeDialog to stop the ticking and close the dialog.
 */
package com.ixrenia.energylease.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.ZXing.CodeUtils;
import com.ixrenia.energylease.bean.OrderBean;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Shows the deposit address and TRX/USDT (TRC20) amounts for one order, counts down to its expiry
 * and polls the order's payment status while the countdown runs, until a final status arrives.
 */
public class AddressPayOrderActivity extends BaseActivity {
    private LinearLayout backLl;
    private ImageView codeIv;
    private TextView top1Tv,addressTv,stateTv,countDownTv;
    private TextView copyAddressTv,copyTRXTv,copyUSDTTv;
    /**
     * Created only when an order extra arrived and null otherwise, which is why onDestroy and
     * showNoticeDialog check it before cancelling.
     */
    private TimeCount payTimeCount;
    /**
     * Kept so onDestroy can dismiss the result dialog if the activity is destroyed while it is
     * still showing.
     */
    private Dialog noticeDialog;
    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;

    private OrderBean orderBean;
    /**
     * Counts the ticks since the screen opened; onTick increments it before testing, so the first
     * poll comes on the fifth tick, not the first.
     */
    private int countdown=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addresspayorder);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog=LoadingDialog.getInstance(AddressPayOrderActivity.this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_addresspayorder);
        codeIv = findViewById(R.id.iv_addresspayorder_address);
        top1Tv = findViewById(R.id.tv_addresspayorder_top1);
        addressTv = findViewById(R.id.tv_addresspayorder_address);
        countDownTv = findViewById(R.id.tv_addresspayorder_countdown);
        stateTv = findViewById(R.id.tv_addresspayorder_state);
        copyAddressTv = findViewById(R.id.tv_addresspayorder_copyaddress);
        copyTRXTv = findViewById(R.id.tv_addresspayorder_copytrx);
        copyUSDTTv = findViewById(R.id.tv_addresspayorder_copyusdt);

        Intent intent=getIntent();
        // Without an "order" extra the whole block below is skipped: no QR code, no countdown, no
        // polling and no copy handlers, so only the back button does anything.
        orderBean=(OrderBean)intent.getSerializableExtra("order");
        if (orderBean!=null){
            // The QR code encodes the same address string that addressTv shows and that the copy
            // button places on the clipboard.
            Bitmap addressBitmap=CodeUtils.createQRCode(orderBean.getAddress(), 200);
            codeIv.setImageBitmap(addressBitmap);
            addressTv.setText(orderBean.getAddress());
            top1Tv.setText(orderBean.getTrx() + getResources().getString(R.string.balanceunit) + "/" +orderBean.getUsdt() +getResources().getString(R.string.usdt) + "(TRC20)");
            // The remaining time is measured against the device clock, e.g. an expiry 600000 ms
            // ahead gives a 10-minute countdown; an expiry already passed gives a non-positive
            // span, which makes CountDownTimer call onFinish at once and close the screen.
            long totalTime=orderBean.getExpireTime()-System.currentTimeMillis();
            payTimeCount=new TimeCount(totalTime, 1000);
            payTimeCount.start();
            copyAddressTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy buttons put only the raw value on the clipboard, without the unit
                    // labels that top1Tv adds around the amounts.
                    ClipData myClip = ClipData.newPlainText("text", orderBean.getAddress());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast(getResources().getString(R.string.copiedaddress));
                }
            });
            copyTRXTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData myClip = ClipData.newPlainText("text", orderBean.getTrx());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast(getResources().getString(R.string.copiedtrxcount));
                }
            });
            copyUSDTTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData myClip = ClipData.newPlainText("text", orderBean.getUsdt());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast(getResources().getString(R.string.copiedusdtcount));
                }
            });
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Ticks once per second. It closes the screen when the order's expiry time is reached, unless a
     * final status has stopped it first.
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次 onTick()
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Reaching expiry closes the screen without a last status request, so a payment that
            // lands in the final seconds gets no result dialog here.
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Splits the remaining time into whole minutes and leftover seconds, truncating, e.g.
            // 125400 ms gives 125 s, then min 2 and second 5, shown as 2 minutes 5 seconds; under
            // one minute only the seconds are shown.
            long second = millisUntilFinished / 1000;
            long min=second/60;
            second=second-min*60;
            if (min>0){
                countDownTv.setText(min+getResources().getString(R.string.minute)+second+getResources().getString(R.string.second));
            }else{
                countDownTv.setText(second+getResources().getString(R.string.second));
            }
            // Polling rides on the ticks: with a 1000 ms interval, every fifth tick sends a status
            // request, about every five seconds until the timer stops.
            countdown++;
            if (is5Time(countdown)){
                CommLogger.d("是5的倍数了");
                dogetPayStatus();
            }
        }
    }

    /**
     * True for any multiple of five, including zero and negatives such as -5, because Java's
     * remainder is then 0.
     */
    public static boolean is5Time(long num){
        if (num%5==0){
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops ticks, so no further polls or finish() calls reach this activity after it is
        // destroyed, and closes a result dialog still showing.
        if (payTimeCount!=null){
            payTimeCount.cancel();
            payTimeCount=null;
        }
        if (noticeDialog!=null&&noticeDialog.isShowing()){
            noticeDialog.dismiss();
        }
    }

    public void dogetPayStatus() {

        Map<String, String> params = new HashMap<String, String>();
        // orderBean is not null here, because the timer that calls this method is created only
        // when the order extra was present.
        params.put("orderNo",orderBean.getOrderNo());
        // The saved "token" preference is sent with the order number on every poll.
        getPayStatus(params,CommUtils.getPreference("token"));
    }

    private void getPayStatus(Map params,String token) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_PAYSTATUS), token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取支付状态：  返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // Only code 200 carries a status to read; 9999 logs the user out, and any other
                // code is ignored, so the timer tries again on its next fifth tick.
                if (resultBean.getCode()==200){
                    // The data field is parsed again as a JSON object and must hold a "status"
                    // string for the checks below.
                    JSONObject data = JSON.parseObject(resultBean.getData());
                    String status = data.getString("status");
                    // Status "1" keeps polling quietly. Statuses 2, 3, 4 and any other value are
                    // final: each shows one result dialog and stops the polling.
                    if (status.equals("1")) {
                        CommLogger.d("do nothing");
                    } else if (status.equals("2")) {
                        showNoticeDialog(getResources().getString(R.string.orderpayresult2));
                    } else if (status.equals("3")) {
                        showNoticeDialog(getResources().getString(R.string.orderpayresult3));
                    } else if (status.equals("4")) {
                        showNoticeDialog(getResources().getString(R.string.orderpayresult4));
                    }else {
                        showNoticeDialog(getResources().getString(R.string.orderpayresultunknown));
                    }
                } else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(AddressPayOrderActivity.this);
                }
                // Runs after every successful response, whatever the code, so a visible loading
                // dialog never outlives a reply.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast; the timer keeps running, so the next fifth
                // tick retries and may show the toast again.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    private void showNoticeDialog(String notice) {
        // Only final statuses get here: stop the timer, so no later poll opens another dialog.
        if (payTimeCount!=null){
            payTimeCount.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.orderpayresult));
        builder.setMessage(notice);

        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming is the only way out of the dialog, and it closes this screen as well.
                finish();
            }
        });

        noticeDialog = builder.create();
        noticeDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, Back included, so no key press can dismiss
                // the dialog.
                return true;
            }
        });

        // Touches outside the dialog also leave it open, so together with the key listener the
        // user must press the button.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }
}
