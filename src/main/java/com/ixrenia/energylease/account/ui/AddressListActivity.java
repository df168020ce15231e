/*
 * Displays a list of addresses fetched from the server and lets the user add one through a text
 * dialog or delete one after a confirmation prompt. Every request reads the stored "token"
 * preference, shows the shared loading dialog, and handles the reply in a callback that branches
 * on the response code: 200 succeeds, 9999 logs the user out, and anything else shows the server
 * message. A successful add or delete does not change rows locally. Instead it calls
 * dogetAddressList, which replaces the adapter's whole list with what the server returns. The
 * initial setup, pull-to-refresh and resuming with isrefreshAddressList set all trigger that same
 * fetch.
 */
package com.ixrenia.energylease.account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.AddressBean;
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

public class AddressListActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;
    private LinearLayout backLl;
    private RecyclerView addressRv;
    private AddressAdapter addressAdapter;
    /**
     * Reset to false before every full reload from the first page, together with page.
     */
    private boolean islast = false;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set to 1 at setup and again before each full reload.
     */
    private int page;
    private int pagesize;
    /**
     * Static so code outside this screen can ask for a reload. onResume checks it, reloads once
     * and clears it, so one set value causes exactly one refetch.
     */
    public static boolean isrefreshAddressList = false;
    /**
     * Kept in a field so the add request's success callback can dismiss the dialog that started
     * it.
     */
    private Dialog addAddressDialog;
    private TextView addAddressTv ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addresslist);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Must be obtained before initView, because initView ends by calling dogetAddressList,
        // which shows this dialog at once.
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_addresslistact);
        addressRv = findViewById(R.id.recyclerview_addresslistact);
        nodataRl = findViewById(R.id.rl_nodata_addresslistact);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_addresslistact);
        addAddressTv =findViewById(R.id.tv_addresslistact_add) ;

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        layoutManager.setScrollEnabled(true);
        addressRv.setLayoutManager(layoutManager);
        // Starts with an empty list, so getItemCount returns 0 until the first successful fetch
        // assigns dataList.
        addressAdapter = new AddressAdapter(new ArrayList<>());
        addressRv.setAdapter(addressAdapter);

        // Load-more is switched off. Each fetch replaces the list with everything the server
        // returned, and pulling to refresh is the user's way to reload it.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        page = 1;
        pagesize = 10;
        // The first fetch starts here, as soon as the views and adapter are bound.
        dogetAddressList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // When the flag is set, the visible rows are cleared before refetching, so old entries are
        // not shown while the request runs.
        if (isrefreshAddressList) {
            page = 1;
            islast = false;
            if (addressAdapter.dataList != null) {
                // Removing the list's own elements from it leaves it empty. notifyDataSetChanged
                // then redraws the RecyclerView with no rows.
                addressAdapter.dataList.removeAll(addressAdapter.dataList);
                addressAdapter.notifyDataSetChanged();
            }
            dogetAddressList();
            // Cleared after the fetch has started, so later resumes do not fetch again unless the
            // flag is set anew.
            isrefreshAddressList = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same reset as in onResume. The fetch callback stops the refresh spinner with
                // finishRefresh on the 200, -1, other-code and failure paths.
                page = 1;
                islast = false;
                if (addressAdapter.dataList != null) {
                    addressAdapter.dataList.removeAll(addressAdapter.dataList);
                    addressAdapter.notifyDataSetChanged();
                }
                dogetAddressList();
            }
        });
        addAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showAddDialog();
            }
        });
    }


    /**
     * Builds a new dialog on each tap from a shared name-entry layout, retitled and given an
     * address hint.
     */
    private void showAddDialog(){
        addAddressDialog = new Dialog(this);
        addAddressDialog.setContentView(R.layout.dialog_addapikeyname);
        Window dialogWind = addAddressDialog.getWindow();
        EditText nameEt = dialogWind.findViewById(R.id.et_addapikeynamedialog_name) ;
        TextView sureTv = dialogWind.findViewById(R.id.tv_addapikeynamedialog_sure);
        TextView titleTv = dialogWind.findViewById(R.id.tv_addapikeynamedialog_title);
        titleTv.setText(getText(R.string.addaddress)) ;
        final WindowManager.LayoutParams dialogparams = dialogWind.getAttributes();
        Display dis = getWindowManager().getDefaultDisplay();
        // The dialog spans 80 percent of the display width, for example 864 pixels on a display
        // 1080 pixels wide. The int cast drops any fraction.
        dialogparams.width = (int) (dis.getWidth() * 0.8);
        dialogparams.gravity = Gravity.CENTER;
        nameEt.setHint(getText(R.string.pleaseinputaddress));
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = nameEt.getText().toString();
                // Only an empty field is rejected, with a toast, and the dialog stays open. Text
                // made only of spaces passes this check and is sent unchanged.
                if (TextUtils.isEmpty(address)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputaddress));
                } else {
                    doAddAddressList(address);
                }
            }
        });
        addAddressDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity set on dialogparams take effect only once they are written back
        // here, before show.
        dialogWind.setAttributes(dialogparams);
        addAddressDialog.show();
    }
    public void doAddAddressList(String address) {
        Map map = new HashMap();
        // Sent as the single form field "address", together with the token read from preferences.
        map.put("address", "" + address);
        postAddAddressList(map, CommUtils.getPreference("token"));
    }
    private void postAddAddressList(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_ADDADDRESSRESSLIST),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        CommLogger.d("获取添加addreesss列表 原始数据：：" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取添加address详情列表- 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // On success the list is refetched rather than the new address appended
                        // locally, and the add dialog is closed. On any other code the dialog
                        // stays open so the text can be corrected.
                        if (resultBean.getCode() == 200) {
                            dogetAddressList();
                            if (addAddressDialog != null && addAddressDialog.isShowing()) {
                                addAddressDialog.dismiss();
                            }
                        } else if (resultBean.getCode() == 9999) {
                            CommUtils.showToast(resultBean.getMsg());
                            LogoutUtils.Logout(AddressListActivity.this);
                        } else if (resultBean.getCode() == -1) {
                            CommUtils.showToast(resultBean.getMsg());
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // On 200 the list fetch has shown the dialog again and dismisses it.
                        if (loadingDialog != null && resultBean.getCode() != 200) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                        e.printStackTrace();
                        // A network failure also leaves the add dialog open with the typed text,
                        // so the user can tap confirm again.
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
    }
    /**
     * Called from setup, refresh, resume and after each successful add or delete. Each call shows
     * the loading dialog and, on a non-empty 200 reply, replaces the whole list.
     */
    public void dogetAddressList() {
        Map map = new HashMap();
        getAddressList(map, CommUtils.getPreference("token"));

    }

    private void getAddressList(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_ADDRESSLIST),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        CommLogger.d("获取address列表 原始数据：：" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取address详情列表- 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            if (resultBean.getData() != null) {
                                // A non-empty result is assigned to dataList wholesale, not
                                // appended, so rows cleared before a refresh are never shown
                                // twice.
                                List addressList = JSON.parseArray(resultBean.getData(), AddressBean.class);
                                if (addressList.size() > 0) {
                                    addressAdapter.notifyDataSetChanged();
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    // The adapter now holds exactly the entries from this
                                    // response, and the next notifyDataSetChanged rebinds every
                                    // row from it.
                                    addressAdapter.dataList = addressList;
                                    addressAdapter.notifyDataSetChanged();
                                    nodataRl.setVisibility(View.GONE);
                                    addressRv.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty array and a null data field both end up showing the
                                    // no-data view, hiding the list and marking load-more as
                                    // finished.
                                    nodataRl.setVisibility(View.VISIBLE);
                                    addressRv.setVisibility(View.GONE);
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                nodataRl.setVisibility(View.VISIBLE);
                                addressRv.setVisibility(View.GONE);
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (resultBean.getCode() == 9999) {
                            CommUtils.showToast(resultBean.getMsg());
                            LogoutUtils.Logout(AddressListActivity.this);
                        } else if (resultBean.getCode() == -1) {
                            CommUtils.showToast(resultBean.getMsg());
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Dismissed on every success branch. This includes fetches started from a
                        // 200 add or delete reply, whose own callbacks left the dialog showing for
                        // this request to close.
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                        e.printStackTrace();
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        // Even after a failure the spinner is stopped, so a refresh gesture does
                        // not keep spinning with no request running.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Cancel has no listener and only closes the prompt. Sure deletes the address string passed in
     * from the tapped row.
     */
    protected void showDeleteDialog(String address) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretodelete));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doDeleteInfo(address);
            }
        });
        builder.create().show();
    }

    public void doDeleteInfo(String address) {
        Map map = new HashMap();
        deleteInfo(map, CommUtils.getPreference("token"),address);
    }

    // The address itself, encoded, is appended to the path to identify the entry to delete
    private void deleteInfo(Map map, String token,String address) {
        loadingDialog.show();
        // The form map is empty. The only data sent about the entry is the address encoded into
        // the path.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_DELETEADDRESSLIST)+Uri.encode(address),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("删除地址  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // Success refetches the list instead of removing the row locally, and
                        // leaves the loading dialog for that fetch to close.
                        if (resultBean.getCode() == 200) {
                            dogetAddressList();
                        } else if (resultBean.getCode() == 9999) {
                            // Here code 9999 logs out without first showing the server message,
                            // unlike the add and list callbacks.
                            LogoutUtils.Logout(AddressListActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null && resultBean.getCode() != 200) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) {
                            // Dismissed without an isShowing check, unlike the other two requests.
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Renders one row per AddressBean. dataList is reassigned directly by the fetch callback,
     * which then calls notifyDataSetChanged.
     */
    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        private List<AddressBean> dataList;

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView addressTv;
            ImageView deleteIv;
            public ViewHolder(View view) {
                super(view);
                addressTv = view.findViewById(R.id.tv_itemaddresslist_name);
                deleteIv = view.findViewById(R.id.iv_itemaddresslist_delete);
            }

        }

        private AddressAdapter(List<AddressBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addresslist, parent, false);
            return new AddressAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressAdapter.ViewHolder holder, int position) {
            // The bean is captured by the click listener below, so the delete prompt receives this
            // row's address string, which deleteInfo then encodes into the URL.
            AddressBean addressBean = dataList.get(position);
            holder.addressTv.setText(addressBean.getAddress());
            // Resolves the tint from the activity's resources, so every delete icon is drawn in
            // the same color.
            holder.deleteIv.setColorFilter(getColor(R.color.suggestred));
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(addressBean.getAddress());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing, which keeps the RecyclerView
            // valid before any data arrives.
            return dataList == null ? 0 : dataList.size();
        }
    }
}
