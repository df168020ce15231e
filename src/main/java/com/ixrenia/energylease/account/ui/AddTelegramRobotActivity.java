/*
 * Checks that the name and token fields are filled in, builds a JSON object with botName, botToken
 * and service, and posts it with the stored token on NetRequest's JSON route while the loading
 * dialog shows. The server's code decides the outcome. 200 shows the message and closes the
 * screen, 9999 logs the user out, and any other code shows the message. A network failure shows a
 * generic error.
 */
package com.ixrenia.energylease.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

import okhttp3.Request;

/**
 * Creates the user's Telegram robot from its name, token and customer service.
 */
public class AddTelegramRobotActivity extends BaseActivity {

    private EditText nameEt;
    private EditText tokenEt;
    private EditText customerServiceEt;
    /**
     * The dialog is shown while the request runs and dismissed in both callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addtelegramrobot);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // getInstance returns null only for a null context, and an activity passing itself is
        // never null.
        loadingDialog = LoadingDialog.getInstance(this);
        nameEt = findViewById(R.id.et_addtelegramrobotact_name);
        tokenEt = findViewById(R.id.et_addtelegramrobotact_token);
        customerServiceEt = findViewById(R.id.et_addtelegramrobotact_customerservice);
        // Each hint is the "please input" text joined to the field's name. checkInput shows the
        // same text as a toast when that field is empty.
        nameEt.setHint(getText(R.string.pleaseinput).toString() + getText(R.string.telegramrobotname).toString());
        tokenEt.setHint(getText(R.string.pleaseinput).toString() + getText(R.string.telegramrobottoken).toString());
        customerServiceEt.setHint(getText(R.string.pleaseinputtelegramroboturl));
        findViewById(R.id.ll_back_addtelegramrobot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_addtelegramrobotact_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as BaseActivity's current context each time it comes to the front.
        setmCurrentContext(this);
    }

    /**
     * Name and token must be non-empty; the customer service may be empty.
     */
    private void checkInput() {
        String name = nameEt.getText().toString();
        String token = tokenEt.getText().toString();
        // TextUtils.isEmpty checks only for empty text, so a name made only of spaces passes.
        if (TextUtils.isEmpty(name)) {
            CommUtils.showToast(getText(R.string.pleaseinput).toString() + getText(R.string.telegramrobotname).toString());
            return;
        }
        if (TextUtils.isEmpty(token)) {
            CommUtils.showToast(getText(R.string.pleaseinput).toString() + getText(R.string.telegramrobottoken).toString());
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("botName", name);
        jsonObject.put("botToken", token);
        // Customer service is sent as typed, including an empty string.
        jsonObject.put("service", customerServiceEt.getText().toString());
        // Whatever the token preference holds is sent as the token header.
        postAddTelegramRobot(jsonObject.toJSONString(), CommUtils.getPreference("token"));
    }

    private void postAddTelegramRobot(String strObject, String token) {
        // Shown before the call. All three code branches and the failure callback dismiss it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl(UrlContainer.POST_SETTELEGRAMROBOT), token, strObject, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("添加电报机器人  返回值status: " + bean.getCode() + "message: " + bean.getMsg());
                // Code 200 means success: the message is shown and the screen closes.
                if (bean.getCode() == 200) {
                    CommUtils.showToast(bean.getMsg());
                    finish();
                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(AddTelegramRobotActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                // Dismissed after whichever of the three branches ran.
                loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Ignores the exception and always shows the network error string.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                loadingDialog.dismiss();
            }
        });
    }
}
