/*
 * Shows the signed-in user's referral code, referral link and commission balance, and lets the
 * user withdraw commission or open the commission detail list. Creating the activity finds the
 * views and at once sends two token-authenticated requests, one for account info and one for the
 * commission balance. Each callback parses a ResultBean and branches on its code: 200 is success,
 * 9999 logs the user out through LogoutUtils, and any other code shows the server message as a
 * toast. The copy buttons and the QR-code button get their listeners only inside a successful
 * account-info or invite-info response, so they capture the values that response returned. A
 * successful withdrawal reloads the commission balance.
 */
package com.ixrenia.energylease.account.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ixrenia.energylease.bean.AccountBean;
import com.ixrenia.energylease.bean.InviteBean;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class InviteActivity extends BaseActivity{

    /**
     * One loading dialog is shared by every request in this class; each request shows it before
     * sending and dismisses it in its callbacks. The request methods fetch it again through
     * LoadingDialog.getInstance if it is null.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private TextView inviteCodeTv;
    private TextView inviteUrlTv;
    private TextView codeInviteTv;
    private ImageView codeCopyIv;
    private ImageView urlCopyIv;
    private LinearLayout codeLl;
    private LinearLayout urlLl;
    /**
     * Obtained once in onCreate and used by the copy listeners to put the referral code or link on
     * the clipboard.
     */
    private ClipboardManager myClipboard;
    private TextView commissionDetailTv;
    private TextView withdrawTv;
    private TextView commssionAmountTv;
    /**
     * Kept in a field so the image click listener set in showDialog can dismiss the dialog it
     * belongs to; each call to showDialog replaces it with a new Dialog.
     */
    private Dialog showCodeDialog;

    /**
     * Order matters here: the clipboard manager and loading dialog must exist before initView,
     * because initView already starts the network requests whose callbacks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();

    }

    /**
     * Runs on every resume, including when the user comes back from the commission detail list, so
     * the base class is given this activity again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_inviteact);
        inviteCodeTv = findViewById(R.id.tv_inviteact_invitecode);
        inviteUrlTv = findViewById(R.id.tv_inviteact_inviteurl);
        codeInviteTv = findViewById(R.id.tv_inviteact_codeinvite);
        codeCopyIv = findViewById(R.id.iv_inviteact_copyinvitecode);
        urlCopyIv = findViewById(R.id.iv_inviteact_copyinviteurl);
        codeLl = findViewById(R.id.ll_inviteact_invitecode);
        urlLl = findViewById(R.id.ll_inviteact_inviteurl);
        commissionDetailTv = findViewById(R.id.tv_inviteact_commissiondetail);
        withdrawTv = findViewById(R.id.tv_inviteact_commissionwithdraw);
        commssionAmountTv = findViewById(R.id.tv_inviteact_commission);
        // Both requests are sent here, one after the other, without waiting for each other; they
        // share the loading dialog and fill different views.
        dogetAccountInfo();
        doGetCommssion();
    }

    /**
     * Only the back, withdraw and detail listeners are set here; the copy and QR-code listeners
     * need data from the server and are set in the account-info callback.
     */
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        withdrawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dogetWithdraw();
            }
        });

        commissionDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteActivity.this,CommissionDetailListActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Sends an empty form to the withdrawal endpoint with the stored token, read fresh from
     * preferences on each call; no amount is passed from this screen.
     */
    public void dogetWithdraw(){
        Map<String, Object> map = new HashMap<String, Object>();
        getwithdraw(map, CommUtils.getPreference("token"));
    }

    private void getwithdraw(Map<String,Object> map, String token){
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();

        // The endpoint constant is turned into a full address by UrlContainer.getRequestUrl, the
        // same way as in the other request methods.
        final String url = UrlContainer.getRequestUrl(UrlContainer.POST_COMMISSIONWITHDRAW);
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户提现  返回值status: " + resultBean.getCode()
                        + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200 the balance is reloaded before the toast, so the shown commission matches
                // the server after the withdrawal.
                if (resultBean.getCode()==200) {
                    doGetCommssion();
                    CommUtils.showToast(resultBean.getMsg());
                } else if (resultBean.getCode()==9999) {
                    LogoutUtils.Logout(InviteActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // The dialog is dismissed on every result branch but 200, whose commission reload
                // has shown it again and dismisses it. Without this it would stay up after a
                // logout or an error code.
                if (loadingDialog != null && resultBean.getCode() != 200) {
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
     * Called at start-up and again after each successful withdrawal; builds an empty form map and
     * passes the stored token.
     */
    public void doGetCommssion(){
        Map<String, Object> map = new HashMap<String, Object>();
        getCommission(map, CommUtils.getPreference("token"));
    }

    /**
     * Posts the token to the commission endpoint and writes the returned profit into the balance
     * view; on a failed network call or a non-200 code the previous text stays.
     */
    private void getCommission(Map<String,Object> map, String token){
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();

        final String url = UrlContainer.getRequestUrl(UrlContainer.POST_COMMISSION);
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户佣金  返回值status: " + resultBean.getCode()
                        + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode()==200) {
                    // The data field is itself a JSON string, so it is parsed a second time to
                    // read the profit key.
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());

                    String profit = jsonObject.getString("profit");
                    // The profit string is passed through CommUtils.subZeroAndDot and followed by
                    // a space and the balance unit string resource.
                    commssionAmountTv.setText(CommUtils.subZeroAndDot(profit) + " " + getResources().getString(R.string.balanceunit));


                } else if (resultBean.getCode()==9999) {
                    LogoutUtils.Logout(InviteActivity.this);
                }else {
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


    public void dogetAccountInfo(){
        Map<String, Object> map = new HashMap<String, Object>();
        getAccountInfo(map, CommUtils.getPreference("token"));
    }

    /**
     * Loads the account record and, on code 200, fills the referral code and link views and wires
     * the copy and QR-code listeners to those values.
     */
    private void getAccountInfo(Map<String,Object> map, String token){
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();


        final String url = UrlContainer.getRequestUrl(UrlContainer.GETACCOUNTINFO);
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户信息  返回值status: " + resultBean.getCode()
                        + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode()==200) {
                    // Declared final so the click listeners below can capture it; the code-copy
                    // listener reads getReferral from it at click time.
                    final AccountBean accountBean = JSON.parseObject(resultBean.getData(), AccountBean.class);
                    inviteCodeTv.setText(accountBean.getReferral());
                    final String inviteUrl = accountBean.getReferralUrl();
                    inviteUrlTv.setText(inviteUrl);

                    // Each tap copies as plain text with the label "text" and shows the copied
                    // toast; setting the listener again on a later response replaces the earlier
                    // one.
                    codeCopyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip = ClipData.newPlainText("text", accountBean.getReferral());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });

                    urlCopyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip = ClipData.newPlainText("text", inviteUrl);
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });

                    // Tapping the code-invite text opens a dialog with a QR code built from the
                    // referral link, not from the referral code.
                    codeInviteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(inviteUrl);
                        }
                    });

                } else if (resultBean.getCode()==9999) {
                    LogoutUtils.Logout(InviteActivity.this);
                }else {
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


    public void dogetInviteInfo(){
        Map<String, Object> map = new HashMap<String, Object>();
        getInviteInfo(map, CommUtils.getPreference("token"));
    }

    /**
     * Same handling as getAccountInfo, but reads an InviteBean from a GET request to the
     * invite-code endpoint; when it succeeds it overwrites the same views and replaces the same
     * three listeners.
     */
    private void getInviteInfo(Map<String,Object> map, String token){
        loadingDialog.show();
        final String url = UrlContainer.getRequestUrl(UrlContainer.GET_MYINVITECODE);
        // An empty string is passed as the third argument, between the token and the form map.
        NetRequest.getFormRequestWithhead(url, token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取推荐码  返回值status: " + resultBean.getCode()
                        + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode()==200) {
                    final InviteBean inviteBean = JSON.parseObject(resultBean.getData(), InviteBean.class);
                    inviteCodeTv.setText(inviteBean.getReferral());
                    final String inviteUrl = inviteBean.getReferralUrl();
                    inviteUrlTv.setText(inviteUrl);

                    codeCopyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip = ClipData.newPlainText("text", inviteBean.getReferral());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });

                    urlCopyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip = ClipData.newPlainText("text", inviteUrl);
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });

                    codeInviteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(inviteUrl);
                        }
                    });

                } else if (resultBean.getCode()==9999) {
                    LogoutUtils.Logout(InviteActivity.this);
                }else {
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
     * Builds a new dialog on each call that shows content as a QR code; tapping the image closes
     * it.
     */
    private void showDialog(String content){
        showCodeDialog = new Dialog(this);
        showCodeDialog.setContentView(R.layout.dialog_showcode);
        Window win = showCodeDialog.getWindow();
        ImageView imageView = win.findViewById(R.id.iv_showcodedialog_code);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = win.getAttributes();
        // The dialog width is 80 percent of the display width, cast down to an int; for a
        // 1080-pixel-wide display that gives 864.
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        params.gravity = Gravity.CENTER;

        // The QR bitmap is created from the text with 800 as the size argument to
        // CodeUtils.createQRCode.
        imageView.setImageBitmap(CodeUtils.createQRCode(content, 800));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog.dismiss();
            }
        });

        // Clearing the window background leaves only the dialog layout's own drawing visible.
        showCodeDialog.getWindow().setBackgroundDrawable(null);
        // The edited layout params only take effect once written back with setAttributes, which is
        // done before show.
        win.setAttributes(params);
        showCodeDialog.show();


    }

}
