/*
 * Shows the account's recharge address as a QR code and as text with a copy button, plus the
 * current USDT-to-TRX rate. initView starts both requests one after the other without waiting, and
 * each one shows the loading dialog before sending and dismisses it in its callbacks. The account
 * request fills the QR image and the address text and only then attaches the copy handler, so
 * tapping copy before that request succeeds does nothing. Both requests treat code 200 as success,
 * log out on 9999 and toast the server's message for any other code.
 */
package com.ixrenia.energylease.account.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.ZXing.CodeUtils;
import com.ixrenia.energylease.bean.AccountBean;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RechargeActivity extends BaseActivity {

    private LinearLayout backLl;
    private ImageView codeIv;
    private ImageView copyIv;
    private TextView addressTv;

    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;

    private TextView rateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Used only by the copy handler attached after the account info arrives.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_rechargeact);
        codeIv = findViewById(R.id.iv_rechargeact_address);
        copyIv = findViewById(R.id.iv_rechargeact_copyaddress);
        addressTv = findViewById(R.id.tv_rechargeact_address);
        rateTv = findViewById(R.id.tv_rechargeact_rage);

        // Tints the copy icon's drawable with the grey-black colour resource.
        copyIv.setColorFilter(getResources().getColor(R.color.greyBlack));

        // Both requests go out without waiting for each other; each callback updates only its own
        // views, so the order of replies does not matter for the displayed data.
        dogetAccountInfo();
        dogetUSDTRate();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.this.finish();
            }
        });
    }

    public void dogetAccountInfo() {
        Map<String, String> map = new HashMap<String, String>();
        getAccountInfo(map, CommUtils.getPreference("token"));
    }

    private void getAccountInfo(Map<String, String> map, String token) {
        // Recreates the dialog if it is missing, so show() below is not called on null.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        // POST with an empty form; only the saved token identifies the account.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.GETACCOUNTINFO), token, map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户信息  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    // data is itself a JSON string, so it is parsed a second time into
                    // AccountBean.
                    AccountBean accountBean = JSON.parseObject(bean.getData(), AccountBean.class);
                    // Encodes the address into a QR bitmap; 200 is the size argument passed to
                    // CodeUtils.
                    Bitmap codeBitmap = CodeUtils.createQRCode(accountBean.getRechargeAddress(), 200);
                    codeIv.setImageBitmap(codeBitmap);
                    addressTv.setText(accountBean.getRechargeAddress());
                    // Attached only here, after the address is known, so the copied text matches
                    // the displayed address.
                    copyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData clip = ClipData.newPlainText("text", accountBean.getRechargeAddress());
                            myClipboard.setPrimaryClip(clip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });


                } else if (bean.getCode() == 9999) {
                    // Unlike the message list, this 9999 branch logs out without showing the
                    // server message.
                    LogoutUtils.Logout(RechargeActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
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

    public void dogetUSDTRate() {
        Map<String, String> map = new HashMap<String, String>();
        getUSDTRate(map, CommUtils.getPreference("token"));
    }

    private void getUSDTRate(Map<String, String> map, String token) {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_USDTRATE), token, map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户usdt汇率  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    // data holds a JSON object whose rate field is read as a double; a rate of 6.5
                    // displays as 1 USDT ≈ 6.5 TRX.
                    double usdtrate = JSON.parseObject(bean.getData()).getDouble("rate");
                    rateTv.setText("1 USDT ≈ " + usdtrate + " TRX");

                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(RechargeActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request shows the generic network error and leaves the rate text
                // unchanged.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
