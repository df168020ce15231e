/*
 * Drives a two-step email login screen. Step 1 posts the typed email to a check endpoint, and the
 * reply's register flag picks step 2's mode: password login for a known account, or code login
 * with an optional referral field for a new one. changeChoosenState switches modes and stores the
 * mode in loginType. The text watchers and checkInput read loginType to decide which field must be
 * filled and which login request to send. Both login paths post a form, save the returned token in
 * preferences and open MainActivity, while a CountDownTimer locks the get-code button after a code
 * is sent.
 */
package com.ixrenia.energylease;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.RSA.RsaUtils;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.energysublease.EnergySubleaseHomeFragment;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText accountEt;
    private EditText passEt;
    private EditText codeEt;
    private EditText inviteEt;

    private LinearLayout backLl;
    private TextView loginTv;
    private TextView getcodeTv;
    private TextView verifyEmailTv;
    private LinearLayout emailLoginLl;
    private LinearLayout codeLoginLl;
    private LinearLayout codeLL;
    private LinearLayout passLl;
    private LinearLayout agreementLl;
    private LinearLayout step1Ll;
    private LinearLayout step2Ll;
    private LinearLayout inviteLl;

    private TextView emailLoginTv;
    private TextView codeLoginTv;
    private TextView agreementTv;
    private Dialog imageCodeDialog;
    private LoadingDialog loadingDialog;
    /**
     * 0 means step 1 (checking the email), 1 password login and 2 code login; 1 and 2 are set by
     * changeChoosenState once the email is checked.
     */
    private int loginType = 0;
    String uuid = "";
    /**
     * Milliseconds the next code countdown starts from, shared by all instances because it is
     * static. Each tick stores the time left and onFinish resets it to 60000, so a countdown
     * cancelled in onDestroy with 23000 ms left makes the next TimeCount on a new screen start
     * from 23000 ms.
     */
    private static long remainingTime = 60000;
    /**
     * Assigned only after a code is sent with a 200 reply, and null until then, which is why
     * onDestroy checks it.
     */
    private TimeCount codeTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.loginbackgroundcolor));
        StatusBarUtil.setStatusBarLightMode(getWindow());
        // Fetched before the listeners are set up, since every request method below shows this
        // dialog first.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to this activity's views; onFinish does not
        // run on cancel, so remainingTime keeps the last tick's value.
        if (codeTimeCount != null) {
            codeTimeCount.cancel();
        }
    }

    private void initView() {
        accountEt = findViewById(R.id.et_loginact_account);
        passEt = findViewById(R.id.et_loginact_pass);
        loginTv = findViewById(R.id.tv_loginact_login);
        emailLoginLl = findViewById(R.id.ll_loginact_passlogin);
        codeLoginLl = findViewById(R.id.ll_loginact_codelogin);
        emailLoginTv = findViewById(R.id.tv_loginact_emaillogin);
        codeLoginTv = findViewById(R.id.tv_loginact_codelogin);
        passLl = findViewById(R.id.ll_loginact_pass);
        codeLL = findViewById(R.id.ll_loginact_code);
        codeEt = findViewById(R.id.et_loginact_verifycode);
        getcodeTv = findViewById(R.id.tv_loginact_getverifycode);
        agreementLl = findViewById(R.id.ll_loginact_agreement);
        agreementTv = findViewById(R.id.tv_loginact_agreement);
        backLl = findViewById(R.id.ll_back_logingact);
        step1Ll = findViewById(R.id.ll_loginact_step1);
        step2Ll = findViewById(R.id.ll_loginact_step2);
        inviteLl = findViewById(R.id.ll_loginact_invite);
        inviteEt = findViewById(R.id.et_loginact_invite);
        verifyEmailTv = findViewById(R.id.tv_loginact_verify);
        // Code login is the default mode. This also sets the login button's look from the fields
        // as they are now. Step 1 (loginType 0) shows until the email is verified.
        changeChoosenState(2);
        loginType = 0;
    }

    private void initEventListener() {
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommUtils.hideKeyboardUseful(v);
                checkInput();
            }
        });

        emailLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoosenState(1);
            }
        });

        codeLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoosenState(2);
            }
        });

        getcodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailStr = accountEt.getText().toString();
                // Emptiness is checked before format, so a blank field gets the pleaseinputemail
                // toast rather than the format one.
                if (TextUtils.isEmpty(emailStr)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
                } else if (!CommUtils.isEmail(emailStr)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputcorectemail));
                } else {
                    doSendCode(emailStr);
                }
            }
        });

        // Step 1's button runs the same two email checks, then the registration lookup that leads
        // to step 2.
        verifyEmailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailStr = accountEt.getText().toString();
                if (TextUtils.isEmpty(emailStr)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
                } else if (!CommUtils.isEmail(emailStr)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputcorectemail));
                } else {
                    doVerifyEmail(emailStr);
                }
            }
        });
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button for the current step changes look. With loginType 0 it is the
                // verify button. Otherwise the login button looks usable only when the account and
                // the field of the active mode (password for 1, code for 2) are both non-empty.
                if (loginType == 0) {
                    if (TextUtils.isEmpty(s.toString())) {
                        verifyEmailTv.setBackground(getResources().getDrawable(R.drawable.round_loginunuse));
                    } else {
                        verifyEmailTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                    }
                } else if (loginType == 1) {
                    String pass = passEt.getText().toString();
                    CommLogger.d("login type==1  account" + s.toString());
                    if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(pass)) {
                        loginTv.setBackground(getResources().getDrawable(R.drawable.round_loginunuse));
                    } else {
                        loginTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                    }
                } else {
                    String pass = codeEt.getText().toString();
                    CommLogger.d("login type==2  account" + s.toString());
                    if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(pass)) {
                        loginTv.setBackground(getResources().getDrawable(R.drawable.round_loginunuse));
                    } else {
                        loginTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the agreement page in GoWebActivity, with the page address passed in the
                // weburl extra.
                Intent intent = new Intent(LoginActivity.this, GoWebActivity.class);
                intent.putExtra("weburl", "https://www.lease-site.example/agreement/energy.html");
                startActivity(intent);
            }
        });
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
    }

    /** Opens the registration screen: the onClick of the register link in act_login's step 1. */
    public void openRegister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * Switches step 2 between password login (1) and code login (any other value, stored as 2). It
     * shows that mode's input row, hides that mode's own switch link, sets loginType and repaints
     * the login button from the current fields: with an email typed and the code empty, index 2
     * leaves round_loginunuse. Each call also attaches new watchers to passEt and codeEt, and only
     * the watcher on the active mode's field repaints the button.
     */
    private void changeChoosenState(int index) {
        if (index == 1) {
            agreementLl.setVisibility(View.VISIBLE);
            codeLoginLl.setVisibility(View.VISIBLE);
            emailLoginLl.setVisibility(View.GONE);
            loginType = 1;
            codeLL.setVisibility(View.GONE);
            passLl.setVisibility(View.VISIBLE);
            String emailStr = accountEt.getText().toString();
            String pass = passEt.getText().toString();
            if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(emailStr)) {
                loginTv.setBackground(getResources().getDrawable(R.drawable.round_loginunuse));
            } else {
                loginTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
            }
            passEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String emailStr = accountEt.getText().toString();
                    if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(emailStr)) {
                        loginTv.setBackground(getResources().getDrawable(R.drawable.round_loginunuse));
                    } else {
                        loginTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            codeEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            agreementLl.setVisibility(View.VISIBLE);
            String emailStr = accountEt.getText().toString();
            String code = codeEt.getText().toString();
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(emailStr)) {
                loginTv.setBackground(getResources().getDrawable(R.drawable.round_loginunuse));
            } else {
                loginTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
            }
            codeEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String emailStr = accountEt.getText().toString();
                    CommLogger.d("login code change   account" + emailStr + " code:" + s.toString());
                    if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(emailStr)) {
                        loginTv.setBackground(getResources().getDrawable(R.drawable.round_loginunuse));
                    } else {
                        loginTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            passEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            codeLoginLl.setVisibility(View.GONE);
            emailLoginLl.setVisibility(View.VISIBLE);
            loginType = 2;
            codeLL.setVisibility(View.VISIBLE);
            passLl.setVisibility(View.GONE);
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: empty email, then the active
     * mode's empty field, then email format. Only after that does it dispatch on loginType, so in
     * mode 1 the input 'abc' with no password shows pleaseinputpass, not the format toast. With
     * loginType 0 no mode field is checked and no request is sent.
     */
    private void checkInput() {
        String emailStr = accountEt.getText().toString();
        String pass = passEt.getText().toString();
        String acode = codeEt.getText().toString();
        if (TextUtils.isEmpty(emailStr)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
        } else if (TextUtils.isEmpty(pass) && loginType == 1) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputpass));
        } else if (TextUtils.isEmpty(acode) && loginType == 2) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputverifycode));
        } else if (!CommUtils.isEmail(emailStr)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputcorectemail));
        } else {
            if (loginType == 1) {
                doLogin(emailStr, pass);
            } else if (loginType == 2) {
                doCodeLogin(emailStr, acode);
            }
        }
    }

    /**
     * 调用登录接口,获取token
     * 密码加密获取方式
     *
     * @param email
     * @param pass
     */
    public void doLogin(String email, String pass) {
        // The email goes as typed under account, and the password is passed through
        // RsaUtils.encryptByPublicKey with RsaUtils.publicKey. If that throws, the trace is
        // printed and postLogin still runs with a map holding only account.
        Map params = new HashMap();
        try {
            params.put("account", email);
            params.put("password", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, pass));
        } catch (Exception e) {
            e.printStackTrace();
        }
        postLogin(params);
    }

    /**
     * 通过账号密码登录
     *
     * @param params
     */
    private void postLogin(Map params) {
        // The dialog is dismissed at the end of both callbacks, whatever the result code,
        // including a 200 reply whose data has no token.
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl(UrlContainer.LOGIN_URL), params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("登录接口返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // Code 200 carries the token inside data as a JSON string; 9999 hands off to
                // LogoutUtils.Logout; -1 and every other code only show the server's message.
                if (resultBean.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getData());
                        // getString throws JSONException when token is absent, which skips saving
                        // and navigation and leaves the user on this screen.
                        String token = jsonObject.getString("token");
                        CommUtils.savePreference("token", token);
                        CommLogger.d("保存的token" + !TextUtils.isEmpty(CommUtils.getPreference("token")));
                        // Static flag on the home fragment, raised on every successful login
                        // before MainActivity starts.
                        EnergySubleaseHomeFragment.isrefresh = true;
                        LoginActivity.this.finish();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(LoginActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure shows the generic networkerror text, not a server message.
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 调用登录接口,获取token
     * 验证码登录方式
     *
     * @param email
     * @param code
     */
    public void doCodeLogin(String email, String code) {
        // Sends the email and code as typed. referral is added only when the invite field is
        // non-empty, so an empty invite sends just account and code.
        Map params = new HashMap();
        try {
            params.put("account", email);
            params.put("code", code);
            String invite = inviteEt.getText().toString();
            if (!TextUtils.isEmpty(invite)) {
                params.put("referral", invite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postCodeLogin(params);
    }

    /**
     * 通过验证码登录
     *
     * @param params
     */
    private void postCodeLogin(Map params) {
        // Handles replies like postLogin, with one addition on success: isloginsuccess is saved as
        // true after MainActivity is started.
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl(UrlContainer.LOGIN_CODEURL), params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("登录接口返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                if (resultBean.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getData());
                        String token = jsonObject.getString("token");
                        CommUtils.savePreference("token", token);
                        CommLogger.d("保存的token" + !TextUtils.isEmpty(CommUtils.getPreference("token")));
                        EnergySubleaseHomeFragment.isrefresh = true;
                        LoginActivity.this.finish();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        CommUtils.savePreference("isloginsuccess", "true");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(LoginActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Back-to-exit flag, true for the 2000 ms after a first exitBy2Click call.
     */
    private Boolean isexit = false;

    /**
     * The first call raises isexit, shows the press-again toast and schedules a one-shot Timer
     * that lowers the flag after 2000 ms. A second call inside that window calls onDestroy,
     * finishes the activity and ends the process with System.exit(0).
     */
    private void exitBy2Click() {
        final Timer tExit;
        if (isexit == false) {
            isexit = true;
            Toast.makeText(this, getResources().getString(R.string.pressagaintoexit), Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, not the UI thread; cancel ends it.
                    isexit = false;
                    tExit.cancel();
                    // 取消退出
                }
            }, 2000); // 2秒后重置退出标记
        } else {
            onDestroy();
            finish();
            System.exit(0);
        }
    }

    /**
     * 检查邮箱是否已注册
     *
     * @param email
     */
    public void doVerifyEmail(String email) {
        Map params = new HashMap();
        params.put("account", email);
        getVerifyEmail(params);
    }

    /**
     * 查询邮箱注册状态并切换登录步骤
     *
     * @param params
     */
    private void getVerifyEmail(Map params) {
        // Only a 200 reply moves past step 1; any other code shows the server's message and leaves
        // the email step in place.
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl(UrlContainer.POST_VERIFYEMAIL), params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("验证邮箱是否注册，返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    boolean isRegist = jsonObject.getBoolean("register");
                    // Registered accounts start in password mode, with the code-login switch shown
                    // so they can change modes, and the invite row hidden.
                    if (isRegist) {
                        step1Ll.setVisibility(View.GONE);
                        step2Ll.setVisibility(View.VISIBLE);
                        changeChoosenState(1);
                        codeLoginLl.setVisibility(View.VISIBLE);
                        inviteLl.setVisibility(View.GONE);
                    } else {
                        // New accounts can only use a code. changeChoosenState(2) makes the
                        // password-login switch visible, so it must run before the next line hides
                        // that switch again, and then the invite row is shown for an optional
                        // referral.
                        changeChoosenState(2);
                        emailLoginLl.setVisibility(View.GONE);
                        codeLoginLl.setVisibility(View.GONE);
                        step1Ll.setVisibility(View.GONE);
                        step2Ll.setVisibility(View.VISIBLE);
                        inviteLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param email
     */
    public void doSendCode(String email) {
        Map params = new HashMap();
        params.put("account", email);
        getCode(params);
    }

    /**
     * 使用Get方式获取验证码
     *
     * @param params
     */
    private void getCode(Map params) {
        // Uses a GET form request. The countdown starts only on a 200 reply, so a failed send
        // leaves the button clickable.
        loadingDialog.show();
        NetRequest.getFormRequest(UrlContainer.getRequestUrl(UrlContainer.SEND_LOGINCODE), params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // Ticks every 1000 ms starting from remainingTime, which is normally 60000 ms,
                    // giving about 60 ticks.
                    codeTimeCount = new TimeCount(remainingTime, 1000);
                    codeTimeCount.start();
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Countdown for the get-code button, made for each successful send; as it runs it writes the
     * shared remainingTime.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Reset so the next send gets the full 60000 ms again.
            remainingTime = 60000;
            getcodeTv.setTextColor(getResources().getColor(R.color.grey50));
            getcodeTv.setText(getResources().getString(R.string.getverifycode));
            getcodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Set on every tick, so the button stays unclickable for the whole wait until onFinish
            // makes it clickable again.
            getcodeTv.setClickable(false);
            getcodeTv.setTextColor(getResources().getColor(R.color.grey2));
            remainingTime = millisUntilFinished;
            // Integer division floors the seconds: with 59400 ms left the button shows 59 followed
            // by the secondsresent text.
            getcodeTv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.secondsresent));
        }
    }
}
