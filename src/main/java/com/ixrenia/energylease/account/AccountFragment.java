/*
 * Drives the account screen: it binds the layout's rows and labels, wires each row to an activity,
 * a dialog or a server call, and switches between a logged-in and a logged-out panel according to
 * the saved token. Each server call is a pair of methods: a do-method builds the parameter map,
 * which is empty except for the password change, and a get-method sends it through NetRequest with
 * a callback. Every success callback parses the reply and branches on its code: 200 updates the
 * screen, 9999 logs the user out through LogoutUtils, and any other code shows the server message
 * as a toast. One LoadingDialog field is shared by all calls, and every callback dismisses it. The
 * version check runs on each view creation without a token, while the balance, account, commission
 * and notice requests run on resume only when a token is saved.
 */
package com.ixrenia.energylease.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LoginActivity;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.RSA.RsaUtils;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.SettingActivity;
import com.ixrenia.energylease.account.ui.AddTelegramRobotActivity;
import com.ixrenia.energylease.account.ui.AddressListActivity;
import com.ixrenia.energylease.account.ui.ApiKeyListActivity;
import com.ixrenia.energylease.account.ui.BalanceDetailListActivity;
import com.ixrenia.energylease.account.ui.CancelAccountActivity;
import com.ixrenia.energylease.account.ui.CommissionDetailListActivity;
import com.ixrenia.energylease.account.ui.InviteActivity;
import com.ixrenia.energylease.account.ui.LeaseRecordActivity;
import com.ixrenia.energylease.account.ui.MessageListActivity;
import com.ixrenia.energylease.account.ui.RechargeActivity;
import com.ixrenia.energylease.account.ui.TelegramRobotInfoActivity;
import com.ixrenia.energylease.bean.AccountBean;
import com.ixrenia.energylease.bean.MessageListBean;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.bean.VersionBean;
import com.ixrenia.energylease.update.UpdateManager;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The fragment caches no login state; it reads the token from preferences each time it decides
 * whether to show the logged-in panel or send a request.
 */
public class AccountFragment extends Fragment {

    private TextView versionTv;
    private LinearLayout settingLl,logoutLl,versionLl,loginedLl,noLoginedLl,balanceDetailLl,setPassLl,
              leaseRecordLl,cancelLl,contactUsLl,setting2Ll,inviteLl,apikeyLl,addressLl,telegramRobotLl;

    /**
     * Filled once in onCreateView; its versionName feeds both the version label and the comparison
     * in getVersionInfo.
     */
    private PackageInfo packageInfo = null;
    private ImageView newversionIv;
    private TextView loginTv,rechargeTv,balanceDetailTv,commissionDetailTv,withdrawTv;

    /**
     * Shared by every request in this class; each get-method fetches it again through
     * LoadingDialog.getInstance if the field is null before use.
     */
    private LoadingDialog loadingDialog;

    private TextView balanceTv,userNameTv,commssionAmountTv;

    /**
     * Kept as fields so the click listeners and the password callback can dismiss whichever dialog
     * is open; each show-method replaces the field with a new Dialog.
     */
    private Dialog setPassDialog,contactusDialog;

    /**
     * Looked up in onCreateView and used only by the contact dialog, to copy a contact string.
     */
    private ClipboardManager myClipboard;

    /**
     * Unread-notice marker; getMessageInfo shows or hides it by comparing notice ids.
     */
    private RelativeLayout noReadRl;

    private FrameLayout messageFl;


