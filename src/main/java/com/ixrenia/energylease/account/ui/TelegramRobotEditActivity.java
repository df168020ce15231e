/*
 * Loads a Telegram bot's saved settings from the server, fills an edit form with them and posts
 * the edited settings back as JSON. `initView` builds the config list and starts the load. The
 * load's callback fills the text fields, stores `botIdStr` and replaces the adapter's list. The
 * user can remove config rows or clear the fast address, and Save validates the form, then sends
 * `botIdStr`, the field texts and the adapter's remaining rows. All three requests share one
 * `LoadingDialog`, and a successful save closes the screen and raises
 * `TelegramRobotInfoActivity.isrefresh`.
 */
package com.ixrenia.energylease.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Form screen for one bot; its state lives in the views plus `botIdStr` and the adapter's list,
 * both filled by the info request and read back by `checkInput`.
 */
public class TelegramRobotEditActivity extends BaseActivity {

    private EditText nameEt;
    private EditText tokenEt;
    private EditText customerServiceEt;
    private TextView addressTv;
    private LinearLayout backLl;
    private TextView saveTv;
    /**
     * One dialog shared by the info, restart and save requests; each request shows it and each
     * callback path dismisses it, except the restart success path covered below.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the config rows that are shown, deleted from and serialized on save, so the list it
     * owns is the single source for the `fastConfig` value.
     */
    private SubleaseConfigAdapter subleaseConfigAdapter;
    private RecyclerView configRv;
    private LinearLayout configLl;

