/*
 * Lets the signed-in user delete their account in two steps: first request a verification code,
 * then submit it after confirming in a dialog. Both requests carry the stored token as a header. A
 * successful code request starts a countdown with one-second ticks that keeps the send button
 * unclickable and shows the seconds left. The remaining time is kept in a static field, so a
 * countdown cut short by leaving the screen resumes where it stopped on the next send. A
 * successful cancellation hands off to LogoutUtils.Logout.
 */
package com.ixrenia.energylease.account.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CancelAccountActivity extends BaseActivity {

    private LinearLayout backLl;
    private EditText codeEt;
    private TextView getcodeTv;
    private TextView sureTv;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cancelaccount);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        initView();

        initEventListener();
    }

    /**
     * The countdown stops with the screen; remainingTime keeps where it stood for the next send.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimeCount != null) {
            codeTimeCount.cancel();
        }
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_cancelaccount);
        codeEt = findViewById(R.id.et_cancelaccount_verifycode);
        getcodeTv = findViewById(R.id.tv_cancelaccount_getverifycode);
        sureTv = findViewById(R.id.tv_cancelaccount_sure);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getcodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSendCode();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; whether the code is valid is decided by the
                // server response.
                String code = codeEt.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputverifycode));
                } else {
                    showLogoutDialog(code);
                }
            }
        });
    }

    /**
     * The negative button has no listener, so it only closes the dialog; only the positive button
     * sends the cancellation.
     */
    protected void showLogoutDialog(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CancelAccountActivity.this);
        builder.setTitle(getResources().getString(R.string.suretocancelaccount));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCancelAccount(code);
                    }
                });
        builder.create().show();
    }

    /**
     * The code request sends an empty parameter map, so the token header is its only input.
     */
    public void doSendCode() {//发送注销账户验证码
        Map<String, String> params = new HashMap<String, String>();

        getCode(params, CommUtils.getPreference("token"));
    }

    /**
     * Timer started by the last successful code request; onDestroy cancels it.
     */
    private TimeCount codeTimeCount;

    /**
     * onTick disables the button and records the time left on each tick, and onFinish restores the
     * button and resets the stored time to a full minute.
     */
    class TimeCount extends CountDownTimer {//计时器
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            remainingTime = 1000 * 60;//重置剩余时间
            getcodeTv.setTextColor(getResources().getColor(R.color.grey50));
            getcodeTv.setText(getResources().getString(R.string.getverifycode));
            getcodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getcodeTv.setClickable(false);
            getcodeTv.setTextColor(getResources().getColor(R.color.grey2));
            remainingTime = millisUntilFinished;
            // Integer division drops the fraction: with 59,400 ms left the label shows 59 followed
            // by the resend text.
            getcodeTv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.secondsresent));
        }
    }

    private static long remainingTime = 1000 * 60;//倒计时剩余时间，切换界面后直接使用，这样取得的数是定时器剩余的时间

    private void getCode(Map<String, String> params, String token) {
        loadingDialog.show();
        final String requestUrl = UrlContainer.getRequestUrl(UrlContainer.GET_CANCELCODE);//请求URL
        NetRequest.getFormRequestWithhead(requestUrl, token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值status: " + resultBean.getCode()
                        + "message: " + resultBean.getMsg()
                        + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {
                    // The countdown starts from remainingTime, not from a fixed minute, so if the
                    // screen was left with 42 s remaining, a later send counts down from about 42
                    // s.
                    codeTimeCount = new TimeCount(remainingTime, 1000);
                    codeTimeCount.start();

                    // Both outcomes show the server message, but only code 200 starts the
                    // countdown.
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure starts no countdown, so the button stays available for another
                // try.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * In this class it is called only from the confirm dialog's positive button, after the
     * empty-code check.
     */
    public void doCancelAccount(String code) {//注销账户
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);

        postCancelAccount(params, CommUtils.getPreference("token"));
    }

    private void postCancelAccount(Map<String, String> params, String token) {
        loadingDialog.show();
        final String requestUrl = UrlContainer.getRequestUrl(UrlContainer.POST_CANCELACCOUNT);//请求URL
        NetRequest.postFormRequestwithHead(requestUrl, token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("注销账户status: " + resultBean.getCode()
                        + "message: " + resultBean.getMsg()
                        + "data: " + resultBean.getData());

                // Only code 200 leads to logout; any other code keeps the user on this screen with
                // the server message, so they can enter the code again.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(CancelAccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