    /**
     * Builds the view, loads the installed version, wires the listeners and starts the version
     * check; login-dependent data waits for onResume, which runs after this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.frag_account,container,false);
        loadingDialog = LoadingDialog.getInstance((getContext()));
        versionTv=view.findViewById(R.id.tv_accountfrag_version);
        settingLl=view.findViewById(R.id.ll_accountfrag_setting);
        setting2Ll=view.findViewById(R.id.ll_accountfrag_setting2);
        versionLl=view.findViewById(R.id.ll_accountfrag_version);
        logoutLl=view.findViewById(R.id.ll_accountfrag_logout);
        newversionIv=view.findViewById(R.id.iv_accountfrag_newversion);
        loginedLl=view.findViewById(R.id.ll_accountfrag_loginedcontainer);
        noLoginedLl=view.findViewById(R.id.ll_accountfrag_notloginedcountainer);
        loginTv=view.findViewById(R.id.tv_accountfrag_login);
        balanceDetailLl=view.findViewById(R.id.ll_accountfrag_balancedetail);
        leaseRecordLl=view.findViewById(R.id.ll_accountfrag_leaserecord);
        setPassLl=view.findViewById(R.id.ll_accountfrag_setpass);
        balanceTv=view.findViewById(R.id.tv_accountfrag_balance);
        rechargeTv=view.findViewById(R.id.tv_accountfrag_recharge);
        userNameTv=view.findViewById(R.id.tv_accountfrag_username);
        cancelLl=view.findViewById(R.id.ll_accountfrag_cancelaccount);
        contactUsLl=view.findViewById(R.id.ll_accountfrag_contactus);
        balanceDetailTv=view.findViewById(R.id.tv_accountfrag_detail);
        commissionDetailTv=view.findViewById(R.id.tv_accountfrag_commissiondetail);
        withdrawTv=view.findViewById(R.id.tv_accountfrag_commissionwithdraw);
        commssionAmountTv=view.findViewById(R.id.tv_accountfrag_commission);
        inviteLl=view.findViewById(R.id.ll_accountfrag_invite);
        apikeyLl=view.findViewById(R.id.ll_accountfrag_apikey);
        addressLl=view.findViewById(R.id.ll_accountfrag_addressmanage);
        messageFl=view.findViewById(R.id.fl_accountfrag_message);
        noReadRl=view.findViewById(R.id.rl_accountfrag_messagenotread);
        telegramRobotLl=view.findViewById(R.id.ll_accountfrag_telegramrobot);
        myClipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Flag 0 requests no extra package details, since only versionName is read. If the
            // lookup throws NameNotFoundException, the stack trace is printed, packageInfo stays
            // null and the version label keeps its layout text.
            packageInfo = getActivity().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            versionTv.setText("v" + packageInfo.versionName);
        }

        // Listeners are attached before the first version check, so the version row starts with
        // its re-check handler; getVersionInfo may later replace that handler with a download
        // handler.
        initEventListener();

        // Runs on every view creation and does not depend on login, because the version request
        // carries no token.
        dogetVersionInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A token that is null or an empty string counts as logged out. Only a logged-in user
        // triggers the balance, account, commission and notice requests.
        if(CommUtils.getPreference("token")!=null&&!CommUtils.getPreference("token").equals("")){
            dogetBalanceInfo();
            dogetAccountInfo();
            doGetCommssion();
            dogetMessageInfo();
            // The panels are switched right after the four requests start; their labels fill in
            // later, when each callback returns.
            loginedLl.setVisibility(View.VISIBLE);
            noLoginedLl.setVisibility(View.GONE);
        }else{
            loginedLl.setVisibility(View.GONE);
            noLoginedLl.setVisibility(View.VISIBLE);
            // The login button is wired here rather than in initEventListener, and only in the
            // logged-out branch; each resume while logged out sets a fresh listener that opens
            // LoginActivity.
            loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the host reports that the fragment became visible and a non-empty token is saved,
        // only the balance is refreshed, and that request does not show the loading dialog.
        if(isVisibleToUser){
            if(CommUtils.getPreference("token")!=null&&!CommUtils.getPreference("token").equals("")){
                dogetBalanceInfo();
            }
        }
    }

    /**
     * Attaches one click listener per row. Several pairs lead to the same screen: both setting
     * rows open SettingActivity, and the balance row and the detail label both open
     * BalanceDetailListActivity. Rows that need server state first (withdraw, telegram robot) or
     * user input (password, contact) call the methods below instead of starting an activity
     * directly.
     */
    private void initEventListener() {
        logoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
        settingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        setting2Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        versionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until getVersionInfo finds a newer version, a tap repeats the version check;
                // after that, this listener is replaced.
                dogetVersionInfo();
            }
        });

        balanceDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), BalanceDetailListActivity.class);
                startActivity(intent);
            }
        });
        balanceDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), BalanceDetailListActivity.class);
                startActivity(intent);
            }
        });
        commissionDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), CommissionDetailListActivity.class);
                startActivity(intent);
            }
        });
        setPassLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetDialog();
            }
        });
        leaseRecordLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(getContext(), LeaseRecordActivity.class);
               startActivity(intent);
            }
        });
        rechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), RechargeActivity.class);
                startActivity(intent);
            }
        });
        withdrawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping withdraw sends the request at once, with an empty map and no
                // confirmation dialog.
                dogetWithdraw();
            }
        });
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), CancelAccountActivity.class);
                startActivity(intent);
            }
        });
        contactUsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactUsDialog();
            }
        });
        inviteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), InviteActivity.class);
                startActivity(intent);
            }
        });
        apikeyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), ApiKeyListActivity.class);
                startActivity(intent);
            }
        });
        addressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), AddressListActivity.class);
                startActivity(intent);
            }
        });
        messageFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), MessageListActivity.class);
                startActivity(intent);
            }
        });
        telegramRobotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The robot row first asks the server whether a robot is set up;
                // getTelegramRobotState then picks the activity from the reply.
                dogetTelegramRobotState();
            }
        });
    }

    private void showContactUsDialog() {
        // A new Dialog is built on every tap and stored in contactusDialog, so both option
        // listeners can dismiss it.
        contactusDialog=new Dialog(getActivity());
        contactusDialog.setContentView(R.layout.dialog_contactus);
        Window window=contactusDialog.getWindow();
        TextView contactusTv1 = window.findViewById(R.id.tv_contactusdialog_1);
        TextView contactusTv2 = window.findViewById(R.id.tv_contactusdialog_2);
        // Width is taken in pixels from the activity's default display; for example, a
        // 1080-pixel-wide display gives a dialog 864 pixels wide.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p =window.getAttributes();
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;
        contactusTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactusDialog.dismiss();
                // The dialog is dismissed first so it is not left open behind the link that opens
                // next.
                openTelegramLink(getResources().getString(R.string.contactus3));
            }
        });
        contactusTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactusDialog.dismiss();
                // Copies the contactus2 string as plain text under the label "text", then confirms
                // the copy with the copiedemail toast.
                ClipData myClip = ClipData.newPlainText("text", getResources().getString(R.string.contactus2));
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast(getResources().getString(R.string.copiedemail));
            }
        });
        // Clearing the window background removes the dialog frame's default background, so only
        // the layout's own drawing shows.
        contactusDialog.getWindow().setBackgroundDrawable(null);
        // The edited attributes take effect only once they are written back; this happens before
        // show, so the dialog opens centred at its reduced width.
        window.setAttributes(p);
        contactusDialog.show();
    }

    /**
     * Opens any URI string with ACTION_VIEW. resolveActivity returns null when no installed app
     * handles the URI; nothing happens in that case, which avoids the ActivityNotFoundException
     * that startActivity would throw.
     */
    public void openTelegramLink(String telegramLinkUrl) {
        Intent telegramIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(telegramLinkUrl)
        );

        if (telegramIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(telegramIntent);
        }
    }

    private void showSetDialog() {
        // The dialog is built fresh on every tap, so both fields start empty; the field reference
        // lets the callback in getSetPass dismiss it after a 200 reply.
        setPassDialog=new Dialog(getActivity());
        setPassDialog.setContentView(R.layout.dialog_setpassword);
        Window window=setPassDialog.getWindow();
        EditText passEditText = window.findViewById(R.id.et_setpassdialog_pass);
        EditText rePassEditText = window.findViewById(R.id.et_setpassdialog_repass);
        TextView view = window.findViewById(R.id.tv_setpassdialog_sure);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p =window.getAttributes();
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty password, empty repeat, then mismatch. The first
                // failure shows its toast and returns, leaving the dialog open for correction. For
                // example, "abc" and "abd" pass both emptiness checks and stop at the mismatch.
                String password = passEditText.getText().toString();
                String rePassword = rePassEditText.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputpass));
                    return;
                }
                if (TextUtils.isEmpty(rePassword)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinterapassagain));
                    return;
                }
                if (!password.equals(rePassword)) {
                    CommUtils.showToast(getResources().getString(R.string.enteredpassdiffer));
                    return;
                }
                // Only matching, non-empty input reaches the request; the dialog stays open until
                // the server answers 200.
                doSetPass(password);
            }
        });
        setPassDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        setPassDialog.show();
    }

    private void openBrowser(String url){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    protected void showLogoutDialog(){
        // The negative button has a null listener, so it only closes the dialog; the positive
        // button hands logout to LogoutUtils with this fragment's context.
        AlertDialog.Builder setDialogBuilder = new AlertDialog.Builder(getContext());
        setDialogBuilder.setTitle(getResources().getString(R.string.suretologout));
        setDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),null);
        setDialogBuilder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogoutUtils.Logout(getContext());
            }
        });
        setDialogBuilder.create().show();
    }
    public void doSetPass(String password){
        Map map=new HashMap();
        {
            try {
                // The password is RSA-encrypted with RsaUtils.publicKey before it goes into the
                // form under the key "password".
                map.put("password", RsaUtils.encryptByPublicKey(RsaUtils.publicKey,password));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The token is read from preferences again at send time and passed to the request together
        // with the map.
        getSetPass(map ,CommUtils.getPreference("token"));
    }
    private void getSetPass(Map map, String token){
        // The dialog is fetched again if the field is null, so show is not called on a null
        // reference; the same guard opens every request method below.
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance((getContext()));
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_SETPASSWORD), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String re) throws Exception {
                ResultBean resultBean= JSON.parseObject(re,ResultBean.class);
                CommLogger.d("设置密码  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // Code 200 shows the server message and closes the password dialog if it is still
                // showing; 9999 ends the session through LogoutUtils; any other code shows the
                // message and keeps the dialog open for another try.
                if(resultBean.getCode()==200){
                    CommUtils.showToast(resultBean.getMsg());
                    if(setPassDialog!=null&&setPassDialog.isShowing()){
                        setPassDialog.dismiss();
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed after every branch, including logout, so the spinner
                // closes whichever code came back.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // isAdded guards getResources, which needs the fragment attached to a context;
                // once the fragment is detached, the toast is skipped but the loading dialog is
                // still dismissed.
                if(isAdded()){
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void dogetAccountInfo(){
        // Sends an empty form; only the token goes with it.
        Map map=new HashMap();
        getAccountInfo(map ,CommUtils.getPreference("token"));
    }
    private void getAccountInfo(Map map, String token){
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance((getContext()));
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.GETACCOUNTINFO), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String re) throws Exception {
                ResultBean resultBean= JSON.parseObject(re,ResultBean.class);
                CommLogger.d("获取用户信息  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    // The data field is itself JSON and is parsed a second time into AccountBean;
                    // only its account name is shown.
                    AccountBean bean = JSON.parseObject(resultBean.getData(),AccountBean.class);
                    userNameTv.setText(bean.getAccount());
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if(isAdded()){
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void dogetTelegramRobotState(){
        // Called from the robot row's click listener, with an empty map and the saved token.
        Map map=new HashMap();
        getTelegramRobotState(map ,CommUtils.getPreference("token"));
    }
    private void getTelegramRobotState(Map map, String token){
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance((getContext()));
        }
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_ROBOTSTATE), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String re) throws Exception {
                ResultBean resultBean= JSON.parseObject(re,ResultBean.class);
                CommLogger.d("获取是否配置电报机器人  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    // data is parsed as a JSON object whose boolean "has" chooses the next screen:
                    // true opens TelegramRobotInfoActivity, false opens AddTelegramRobotActivity.
                    JSONObject obj = JSON.parseObject(resultBean.getData());
                    if(obj.getBoolean("has")){
                        Intent intent=new Intent(getContext(),TelegramRobotInfoActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(getContext(),AddTelegramRobotActivity.class);
                        startActivity(intent);
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if(isAdded()){
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void dogetMessageInfo(){
        Map map=new HashMap();
        getMessageInfo(map ,CommUtils.getPreference("token"));
    }
    private void getMessageInfo(Map map, String token){
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance((getContext()));
        }
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_MESSAGELIST), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(final String re) throws Exception {
                // The raw reply is logged in full and then parsed into MessageListBean, whose rows
                // list takes the place of the data field used by the other replies.
                CommLogger.d("获取公告列表  : "+re);
                MessageListBean resultBean= JSON.parseObject(re,MessageListBean.class);
                CommLogger.d("获取公告列表  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getRows());
                if(resultBean.getCode()==200){
                    // An empty rows list hides the marker. Otherwise the saved "messagenewestid"
                    // is compared with the first row's noticeId: saved 12 against a first id of 15
                    // shows the marker, while saved 15 or higher hides it. With no saved id, or an
                    // empty one, any notice counts as unread and the marker shows.
                    if(resultBean.getRows().size()>0){
                        if(CommUtils.getPreference("messagenewestid")!=null&&!CommUtils.getPreference("messagenewestid").equals("")){
                            // Integer.valueOf expects the saved value to be a decimal integer
                            // string; other text throws NumberFormatException inside the callback.
                            int oldNum = Integer.valueOf(CommUtils.getPreference("messagenewestid"));
                            if(oldNum<resultBean.getRows().get(0).getNoticeId()){
                                noReadRl.setVisibility(View.VISIBLE);
                            }else{
                                noReadRl.setVisibility(View.GONE);
                            }
                        }else{
                            noReadRl.setVisibility(View.VISIBLE);
                        }
                    }else {
                        noReadRl.setVisibility(View.GONE);
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if(isAdded()){
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void dogetWithdraw(){
        Map map=new HashMap();
        getwithdraw(map ,CommUtils.getPreference("token"));
    }
    private void getwithdraw(Map map, String token){
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance((getContext()));
        }
        loadingDialog.show();
        // Posts an empty form with the token; on 200, each of the two refresh calls below starts
        // its own request.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_COMMISSIONWITHDRAW), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String re) throws Exception {
                ResultBean resultBean= JSON.parseObject(re,ResultBean.class);
                CommLogger.d("获取用户提现  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    // The commission and the balance it moved into are fetched again after a
                    // successful withdrawal, so both labels show the updated values.
                    doGetCommssion();
                    dogetBalanceInfo();
                    CommUtils.showToast(resultBean.getMsg());
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if(isAdded()){
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    public void doGetCommssion(){
        Map map=new HashMap();
        getCommission(map ,CommUtils.getPreference("token"));
    }
    /**
     * Also called from onResume and after a successful withdrawal, so the commission label is
     * rewritten from each reply.
     */
    private void getCommission(Map map, String token){
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance((getContext()));
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_COMMISSION), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String re) throws Exception {
                ResultBean resultBean= JSON.parseObject(re,ResultBean.class);
                CommLogger.d("获取用户佣金  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    // profit arrives as a string inside data; it goes through
                    // CommUtils.subZeroAndDot, the balanceunit string is appended after a space,
                    // and the result is written to the commission label.
                    JSONObject obj = JSON.parseObject(resultBean.getData());
                    String profit= obj.getString("profit");
                    commssionAmountTv.setText(CommUtils.subZeroAndDot(profit)+" "+getResources().getString(R.string.balanceunit));
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if(isAdded()){
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Called from onResume, from setUserVisibleHint and after a withdrawal.
     */
    public void dogetBalanceInfo(){
        Map map=new HashMap();
        getBalanceInfo(map ,CommUtils.getPreference("token"));
    }
    private void getBalanceInfo(Map map, String token){
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance((getContext()));
        }
        // Unlike the other requests, this one does not show the loading dialog, so a balance
        // refresh on a visibility change runs without a spinner; its callbacks still dismiss the
        // dialog.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_GETBALANCE), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String re) throws Exception {
                ResultBean resultBean= JSON.parseObject(re,ResultBean.class);
                CommLogger.d("获取用户余额  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    JSONObject obj = JSON.parseObject(resultBean.getData());
                    // The balance is formatted the same way as profit in getCommission:
                    // subZeroAndDot, then a space and the balanceunit string.
                    String balance= obj.getString("balance");
                    balanceTv.setText(CommUtils.subZeroAndDot(balance)+" "+getResources().getString(R.string.balanceunit));
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if(isAdded()){
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * No token is read, so this check also runs when the user is logged out.
     */
    public void dogetVersionInfo(){
        Map map=new HashMap();
        getVersionInfo(map);
    }
    private void getVersionInfo(Map map){
        if(loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance((getContext()));
        }
        loadingDialog.show();
        // The request URL is the GET_VERSIONINVO URL with the digit 1 appended, because + between
        // a String and an int concatenates the int's text.
        NetRequest.getFormRequest(UrlContainer.getRequestUrl(UrlContainer.GET_VERSIONINVO)+1,map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(final String re) throws Exception {
                ResultBean resultBean= JSON.parseObject(re,ResultBean.class);
                CommLogger.d("获取版本信息  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    // data is parsed into VersionBean, whose version string is compared with the
                    // installed versionName.
                    final VersionBean versionBean= JSON.parseObject(resultBean.getData(),VersionBean.class);
                    if(resultBean.getData()!=null){
                        // Versions are compared part by part as integers. For example, installed
                        // "1.9.0" against server "1.10.0" offers an update.
                        if(isNewerVersion(packageInfo.versionName, versionBean.getVersion())){
                            newversionIv.setVisibility(View.VISIBLE);
                            // UpdateManager shows its update dialog each time a check finds a
                            // newer version, including the check run on every view creation.
                            UpdateManager.getUpdateManager().showUpdateDialog(versionBean,getContext(), getActivity());
                            // Replaces the re-check listener from initEventListener: later taps
                            // open versionBean's url with ACTION_VIEW, and do nothing when the url
                            // is null or empty. The replacement lasts until the view is recreated
                            // and initEventListener runs again.
                            versionLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url=versionBean.getUrl();
                                    if(!TextUtils.isEmpty(url)){
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                    }
                                }
                            });
                        }else{
                            // A server version that is the same or older only hides the
                            // new-version badge; the version row keeps its current listener.
                            newversionIv.setVisibility(View.GONE);
                        }
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if(isAdded()){
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /** Whether server is a later version than installed; a missing part counts as 0. */
    private static boolean isNewerVersion(String installed, String server){
        // split takes a regular expression, so the dot is escaped; "1.2.3" gives the parts 1, 2
        // and 3.
        String[] a=installed.split("\\."), b=server.split("\\.");
        // Iterates up to the longer part count and pads the shorter list with 0: "1.2" against
        // "1.2.1" compares 0 with 1 at the third part and returns true, while "1.2" against
        // "1.2.0" finds no difference.
        for(int i=0;i<Math.max(a.length,b.length);i++){
            // Integer.valueOf parses each part; a part that is not an integer, such as "2-beta",
            // throws NumberFormatException to the caller.
            int x=i<a.length?Integer.valueOf(a[i]):0, y=i<b.length?Integer.valueOf(b[i]):0;
            if(x!=y){
                // The first differing part decides: "2.0" against "1.9" returns false at the first
                // part, without comparing 0 with 9.
                return x<y;
            }
        }
        // All parts equal means the same version, which does not count as newer, so no update is
        // offered.
        return false;
    }

}
