/*
 * Registration screen. The user asks for an email verification code, then submits email, code,
 * password twice and an optional invite code. A code request posts the account and, on a 200
 * reply, starts a countdown that disables the resend link. Registration checks the fields in
 * order, RSA-encrypts the password with RsaUtils.publicKey and posts the form. Both requests show
 * the loading dialog and close it in each callback branch.
 */
package com.ixrenia.energylease;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.RSA.RsaUtils;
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

public class RegisterActivity extends BaseActivity {

    private LinearLayout backLl;
    private EditText accountEt;
    private EditText codeEt;
    private EditText passEt;
    private EditText repassEt;
    private EditText inviteCodeEt;
    private TextView getCodeTv;
    private TextView registerTv;

    private LoadingDialog loadingDialog;
    private TimeCount codeTimeCount;
    /**
     * Milliseconds left on the resend countdown, shared by all instances. Cancelling in onDestroy
     * skips onFinish, so the value keeps the leftover time: a screen closed with 42000 ms left
     * makes the next successful send count down from 42 s, not 60.
     */
    private static long remainingTime=60000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl= findViewById(R.id.ll_back_registeract);
        accountEt= findViewById(R.id.et_registeract_account);
        codeEt= findViewById(R.id.et_registeract_verifycode);
        passEt= findViewById(R.id.et_registeract_pass);
        repassEt= findViewById(R.id.et_registeract_repass);
        inviteCodeEt= findViewById(R.id.et_registeract_invitecode);
        getCodeTv= findViewById(R.id.tv_registeract_getverifycode);
        registerTv= findViewById(R.id.tv_registeract_register);


    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update views of a destroyed screen.
        if(codeTimeCount!=null){
            codeTimeCount.cancel();
        }
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account=accountEt.getText().toString();
                // Checks for empty input first, then email format; only a well-formed email
                // reaches doSendCode.
                if(TextUtils.isEmpty(account)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
                }else {
                    if(!CommUtils.isEmail(account)){
                        CommUtils.showToast(getResources().getString(R.string.pleaseinputcorectemail));
                    }else {
                        doSendCode(account);
                    }
                }
            }
        });
        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    private void checkInput(){
        String account=accountEt.getText().toString();
        String code=codeEt.getText().toString();
        String password=passEt.getText().toString();
        String repassword=repassEt.getText().toString();
        String inviteCode=inviteCodeEt.getText().toString();

        // Checks run in field order and stop at the first failure, each with its own toast: email,
        // code, password, repeated password, then an exact match of both passwords. The invite
        // code is optional and never checked.
        if(TextUtils.isEmpty(account)){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
        }else {
            if(TextUtils.isEmpty(code)){
                CommUtils.showToast(getResources().getString(R.string.pleaseinputverifycode));
            }else {
                if(TextUtils.isEmpty(password)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputpass));
                }else {
                    if(TextUtils.isEmpty(repassword)){
                        CommUtils.showToast(getResources().getString(R.string.pleaseinterapassagain));
                    }else {
                        if(!password.equals(repassword)){
                            CommUtils.showToast(getResources().getString(R.string.enteredpassdiffer));
                        }else {
                            doRegister(account,password,code,inviteCode);//进行注册
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册接口
     * @param account
     * @param password
     * @param code
     * @param inviteCode
     */
    public void doRegister(final String account,String password,String code,String inviteCode) {
        Map<String, String> map;
        try {
            map = new HashMap<>();
            map.put("account", account);
            // Only the RsaUtils ciphertext of the password is sent. If encryption throws, the
            // catch below prints the trace and no request is sent, with no message to the user.
            map.put("password", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, password));
            map.put("code", code);
            // The referral field is left out entirely when the invite code is empty.
            if(!TextUtils.isEmpty(inviteCode)){
                map.put("referral", inviteCode);
            }
            postRegister(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postRegister(Map<String, String> map) {
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl(UrlContainer.REGISTER_URL), map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("注册 接口返回原始数据：："+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // Code 200 closes the screen and shows the server message, and 9999 runs
                // LogoutUtils.Logout. -1 and every other code only show the server message.
                if (resultBean.getCode() == 200) {
                    RegisterActivity.this.finish();
                    CommUtils.showToast(resultBean.getMsg());
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(RegisterActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after any result branch, including after finish() on 200.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                // On a network failure a generic message is shown and the dialog closes; the
                // fields keep their input for another try.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }
        });
    }


    public void doSendCode(String email) {
        Map<String, String> map = new HashMap();
        map.put("account", email);
        getCode(map);
    }
    private void getCode(Map<String, String> map){
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl(UrlContainer.SEND_CODE),
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("发送验证码返回值"+"status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // Only a 200 reply starts the countdown, from remainingTime with one tick
                        // per second; the server message is shown either way.
                        if (resultBean.getCode()==200){
                            codeTimeCount=new TimeCount(remainingTime,1000);
                            codeTimeCount.start();
                            CommUtils.showToast(resultBean.getMsg());
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }



    /**
     * Drives the resend link. Each tick disables it, greys it and shows the whole seconds left;
     * finishing restores its colour, text and clickability and resets remainingTime to 60000.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            remainingTime=60000;
            getCodeTv.setTextColor(getResources().getColor(R.color.forgetpass_blue));
            getCodeTv.setText(getResources().getString(R.string.getverifycode));
            getCodeTv.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeTv.setClickable(false);
            getCodeTv.setTextColor(getResources().getColor(R.color.grey2));
            // Saving each tick lets a later countdown resume from this point.
            remainingTime=millisUntilFinished;
            // Integer division drops the fraction, so 59500 ms left shows 59.
            getCodeTv.setText((millisUntilFinished / 1000L)+getResources().getString(R.string.secondsresent));
        }
    }

}
