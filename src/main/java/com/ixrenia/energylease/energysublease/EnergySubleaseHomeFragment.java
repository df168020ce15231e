/*
 * Shows the signed-in user's sublease orders as a paged list. The list can be pulled down to
 * refresh or pulled up for more, and each row can toggle its state, be deleted, or have a robot
 * configured. Pages come from a GET request that carries the stored token. The fields page and
 * islast and the adapter's dataList hold the paging state, which refresh, load-more, delete and
 * onResume reset or advance. Each non-empty page also triggers a robot-state request that decides
 * whether rows show their robot label. Every request shows the shared loading dialog, its callback
 * dismisses it, and a response code of 9999 hands off to LogoutUtils.
 */
package com.ixrenia.energylease.energysublease;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LoginActivity;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.bean.SubleaseListBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;
import com.ixrenia.energylease.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

//能量转租
public class EnergySubleaseHomeFragment extends Fragment {
    /**
     * Only one of these two containers is visible at a time; onResume picks which one from whether
     * a token is stored.
     */
    private LinearLayout loginedLl, noLoginedLl;
    private TextView loginTv;
    /**
     * Every request in this fragment uses this one dialog object: each request calls show and each
     * callback dismisses it, so overlapping requests share its visibility.
     */
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set true once the list already holds the server's total count, and cleared on every reset to
     * page 1.
     */
    private boolean islast = false;//是否加载了最后一条
    /**
     * page is the 1-based number of the page most recently requested; pagesize is fixed at 10 in
     * onCreateView and sent with every list request.
     */
    private int page, pagesize;
    /**
     * Being public and static, this flag can be set from outside this fragment; onResume consumes
     * it to force a reload from page 1.
     */
    public static boolean isrefresh;
    private SubleaseAdapter subleaseAdapter;
    private RecyclerView subleaseListRv;
    private RelativeLayout nodataRl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_energysublease, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        loginedLl = view.findViewById(R.id.ll_energysubleasefrag_loginedcountainer);
        noLoginedLl = view.findViewById(R.id.ll_energysubleasefrag_notloginedcountainer);
        loginTv = view.findViewById(R.id.tv_energysubleasefrag_login);
        nodataRl = view.findViewById(R.id.rl_nodata_energysubleasefrag);
        subleaseListRv = view.findViewById(R.id.recyclerview_energysubleasefrag);
        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout_energysubleasefrag);
        // The list itself scrolls vertically; each row later builds its own manager of the same
        // kind for its nested rate list.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//设置方向
        linearLayoutManager.setScrollEnabled(true);
        subleaseListRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, so the first page goes through the
        // addAll branch of getSubleaseList rather than the null branch.
        subleaseAdapter = new SubleaseAdapter(new ArrayList<SubleaseListBean.SubleaseBean>());
        subleaseListRv.setAdapter(subleaseAdapter);
        // With auto load-more off, page only advances on an explicit pull-up, giving one request
        // per gesture.
        smartRefreshLayout.setEnableAutoLoadMore(false);//关闭滑动到底部时自动加载更多
        page = 1;
        pagesize = 10;
        // A null or empty token counts as logged out, and nothing is requested; onResume then
        // shows the login prompt instead of the list.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            dogetSubleaseList(page + "");
        }

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the paging state before asking for page 1, so the response is
                // appended to an empty list.
                page = 1;
                islast = false;
                if (subleaseAdapter.dataList != null) {
                    // Removing the list from itself empties the same list object instead of
                    // replacing it, so the adapter keeps its reference and dataList stays
                    // non-null.
                    subleaseAdapter.dataList.removeAll(subleaseAdapter.dataList);
                    subleaseAdapter.notifyDataSetChanged();
                }
                dogetSubleaseList(page + "");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page advances before the request is sent, so while the request is in flight page
                // names the page being fetched.
                page++;
                dogetSubleaseList(page + "");
            }
        });
        return view;
    }

    /**
     * Builds the paging query from the given page text and the fixed pagesize; for example, page 3
     * sends pageNum=3 and pageSize=10.
     */
    public void dogetSubleaseList(String pagenum) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNum", pagenum);
        paramMap.put("pageSize", pagesize + "");
        getSubleaseList(paramMap, CommUtils.getPreference("token"));
    }

    /**
     * Sends the list query with the token as a header, then folds the response into the adapter,
     * the refresh layout and the empty-data view.
     */
    private void getSubleaseList(Map<String, String> paramMap, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_SUBLEASELIST), token, paramMap,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        CommLogger.d("获取转租列表 原始数据：：" + result);
                        SubleaseListBean subleaseListBean = JSON.parseObject(result, SubleaseListBean.class);
                        CommLogger.d("获取转租列表- 返回值status: " + subleaseListBean.getCode() +
                                "message: " + subleaseListBean.getMsg() + "data: " + subleaseListBean.getRows());
                        // Code 200 is success; 9999, -1 and any other code are handled in the
                        // branches below.
                        if (subleaseListBean.getCode() == 200) {
                            // The server's total count, not the size of this page, decides between
                            // showing the list and showing the empty-data view.
                            if (subleaseListBean.getTotal() > 0) {
                                // The robot state is requested again for every page of a non-empty
                                // list. Each such request shows the loading dialog once more.
                                dogetRobotState();
                                // If the adapter has no list yet, the page's rows list is adopted
                                // as it is, and islast is set when that page already covers the
                                // total.
                                if (null == subleaseAdapter.dataList) {
                                    CommLogger.d("null == typeActAdapter.list");
                                    subleaseAdapter.dataList = subleaseListBean.getRows();
                                    if (subleaseAdapter.dataList.size() >= subleaseListBean.getTotal()) {
                                        islast = true;
                                    }
                                } else {
                                    CommLogger.d("null == typeActAdapter.list   else");
                                    // The size check runs before rows are added. With a total of
                                    // 25 and pages of 10, the list grows to 10, 20 and 25 over
                                    // three pages; on the fourth pull-up 25 >= 25 holds, so the
                                    // toast shows and that page's rows are not added.
                                    if (subleaseAdapter.dataList.size() >= subleaseListBean.getTotal()) {
                                        CommUtils.showToast("没有更多数据");
                                        islast = true;
                                    } else {
                                        subleaseAdapter.dataList.addAll(subleaseListBean.getRows());
                                    }
                                }
                                subleaseAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();//结束刷新
                                smartRefreshLayout.finishLoadMore();//结束加载更多
                                // Only an empty page marks the footer as having no more data;
                                // reaching the total alone does not.
                                if (subleaseListBean.getRows().size() <= 0) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();//结束加载并标记没有更多数据
                                }
                                nodataRl.setVisibility(View.GONE);
                                subleaseListRv.setVisibility(View.VISIBLE);
                            } else {
                                //显示空数据
                                nodataRl.setVisibility(View.VISIBLE);
                                subleaseListRv.setVisibility(View.GONE);
                                smartRefreshLayout.finishRefresh();//结束刷新
                                smartRefreshLayout.finishLoadMore();//结束加载更多
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();//结束加载并标记没有更多数据
                            }
                        } else if (subleaseListBean.getCode() == 9999) {
                            CommUtils.showToast(subleaseListBean.getMsg());
                            LogoutUtils.Logout(getContext());
                        } else if (subleaseListBean.getCode() == -1) {
                            CommUtils.showToast(subleaseListBean.getMsg());
                            smartRefreshLayout.finishRefresh();//结束刷新
                            smartRefreshLayout.finishLoadMore();//结束加载更多
                        } else {
                            smartRefreshLayout.finishRefresh();//结束刷新
                            smartRefreshLayout.finishLoadMore();//结束加载更多
                            CommUtils.showToast(subleaseListBean.getMsg());
                        }
                        // The dialog is dismissed only if still showing, because another request's
                        // callback may already have closed this shared dialog.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                        e.printStackTrace();
                        // getResources needs the fragment attached, so the toast is skipped once
                        // the fragment is detached.
                        if (isAdded()) {
                            CommUtils.showToast(getResources().getString(R.string.networkerror));
                        }
                        smartRefreshLayout.finishRefresh();//结束刷新
                        smartRefreshLayout.finishLoadMore();//结束加载更多
                        // The page that failed is asked for again by the next pull-up.
                        if (page > 1) {
                            page--;
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Binds one row per sublease order. Each row nests its own list of rate tiers and routes its
     * switch, delete and robot taps back to the fragment's request methods.
     */
    private class SubleaseAdapter extends RecyclerView.Adapter<SubleaseAdapter.ViewHolder> {
        /**
         * The fragment's paging, reset and state-toggle code reads and changes this list directly,
         * not only through the adapter.
         */
        private List<SubleaseListBean.SubleaseBean> dataList;
        /**
         * Starts false; the shown code only sets it to true, from getRobotState, so once true it
         * stays true for this adapter.
         */
        private boolean isGotRobot = false;

        private SubleaseAdapter(List<SubleaseListBean.SubleaseBean> dataList) {
            this.dataList = dataList;
        }

        private void setIsGotRobot(boolean isGotRobot) {
            this.isGotRobot = isGotRobot;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subleaselist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SubleaseListBean.SubleaseBean subleaseBean = dataList.get(position);
            holder.addressTv.setText(subleaseBean.getControlAddress());
            holder.noTv.setText(subleaseBean.getOrderId());
            // The remark block is hidden entirely when the order has no notes, including an empty
            // string.
            if (!TextUtils.isEmpty(subleaseBean.getOrderNotes())) {
                holder.remarkTv.setText(subleaseBean.getOrderNotes());
                holder.remarkLl.setVisibility(View.VISIBLE);
            } else {
                holder.remarkLl.setVisibility(View.GONE);
            }
            //如果没有配置机器人，就隐藏自动设置的文字
            if (isGotRobot) {
                holder.robotTv.setVisibility(View.VISIBLE);
            } else {
                holder.robotTv.setVisibility(View.INVISIBLE);
            }

            // Only state 1 shows as on; any other value shows as off.
            if (subleaseBean.getState() == 1) {
                holder.stateSwitch.setChecked(true);
            } else {
                holder.stateSwitch.setChecked(false);
            }
            holder.timeTv.setText(subleaseBean.getCreateTime());
            //=========费率配置列表================
            List<SubleaseListBean.SubleaseBean.SubLeaseConfig> configlist = JSON.parseArray(subleaseBean.getControlConfig(),
                    SubleaseListBean.SubleaseBean.SubLeaseConfig.class);
            CommLogger.d("配置的size+" + configlist.size());
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//设置方向
            linearLayoutManager.setScrollEnabled(true);
            holder.setRv.setLayoutManager(linearLayoutManager);
            SubleaseConfigAdapter configAdapter = new SubleaseConfigAdapter(configlist);
            holder.setRv.setAdapter(configAdapter);
            //===============点击事件===========
            holder.switchLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doChangeState(subleaseBean.getOrderId(), holder.stateSwitch);
                }
            });
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's control address is what gets sent, posted as "address", not as the
                    // order id.
                    showDeleteDialog(subleaseBean.getControlAddress());
                }
            });
            // The label is tappable even while INVISIBLE has hidden it; the click just sends this
            // row's order id.
            holder.robotTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSetRobot(subleaseBean.getOrderId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up each row view once per holder, so binding only sets values.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView addressTv, noTv, remarkTv, robotTv, timeTv, deleteTv;
            LinearLayout remarkLl;
            SwitchCompat stateSwitch;
            RecyclerView setRv;
            LinearLayout switchLl;

            public ViewHolder(View itemView) {
                super(itemView);
                addressTv = itemView.findViewById(R.id.tv_itemsubleaselist_address);
                timeTv = itemView.findViewById(R.id.tv_itemsubleaselist_createtime);
                noTv = itemView.findViewById(R.id.tv_itemsubleaselist_ordernumber);
                remarkTv = itemView.findViewById(R.id.tv_itemsubleaselist_orderremark);
                robotTv = itemView.findViewById(R.id.tv_itemsubleaselist_robot);
                deleteTv = itemView.findViewById(R.id.tv_itemsubleaselist_delete);
                remarkLl = itemView.findViewById(R.id.ll_itemsubleaselist_orderremark);
                stateSwitch = itemView.findViewById(R.id.switch_itemsubleaselist_state);
                setRv = itemView.findViewById(R.id.rv_itemsubleaselist_set);
                switchLl = itemView.findViewById(R.id.ll_itemsubleaselist_state);
            }
        }
    }

    /**
     * Shows one order's rate tiers: each row has an energy amount, a price followed by the balance
     * unit, and a maximum superposition count.
     */
    private class SubleaseConfigAdapter extends RecyclerView.Adapter<SubleaseConfigAdapter.ViewHolder> {
        private List<SubleaseListBean.SubleaseBean.SubLeaseConfig> dataList;

        private SubleaseConfigAdapter(List<SubleaseListBean.SubleaseBean.SubLeaseConfig> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subleaseconfig, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SubleaseListBean.SubleaseBean.SubLeaseConfig subLeaseConfig = dataList.get(position);
            // Concatenating with an empty string turns the getter's value into text; if it is an
            // int, passing it straight to setText would be read as a string resource id.
            holder.energyTv.setText("" + subLeaseConfig.getNumber());
            holder.priceTv.setText(subLeaseConfig.getPrice() + " " + getText(R.string.balanceunit));
            holder.maxDoublingTv.setText("" + subLeaseConfig.getMaxSuperposition());
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView priceTv, energyTv, maxDoublingTv;

            public ViewHolder(View itemView) {
                super(itemView);
                priceTv = itemView.findViewById(R.id.tv_itemsubleaseconfig_price);
                energyTv = itemView.findViewById(R.id.tv_itemsubleaseconfig_energy);
                maxDoublingTv = itemView.findViewById(R.id.tv_itemsubleaseconfig_maxdoubling);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Whether the user is logged in is checked again on every resume, so logging in or out
        // elsewhere switches the containers when this fragment returns.
        if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
            loginedLl.setVisibility(View.GONE);
            noLoginedLl.setVisibility(View.VISIBLE);
            // The login tap listener is set again on each resume, replacing the previous one; it
            // only opens LoginActivity.
            loginTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            // Within onResume the list reloads only when isrefresh is set. The flag is cleared
            // right after the request starts, so one setting causes exactly one reload.
            if (isrefresh) {
                //重新刷新列表
                page = 1;
                islast = false;
                if (subleaseAdapter.dataList != null) {
                    subleaseAdapter.dataList.removeAll(subleaseAdapter.dataList);
                    subleaseAdapter.notifyDataSetChanged();
                }
                dogetSubleaseList(page + "");
                isrefresh = false;
            }
            loginedLl.setVisibility(View.VISIBLE);
            noLoginedLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sends only the order id; the server decides the new state, and the callback mirrors it
     * locally by flipping.
     */
    public void doChangeState(String orderid, SwitchCompat switchCompat) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("orderId", orderid);
        postChangeState(paramMap, CommUtils.getPreference("token"), switchCompat);
    }

    private void postChangeState(Map<String, String> paramMap, String token, SwitchCompat switchCompat) {
        // The dialog is normally created in onCreateView; it is built here if the field is still
        // null.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_CHANGESUBLEASESTATE),
                token, paramMap, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("修改转租状态：  返回值status: " + resultBean.getCode() +
                                "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            // The switch is flipped from its current position rather than read
                            // from the response, so a checked switch becomes unchecked after a
                            // confirmed change.
                            if (switchCompat.isChecked()) {
                                switchCompat.setChecked(false);
                            } else {
                                switchCompat.setChecked(true);
                            }
                            // The row's bean follows the server's flip, so a later bind shows it.
                            for (SubleaseListBean.SubleaseBean subleaseBean : subleaseAdapter.dataList) {
                                // Order ids are compared as strings. State 1 becomes 0 and any
                                // other value becomes 1, matching the flipped switch for the next
                                // bind.
                                if (subleaseBean.getOrderId().equals(paramMap.get("orderId"))) {
                                    subleaseBean.setState(subleaseBean.getState() == 1 ? 0 : 1);
                                }
                            }
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                        if (isAdded()) {
                            CommUtils.showToast(getResources().getString(R.string.networkerror));
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The cancel button has no listener, so it only closes the dialog; only the confirm button
     * sends the delete.
     */
    protected void showDeleteDialog(String address) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.suretodelete));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteInfo(address);
            }
        });
        builder.create().show();
    }

    /**
     * The parameter is named address and is sent under that key, taken from the row's control
     * address.
     */
    public void doDeleteInfo(String address) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("address", address);
        deleteInfo(paramMap, CommUtils.getPreference("token"));
    }

    /**
     * Sends a DELETE form request with the token header.
     */
    private void deleteInfo(Map<String, String> paramMap, String token) {
        loadingDialog.show();
        NetRequest.deleteFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_DELETESUBLEASE),
                token, paramMap, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("删除转租  返回值status: " + resultBean.getCode() +
                                "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // After a confirmed delete the list is reset and reloaded from page 1, the
                        // same steps a pull-to-refresh takes.
                        if (resultBean.getCode() == 200) {
                            page = 1;
                            islast = false;
                            if (subleaseAdapter.dataList != null) {
                                subleaseAdapter.dataList.removeAll(subleaseAdapter.dataList);
                                subleaseAdapter.notifyDataSetChanged();
                            }
                            dogetSubleaseList(page + "");
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        if (isAdded()) {
                            CommUtils.showToast(getResources().getString(R.string.networkerror));
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * No parameters are sent; the request depends only on the token header.
     */
    public void dogetRobotState() {
        Map<String, String> paramMap = new HashMap<>();
        getRobotState(paramMap, CommUtils.getPreference("token"));
    }

    private void getRobotState(Map<String, String> paramMap, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_ROBOTSTATE),
                token, paramMap, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("是否已配置机器人  返回值status: " + resultBean.getCode() +
                                "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            // data holds a JSON object string, and its has field is read as a
                            // Boolean and unboxed into the local flag.
                            JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                            boolean has = jsonObject.getBoolean("has");
                            // A false answer leaves the adapter flag as it was, so rows already
                            // showing the robot label keep it.
                            if (has) {
                                subleaseAdapter.setIsGotRobot(has);
                                subleaseAdapter.notifyDataSetChanged();
                            }
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        if (isAdded()) {
                            CommUtils.showToast(getResources().getString(R.string.networkerror));
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends the tapped row's order id; nothing in the list is changed by the result.
     */
    public void doSetRobot(String orderid) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("orderId", orderid);
        postSetRobot(paramMap, CommUtils.getPreference("token"));
    }

    private void postSetRobot(Map<String, String> paramMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_SETROBOTCONFIG),
                token, paramMap, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("设置机器人  返回值status: " + resultBean.getCode() +
                                "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // On success the server's own message is shown as the confirmation.
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        if (isAdded()) {
                            CommUtils.showToast(getResources().getString(R.string.networkerror));
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
