/*
 * Shows the details of the user's Telegram bot as returned by the server, and lets the user start,
 * stop or restart it or open the edit screen. onCreate binds the views, and binding ends by
 * starting the first info request. Every request sends the "token" preference; a 200 reply to any
 * action reloads the info so the status label and buttons match the new state. Code 9999 logs the
 * user out, any other code shows the server message, and an IO failure shows a network error
 * toast. One loading dialog is shared by all four requests, and the static isrefresh flag asks for
 * one reload on the next onResume.
 */
package com.ixrenia.energylease.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.bean.SubleaseListBean;
import com.ixrenia.energylease.bean.TelegramRobotInfoBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.utils.UrlContainer;
import com.ixrenia.energylease.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TelegramRobotInfoActivity extends BaseActivity {
    /**
     * Static, so any code in the process can set it; onResume reloads once and clears it. It
     * starts false, so the first resume does not repeat the fetch that initView already started.
     */
    public static boolean isrefresh = false;
    private LinearLayout backLl;          //返回
    private TextView nameTv; //名字
    private TextView tokenTv; //令牌
    private TextView addressTv; //快闪地址
    private TextView idTv; //机器人id
    private TextView customerServiceTv; //客服
    private TextView stateTv; //机器人状态
    /**
     * Shown only while the bot reports status 1, along with startTv; stopTv and restartTv take the
     * opposite visibility.
     */
    private TextView editTv; //编辑

    private TextView startTv; //开启
    private TextView stopTv; //停止
    private TextView restartTv; //重启

    /**
     * Row that holds addressTv; it is hidden whenever the reported fast address is empty or null.
     */
    private LinearLayout addressLl;
    /**
     * Filled with a new layout manager and adapter on every successful info load that has a
     * non-empty config list.
     */
    private RecyclerView configRv;
    /**
     * Wraps configRv and also opens the edit screen when tapped; hidden when there is no config to
     * show.
     */
    private LinearLayout configLl;

    /**
     * Shared by the info request and the three action requests. Each request method fetches it
     * again through getInstance if it is null before calling show.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_telegramrobotinfo);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        // Obtained before initView, which starts the first network request.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_telegramrobotinfo);
        nameTv = findViewById(R.id.tv_telegramrobotinfo_name);
        tokenTv = findViewById(R.id.tv_telegramrobotinfo_token);
        addressTv = findViewById(R.id.tv_telegramrobotinfo_address);
        idTv = findViewById(R.id.tv_telegramrobotinfo_id);
        customerServiceTv = findViewById(R.id.tv_telegramrobotinfo_customerservice);
        stateTv = findViewById(R.id.tv_telegramrobotinfo_state);
        editTv = findViewById(R.id.tv_telegramrobotinfo_edit);

        startTv = findViewById(R.id.tv_telegramrobotinfo_start);
        stopTv = findViewById(R.id.tv_telegramrobotinfo_stop);
        restartTv = findViewById(R.id.tv_telegramrobotinfo_restart);

        addressLl = findViewById(R.id.ll_telegramrobotinfo_address);
        configRv = findViewById(R.id.rv_telegramrobotinfo_config);
        configLl = findViewById(R.id.ll_telegramrobotinfo_config);
        // Runs only after every view field is bound, because the success callback writes into
        // these fields and would find them null if the fetch started earlier.
        dogetTelegramRobotInfo();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each action button starts its request directly. Only one of start or stop/restart is
        // visible at a time, chosen by the last loaded status.
        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPostRobotStart();
            }
        });

        stopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPostRobotStop();
            }
        });

        restartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPostRobotRestart();
            }
        });

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed. This screen reloads on return only if isrefresh is true by
                // the time onResume runs.
                Intent intent = new Intent(TelegramRobotInfoActivity.this, TelegramRobotEditActivity.class);
                startActivity(intent);
            }
        });

        configLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改机器人配置
                Intent intent = new Intent(TelegramRobotInfoActivity.this, TelegramRobotEditActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 启动机器人
     */
    public void doPostRobotStart() {
        // The form carries no fields; the bot is identified only by the stored token passed next
        // to it.
        Map<String, String> params = new HashMap<>();
        // Read from preferences on every call, so a token changed elsewhere is picked up on the
        // next action.
        String token = CommUtils.getPreference("token");
        postRobotStart(params, token);
    }

    private void postRobotStart(Map params, String token) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        // The dialog is recreated if missing and shown before the call. Both callbacks close it;
        // on 200 the info reload closes it instead.
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl(UrlContainer.POST_STARTTELEGRAMROBOT),
                token, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取电报机器人启动  返回值" + "status: "
                                + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData()
                        );
                        // Example: a reply with code 200 shows its message and calls
                        // dogetTelegramRobotInfo, which shows the same dialog again and dismisses
                        // it in its own callback. With code 9999 the user is logged out, and any
                        // other code only shows the message.
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            dogetTelegramRobotInfo();
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(TelegramRobotInfoActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Closed after the branch, so it goes away whatever other code was
                        // returned, including the logout case.
                        if (loadingDialog != null && resultBean.getCode() != 200) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A transport failure leaves the displayed state unchanged; the user must
                        // tap again to retry.
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 停止机器人
     */
    public void doPostRobotStop() {
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        postRobotStop(params, token);
    }

    private void postRobotStop(Map params, String token) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        // Same flow as the start request, against the stop endpoint: show the dialog, post, reload
        // on 200, log out on 9999, otherwise show the message.
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl(UrlContainer.POST_STOPTELEGRAMROBOT),
                token, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取电报机器人停止 "
                                + "返回值" + "status: "
                                + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData()
                        );
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            dogetTelegramRobotInfo();
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(TelegramRobotInfoActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // On 200 the dialog stays up for the reload that was just started, which
                        // dismisses it.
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
     * 重启机器人
     */
    public void doPostRobotRestart() {
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        postRobotRestart(params, token);
    }

    private void postRobotRestart(Map params, String token) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        // Same flow as start and stop, against the restart endpoint. A successful restart reloads
        // the info, so the label and buttons follow whatever status the server now reports.
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl(UrlContainer.POST_RESTARTTELEGRAMROBOT),
                token, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取电报机器人重启 "
                                + "返回值" + "status: "
                                + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData()
                        );
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            dogetTelegramRobotInfo();
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(TelegramRobotInfoActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Skipped on 200 so the dialog covers the info reload without flickering
                        // off and on.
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
     * 获取电报机器人信息
     */

    public void dogetTelegramRobotInfo() {
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getTelegramRobotInfo(params, token);
    }

    private void getTelegramRobotInfo(Map params, String token) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        // A GET with the same empty parameter map and token. It is issued from initView, from
        // onResume when isrefresh is set, and after every successful action.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_GETTELEGRAMROBOT),
                token, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        // the response data carries the bot token, so it is not logged
                        CommLogger.d("获取电报机器人信息  "
                                + "返回值" + "status: "
                                + resultBean.getCode() + "message: " + resultBean.getMsg()
                        );
                        if (resultBean.getCode() == 200) {
                            // The data field is itself a JSON text and is parsed a second time
                            // into the bot info bean.
                            TelegramRobotInfoBean infoBean = JSON.parseObject(resultBean.getData(),
                                    TelegramRobotInfoBean.class);
                            nameTv.setText(infoBean.getBotName());
                            idTv.setText(infoBean.getBotId());
                            tokenTv.setText(infoBean.getBotToken());
                            addressTv.setText(infoBean.getFastAddress());
                            customerServiceTv.setText(infoBean.getService());
                            // Example: a fast address of "" or null hides the whole address row.
                            // Any non-empty text shows it with that text.
                            if (TextUtils.isEmpty(infoBean.getFastAddress())) {
                                addressLl.setVisibility(View.GONE);
                            } else {
                                addressLl.setVisibility(View.VISIBLE);
                            }
                            // Status 1 means stopped and any other value, including 0 or an
                            // unexpected number, is shown as opened. Example: botStatus 1 gives a
                            // red stopped label with edit and start buttons, and botStatus 2 gives
                            // a green opened label with stop and restart buttons.
                            if (infoBean.getBotStatus() == 1) {
                                stateTv.setText(getText(R.string.robotstate_stoped));
                                stateTv.setTextColor(getColor(R.color.suggestred));
                                editTv.setVisibility(View.VISIBLE);
                                startTv.setVisibility(View.VISIBLE);
                                stopTv.setVisibility(View.GONE);
                                restartTv.setVisibility(View.GONE);
                            } else {
                                stateTv.setText(getText(R.string.robotstate_opened));
                                stateTv.setTextColor(getColor(R.color.homebuttongreen));
                                editTv.setVisibility(View.GONE);
                                startTv.setVisibility(View.GONE);
                                stopTv.setVisibility(View.VISIBLE);
                                restartTv.setVisibility(View.VISIBLE);
                            }

                            // fastConfig is a JSON array string. A missing value, an empty array
                            // and text that parses to no array all hide the config section.
                            if (infoBean.getFastConfig() != null) {
                                List<SubleaseListBean.SubleaseBean.SubLeaseConfig> configlist = JSON.parseArray(infoBean.getFastConfig(),
                                        SubleaseListBean.SubleaseBean.SubLeaseConfig.class);
                                if (configlist != null && configlist.size() > 0) {
                                    configLl.setVisibility(View.VISIBLE);
                                    CommLogger.d("配置的size+" + configlist.size());
                                    // A fresh layout manager and adapter replace the previous ones
                                    // on each reload, so old rows never mix with new ones.
                                    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(TelegramRobotInfoActivity.this, RecyclerView.VERTICAL);
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    // Scrolling is switched on through the custom manager's own
                                    // setter.
                                    layoutManager.setScrollEnabled(true);
                                    configRv.setLayoutManager(layoutManager);
                                    // The parsed list goes straight to the adapter; it holds the
                                    // list but does not copy it.
                                    SubleaseConfigAdapter configAdapter = new SubleaseConfigAdapter(configlist);
                                    configRv.setAdapter(configAdapter);
                                } else {
                                    configLl.setVisibility(View.GONE);
                                }
                            } else {
                                configLl.setVisibility(View.GONE);
                            }
                        } else if (resultBean.getCode() == 9999) {
                            // Logout is called from the response callback in the same way as in
                            // the three action requests.
                            LogoutUtils.Logout(TelegramRobotInfoActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Dismissed for every reply code here, including 200, because this request
                        // ends any dialog chain started by an action.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // The previous values stay on screen after a failed load.
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The current context is registered with the base class on every resume, before any reload
        // is started.
        setmCurrentContext(this);
        if (isrefresh) {
            // The reload is started before the flag is cleared; the flag therefore causes exactly
            // one extra fetch per set.
            dogetTelegramRobotInfo();
            isrefresh = false;
        }
    }

    /**
     * Binds one row per config entry: the number, the price followed by the balance unit, and the
     * maximum superposition.
     */
    private class SubleaseConfigAdapter extends RecyclerView.Adapter<SubleaseConfigAdapter.ViewHolder> {
        /**
         * Held as given by the caller; rows change only when a new adapter replaces this one.
         */
        private List<SubleaseListBean.SubleaseBean.SubLeaseConfig> dataList;

        private SubleaseConfigAdapter(List<SubleaseListBean.SubleaseBean.SubLeaseConfig> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the RecyclerView can attach and recycle the row
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_subleaseconfigv2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SubleaseListBean.SubleaseBean.SubLeaseConfig config = dataList.get(position);
            // Concatenating with an empty string turns the value into text, so setText treats it
            // as characters and not as a resource id if the getter returns an int.
            holder.energyTv.setText("" + config.getNumber());
            // Example: a price of 2.5 shows as "2.5" followed by a space and the balance unit
            // string.
            holder.priceTv.setText(config.getPrice() + " "
                    + getText(R.string.balanceunit));
            holder.maxDoublingTv.setText("" + config.getMaxSuperposition());
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows. The caller only builds an adapter for a non-empty list.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView energyTv;
            TextView priceTv;
            TextView maxDoublingTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Looked up once per holder, so rebinding a recycled row does no view searches.
                priceTv = itemView.findViewById(R.id.tv_itemsubleaseconfigv2_price);
                energyTv = itemView.findViewById(R.id.tv_itemsubleaseconfigv2_energy);
                maxDoublingTv = itemView.findViewById(R.id.tv_itemsubleaseconfigv2_maxdoubling);
            }
        }
    }
}