    /**
     * Server-side id of the bot, null until an info request succeeds; `checkInput` sends it
     * unchanged as `botId`.
     */
    private String botIdStr;
    private EditText addressEt;
    private ImageView deleteAddressIv;
    private LinearLayout addressLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_telegramrobotedit);

        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        // `initView` must run first, because `initEventListener` attaches listeners to views that
        // `initView` looks up.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_telegramrobotedit);
        nameEt = findViewById(R.id.et_telegramrobotedit_name);
        tokenEt = findViewById(R.id.et_telegramrobotedit_token);
        customerServiceEt = findViewById(R.id.et_telegramrobotedit_customerservice);
        addressTv = findViewById(R.id.tv_telegramrobotedit_address);
        saveTv = findViewById(R.id.tv_telegramrobotedit_save);

        configRv = findViewById(R.id.rv_telegramrobotedit_config);
        configLl = findViewById(R.id.ll_telegramrobotedit_config);
        addressEt = findViewById(R.id.et_telegramrobotedit_address);
        deleteAddressIv = findViewById(R.id.iv_telegramrobotedit_deleteaddress);
        addressLl = findViewById(R.id.ll_telegramrobotedit_address);


        // Hints are built by joining two string resources, so the prompt reads as the "please
        // input" text followed by the field name.
        nameEt.setHint(getText(R.string.pleaseinput).toString()+getText(R.string.telegramrobotname).toString());
        tokenEt.setHint(getText(R.string.pleaseinput).toString()+getText(R.string.telegramrobottoken).toString());
        customerServiceEt.setHint(""+getText(R.string.pleaseinputtelegramroboturl).toString());

        // Vertical list with scrolling turned on through `CustomLinearLayoutManager`'s own switch.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        configRv.setLayoutManager(customLinearLayoutManager);
        // Starts with an empty list, so `getItemCount` returns 0 and `checkInput` can call
        // `size()` before any data arrives.
        subleaseConfigAdapter = new SubleaseConfigAdapter(new ArrayList<>());
        configRv.setAdapter(subleaseConfigAdapter);

        // Runs after the adapter exists, because the success callback writes into
        // `subleaseConfigAdapter.dataList`.
        dogetTelegramRobotInfo();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing `addressTv` makes `checkInput` take its empty branch, so the next save sends
        // `fastAddress` as "".
        deleteAddressIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressTv.setText("");
                deleteAddressIv.setVisibility(View.GONE);
                addressLl.setVisibility(View.GONE);
            }
        });

        // Save only validates and sends; the screen closes later, in the save callback, and only
        // on a 200 code.
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * Reads the login token from preferences and sends an info request with no parameters.
     */
    public void dogetTelegramRobotInfo() {
        Map<String, Object> infoMap = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getTelegramRobotInfo(infoMap, token);
    }

    private void getTelegramRobotInfo(Map<String, Object> infoMap, String token) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        // GET-style form request with the token in the header; the callback below fills every
        // field from the returned bot.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_GETTELEGRAMROBOT), token, infoMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                // the response data carries the bot token, so it is not logged
                CommLogger.d( "获取电报机器人信息" + "  返回值" + "status: " + bean.getCode() + "message: " + bean.getMsg());
                // Only a 200 code fills the form; on 9999 the user is sent through
                // `LogoutUtils.Logout`, and any other code shows the server message.
                if (bean.getCode() == 200) {
                    TelegramRobotInfoBean telegramRobotInfoBean = JSON.parseObject(bean.getData(), TelegramRobotInfoBean.class);


                    // Server values overwrite whatever the user has typed, so a reload after a
                    // restart discards unsaved edits.
                    nameEt.setText(telegramRobotInfoBean.getBotName());
                    tokenEt.setText(telegramRobotInfoBean.getBotToken());
                    customerServiceEt.setText(telegramRobotInfoBean.getService());
                    addressTv.setText(telegramRobotInfoBean.getFastAddress());
                    // The address row is shown only when the server has a fast address, for
                    // example "" or null hides it.
                    if (TextUtils.isEmpty(telegramRobotInfoBean.getFastAddress())){
                        addressLl.setVisibility(View.GONE);
                    }else {
                        addressLl.setVisibility(View.VISIBLE);

                    }
                    botIdStr = telegramRobotInfoBean.getBotId();
                    // A missing fastConfig, an empty parsed array and text that parses to no array
                    // all hide the config section. Only a non-empty list replaces the adapter's
                    // list.
                    if (telegramRobotInfoBean.getFastConfig()!= null){
                        List<SubleaseListBean.SubleaseBean.SubLeaseConfig> subLeaseConfigs = JSON.parseArray(telegramRobotInfoBean.getFastConfig(),SubleaseListBean.SubleaseBean.SubLeaseConfig.class);


                        if (subLeaseConfigs != null && subLeaseConfigs.size()>0){
                            configLl.setVisibility(View.VISIBLE);
                            CommLogger.d("配置的size+"+subLeaseConfigs.size());
                            subleaseConfigAdapter.dataList=subLeaseConfigs;
                            subleaseConfigAdapter.notifyDataSetChanged();
                        }else{
                            configLl.setVisibility(View.GONE);
                        }

                    }else {
                        configLl.setVisibility(View.GONE);
                    }
                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(TelegramRobotEditActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                // Dismissed on every code path of a successful response, including the logout
                // path.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Transport failures show the generic network error text instead of any server
                // message.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Only the name and the token are required, and the name is checked first. If both are empty,
     * only the name toast appears and nothing is sent.
     */
    private void checkInput() {
        String tempname = nameEt.getText().toString();
        String temptoken = tokenEt.getText().toString();
        String tempCustomerService = customerServiceEt.getText().toString();
        if (TextUtils.isEmpty(tempname)){
            CommUtils.showToast(getText(R.string.pleaseinput).toString()+getText(R.string.telegramrobotname).toString());
            return;
        }
        if (TextUtils.isEmpty(temptoken)){
            CommUtils.showToast(getText(R.string.pleaseinput).toString()+getText(R.string.telegramrobottoken).toString());
            return;
        }


        // Keys here are the same fields the info response supplies, so a load followed by an
        // unchanged save posts the values back.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("botId", botIdStr);
        jsonObject.put("botName", tempname);
        jsonObject.put("botToken", temptoken);
        jsonObject.put("service", tempCustomerService);
        // An empty or blank-free empty text view is sent as "" rather than omitted.
        if (TextUtils.isEmpty(addressTv.getText())){
            jsonObject.put("fastAddress", "");
        }else {
            jsonObject.put("fastAddress", addressTv.getText().toString());
        }

        // With rows left the list is serialized to a JSON array string; with none, "[]" is sent,
        // so deleting every row clears the server's config.
        if (subleaseConfigAdapter.dataList.size()>0){
            jsonObject.put("fastConfig", JSON.toJSONString(subleaseConfigAdapter.dataList));
        }else {
            jsonObject.put("fastConfig", "[]");

        }




        // The body travels as a JSON string, not as form fields, through the JSON variant of the
        // post request.
        doAddTelegramRobot(jsonObject.toJSONString());
    }

    /**
     * Sends a restart request for the bot with only the token; on success it reloads the info so
     * the form shows the server's state after the restart.
     */
    public void doPostRobotRestart() {
        Map<String, Object> infoMap = new HashMap<>();
        String token = CommUtils.getPreference("token");
        postRobotRestart(infoMap, token);
    }

    /**
     * Uses the long-running variant of the form post; the dialog stays up until a callback
     * dismisses it.
     */
    private void postRobotRestart(Map<String, Object> infoMap, String token) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl(UrlContainer.POST_RESTARTTELEGRAMROBOT), token, infoMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d( "获取电报机器人重启" + " 返回值" + "status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                // The 200 branch hands the dialog over to `dogetTelegramRobotInfo`, which shows it
                // again and dismisses it in its own callback.
                if (bean.getCode() == 200) {
                    CommUtils.showToast(bean.getMsg());
                    dogetTelegramRobotInfo();
                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(TelegramRobotEditActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                // On 200 the info reload has shown the dialog again and dismisses it.
                if (loadingDialog != null && bean.getCode() != 200) {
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
     * Entry point for saving; takes the JSON text built by `checkInput` and adds the stored login
     * token.
     */
    public void doAddTelegramRobot(String strObject) {
        String token = CommUtils.getPreference("token");
        postAddTelegramRobot(strObject, token);
    }

    private void postAddTelegramRobot(String strObject, String token) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl(UrlContainer.POST_SETTELEGRAMROBOT), token, strObject, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d( "添加电报机器人" + "  返回值" + "status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                // On 200 the screen finishes before the flag is set and the dialog is dismissed;
                // both still run because `finish()` does not stop the callback.
                if (bean.getCode() == 200) {
                    CommUtils.showToast(bean.getMsg());
                    finish();
                    // Static flag on `TelegramRobotInfoActivity`, raised only after a successful
                    // save.
                    TelegramRobotInfoActivity.isrefresh=true;

                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(TelegramRobotEditActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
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

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume passes this activity to `BaseActivity`'s `setmCurrentContext`, so it is the
        // current context while in front.
        setmCurrentContext(this);
    }

    /**
     * Inner, non-static adapter, so it can read string resources such as the balance unit from the
     * activity.
     */
    private class SubleaseConfigAdapter extends RecyclerView.Adapter<SubleaseConfigAdapter.ViewHolder> {
        /**
         * Replaced wholesale by the info callback and shrunk by delete clicks; `checkInput`
         * serializes whatever is left.
         */
        private List<SubleaseListBean.SubleaseBean.SubLeaseConfig> dataList;

        private SubleaseConfigAdapter(List<SubleaseListBean.SubleaseBean.SubLeaseConfig> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subleaseconfigv2, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows are bound straight from the list, with no copying, so a delete changes the data
            // that will be saved.
            SubleaseListBean.SubleaseBean.SubLeaseConfig config = dataList.get(position);
            holder.energyTv.setText(""+config.getNumber());
            // The price is followed by a space and the unit text; for example, a price of 5 shows
            // as "5" plus the balance unit.
            holder.priceTv.setText(config.getPrice()+" "+getText(R.string.balanceunit));
            holder.maxDoublingTv.setText(""+config.getMaxSuperposition());

            holder.deleteIv.setVisibility(View.VISIBLE);
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the bound object through `List.remove(Object)` and redraws every
                    // row. The config section stays visible even when the list becomes empty.
                    dataList.remove(config);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list by reporting zero rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Caches the four views of an `item_subleaseconfigv2` row so binding does not repeat the
         * lookups.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView priceTv;
            TextView energyTv;
            ImageView deleteIv;
            TextView maxDoublingTv;

            public ViewHolder(View itemView) {
                super(itemView);
                priceTv = itemView.findViewById(R.id.tv_itemsubleaseconfigv2_price);
                energyTv = itemView.findViewById(R.id.tv_itemsubleaseconfigv2_energy);
                deleteIv = itemView.findViewById(R.id.iv_itemsubleaseconfigv2_delete);
                maxDoublingTv = itemView.findViewById(R.id.tv_itemsubleaseconfigv2_maxdoubling);


            }
        }
    }
}
