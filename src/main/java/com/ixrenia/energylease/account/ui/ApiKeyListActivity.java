/*
 * Shows the user's API keys in a pull-to-refresh list and lets the user add, copy and delete keys
 * against the server. Every server call reads the token preference, shows the shared loading
 * dialog and parses the reply into a ResultBean. The reply code chooses the branch: 200 is
 * success, 9999 logs out, and other codes show the server's message. Loading the list replaces the
 * adapter's list wholesale. A successful add or delete simply triggers that same load, which then
 * also takes over dismissing the loading dialog. A pull-down, or an onResume with the static flag
 * set, first empties the shown list and then reloads.
 */
package com.ixrenia.energylease.account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.ApiKeyListBean;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.utils.UrlContainer;
import com.ixrenia.energylease.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * APIKEY列表界面
 */
public class ApiKeyListActivity extends BaseActivity {
    /**
     * Static so code outside this instance can ask for a reload; onResume checks it, reloads when
     * true and resets it to false, so each request for a refresh is served once.
     */
    public static boolean isrefreshApiKeyList = false;
    private LoadingDialog loadingDialog;

    private LinearLayout backLl;
    private RecyclerView apiKeyRv;
    private ApiKeyListAdapter apiKeyListAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private int page;
    private int pagesize;
    private boolean islast = false;
    private RelativeLayout nodataRl;
    private TextView addKeyTv;
    private TextView apikeyIntroTv;
    /**
     * Set by showAddDialog and dismissed by the add callback; it always refers to the most
     * recently built dialog.
     */
    private Dialog addApikeyDialog;
    private ClipboardManager myClipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apikeylist);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        // The dialog is shown at the start of each request and dismissed in its callbacks, so it
        // must exist before initView starts the first fetch.
        loadingDialog = LoadingDialog.getInstance(this);
        // Kept for the copy buttons in the adapter, which write the full key here.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    /**
     * Binds the views, sets up the list with an empty adapter and starts the first fetch; it runs
     * before initEventListener, so that request is already in flight when the listeners are
     * attached.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_apikeylistact);
        apiKeyRv = findViewById(R.id.recyclerview_apikeylistact);
        nodataRl = findViewById(R.id.rl_nodata_apikeylistact);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_apikeylistact);
        addKeyTv = findViewById(R.id.tv_apikeylistact_add);
        apikeyIntroTv = findViewById(R.id.tv_apikeylistact_apiintroduce);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(true);
        apiKeyRv.setLayoutManager(manager);
        // Starts empty; a successful fetch replaces dataList with a new list instead of adding to
        // this one.
        apiKeyListAdapter = new ApiKeyListAdapter(new ArrayList<ApiKeyListBean>());
        apiKeyRv.setAdapter(apiKeyListAdapter);
        // Only pull-to-refresh is enabled, because the list request sends no page parameters and
        // each reply replaces the whole list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        page = 1;
        pagesize = 10;
        dogetApiKeyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // The flag is cleared right after the request is started, not when it completes, so a
        // failed reload is not retried on the next resume.
        if (isrefreshApiKeyList) {
            page = 1;
            islast = false;
            //每次刷新清楚下列表，防止叠加
            if (apiKeyListAdapter.dataList != null) {
                // Removing the list from itself empties it in place; the notify then shows no rows
                // until the fetch returns.
                apiKeyListAdapter.dataList.removeAll(apiKeyListAdapter.dataList);
                apiKeyListAdapter.notifyDataSetChanged();
            }
            dogetApiKeyList();
            isrefreshApiKeyList = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Same reset as in onResume; the spinner started by the pull is stopped by finishRefresh
        // in the fetch callbacks.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                //每次刷新清楚下列表，防止叠加
                if (apiKeyListAdapter.dataList != null) {
                    apiKeyListAdapter.dataList.removeAll(apiKeyListAdapter.dataList);
                    apiKeyListAdapter.notifyDataSetChanged();
                }
                dogetApiKeyList();
            }
        });
        addKeyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
        apikeyIntroTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the introduction page whose address is kept in the string resources.
                CommUtils.openBrowser(getText(R.string.apikeyintroduceurl).toString(), ApiKeyListActivity.this);
            }
        });
    }

    /**
     * Builds a new dialog on every call and stores it in addApikeyDialog so the add callback can
     * dismiss it after a successful create.
     */
    private void showAddDialog() {
        addApikeyDialog = new Dialog(this);
        addApikeyDialog.setContentView(R.layout.dialog_addapikeyname);
        Window dialogWindow = addApikeyDialog.getWindow();
        final EditText nameEt = dialogWindow.findViewById(R.id.et_addapikeynamedialog_name);
        TextView sureTv = dialogWindow.findViewById(R.id.tv_addapikeynamedialog_sure);

        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For a display 1080 pixels wide the dialog is 864 pixels wide; the cast drops any
        // fraction.
        lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        lp.gravity = Gravity.CENTER;
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEt.getText().toString();
                // An empty name is rejected locally with a toast and the dialog stays open;
                // nothing is sent.
                if (TextUtils.isEmpty(name)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputapikeyname));
                } else {
                    doAddApiKeyList(name);
                }
            }
        });
        addApikeyDialog.getWindow().setBackgroundDrawable(null);
        // Applies the width and gravity set on lp above; it runs before show so the dialog opens
        // at that size.
        dialogWindow.setAttributes(lp);
        addApikeyDialog.show();
    }

    /**
     * 添加新的api key
     *
     * @param name
     */
    public void doAddApiKeyList(String name) {
        // The name is sent as a form field called name, together with the stored token.
        Map<String, String> map = new HashMap<>();
        map.put("name", name + "");
        postAddApiKeyList(map, CommUtils.getPreference("token"));
    }

    /**
     * 添加新的api key请求
     *
     * @param map
     * @param token
     */
    private void postAddApiKeyList(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_ADDAPIKEY), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取添加APIKEY列表 原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取添加APIKEY详情列表- 返回值status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On success the list is fetched again so the new key appears, and the add dialog
                // closes; on any other code the dialog stays open with the typed name for another
                // try.
                if (resultBean.getCode() == 200) {
                    dogetApiKeyList();
                    addApikeyDialog.dismiss();
                } else {
                    // 9999 shows the server's message and logs the user out; -1 and every other
                    // code toast the message and stop the refresh animations.
                    if (resultBean.getCode() == 9999) {
                        CommUtils.showToast(resultBean.getMsg());
                        LogoutUtils.Logout(ApiKeyListActivity.this);
                    } else if (resultBean.getCode() == -1) {
                        CommUtils.showToast(resultBean.getMsg());
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        CommUtils.showToast(resultBean.getMsg());
                    }
                }
                // On 200 the list fetch has shown the dialog again and dismisses it.
                if (loadingDialog != null && loadingDialog.isShowing() && resultBean.getCode() != 200) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves the add dialog open and only shows a toast and hides
                // the loading dialog.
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
     * 获取apikey列表信息
     */
    public void dogetApiKeyList() {
        // Sends no query parameters, so the server returns the whole key list in one reply.
        Map<String, String> map = new HashMap<>();
        getApiKeyList(map, CommUtils.getPreference("token"));
    }

    /**
     * 获取apikey请求
     *
     * @param map
     * @param token
     */
    private void getApiKeyList(Map map, String token) {
        loadingDialog.show();
        // The token goes with the request; on success the reply's data field is parsed as a JSON
        // array of ApiKeyListBean.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_MYAPIKEY), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // 返回数据中含有完整的api key，不写入日志
                CommLogger.d("获取APIKEY详情列表- 返回值status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg());
                if (resultBean.getCode() == 200) {
                    // A null data field and an empty array are handled alike: the no-data view
                    // replaces the list and load-more is marked as finished.
                    if (resultBean.getData() != null) {
                        List<ApiKeyListBean> dataList = JSON.parseArray(resultBean.getData(), ApiKeyListBean.class);
                        if (dataList.size() > 0) {
                            apiKeyListAdapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh(); //完成下拉刷新的动画
                            smartRefreshLayout.finishLoadMore(); //完成上拉加载的动画
                            // Assigns the parsed list as the adapter's list, dropping whatever was
                            // shown before, then notifies so all rows rebind; the list is shown
                            // and the no-data view hidden.
                            apiKeyListAdapter.dataList = dataList;
                            apiKeyListAdapter.notifyDataSetChanged();
                            nodataRl.setVisibility(View.GONE);
                            apiKeyRv.setVisibility(View.VISIBLE);
                        } else {
                            nodataRl.setVisibility(View.VISIBLE);
                            apiKeyRv.setVisibility(View.GONE);
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                        apiKeyRv.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // Same code handling as the add request: 9999 logs out after a toast, and any
                    // other code toasts and stops the animations.
                    if (resultBean.getCode() == 9999) {
                        CommUtils.showToast(resultBean.getMsg());
                        LogoutUtils.Logout(ApiKeyListActivity.this);
                    } else if (resultBean.getCode() == -1) {
                        CommUtils.showToast(resultBean.getMsg());
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        CommUtils.showToast(resultBean.getMsg());
                    }
                }
                // Reached on every success branch, so the dialog opened by this fetch, or left
                // open by a preceding add or delete, is closed here.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                // Stops both animations so a failed pull-to-refresh does not keep spinning.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Holds the rows in a plain list that the activity reads and replaces directly; each row shows
     * the name, the update time and a masked key, with copy and delete actions.
     */
    private class ApiKeyListAdapter extends RecyclerView.Adapter<ApiKeyListAdapter.ViewHolder> {

        private List<ApiKeyListBean> dataList;

        private ApiKeyListAdapter(List<ApiKeyListBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_apikeylist, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The bean and key are final so the click listeners below act on the item bound at
            // this position.
            final ApiKeyListBean apiKeyListBean = dataList.get(position);
            holder.nameTv.setText(apiKeyListBean.getName());
            holder.timeTv.setText(apiKeyListBean.getUpdateTime());
            final String apikeyStr = apiKeyListBean.getApiKey();
            // Keys of 8 or more characters show the first 8, six asterisks and the last 8; a
            // 20-character key shows characters 0 to 7, the stars, then characters 12 to 19.
            // Shorter keys are shown in full.
            if (apikeyStr.length() >= 8) {
                holder.keyTv.setText(apikeyStr.substring(0, 8) + "******" + apikeyStr.substring(apikeyStr.length() - 8, apikeyStr.length()));
            } else {
                holder.keyTv.setText(apikeyStr);
            }
            holder.copyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the full key, not the masked text on screen, as plain text with the
                    // label text.
                    ClipData myClip = ClipData.newPlainText("text", apikeyStr);
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast(getResources().getString(R.string.copied) + getText(R.string.apikey));
                }
            });
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through a confirmation dialog and uses the item's server id.
                    showDeleteDialog(apiKeyListBean.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView keyTv;
            TextView timeTv;
            TextView copyTv;
            TextView deleteTv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemapikeylist_name);
                keyTv = itemView.findViewById(R.id.tv_itemapikeylist_key);
                timeTv = itemView.findViewById(R.id.tv_itemapikeylist_createtime);
                copyTv = itemView.findViewById(R.id.tv_itemapikeylist_copy);
                deleteTv = itemView.findViewById(R.id.tv_itemapikeylist_delete);
            }
        }
    }

    /**
     * Cancel has no listener and only closes the dialog; confirm starts the delete request for id.
     */
    protected void showDeleteDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretodelete));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteInfo(id);
            }
        });
        builder.create().show();
    }

    /**
     * 删除apikey
     *
     * @param id
     */
    public void doDeleteInfo(String id) {
        // Sends an empty form body; the key to remove is named only by the id in the URL.
        Map<String, String> map = new HashMap<>();
        deleteInfo(map, CommUtils.getPreference("token"), id);
    }

    /**
     * 删除APIKEY请求
     *
     * @param map
     * @param token
     */
    private void deleteInfo(Map map, String token, String id) {
        loadingDialog.show();
        // The id is appended directly to the delete endpoint path.
        NetRequest.deleteFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.DELETE_DELETEAPIKEY) + id, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取推荐码  返回值status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // A successful delete reloads the list so the removed key disappears; that fetch
                // shows and later closes the loading dialog, so it is only dismissed here for
                // other codes.
                if (resultBean.getCode() == 200) {
                    dogetApiKeyList();
                } else {
                    // Unlike the add request, 9999 logs out without a toast.
                    if (resultBean.getCode() == 9999) {
                        LogoutUtils.Logout(ApiKeyListActivity.this);
                    } else {
                        CommUtils.showToast(resultBean.getMsg());
                    }
                }
                if (loadingDialog != null && resultBean.getCode() != 200) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast and hides the loading dialog; the list is
                // left as it was.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
