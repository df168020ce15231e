/*
 * Shows the signed-in user's balance history as a paged list: each page is fetched by posting
 * pageNum and pageSize with the stored token, and the rows are added to the adapter's list.
 * Pull-to-refresh clears that list and reloads from page 1, and so does onResume when the static
 * isrefreshBalanceList flag is set; pull-up asks for the next page. page is shared between these
 * triggers and the response callback. The callback rolls page back on failure and compares the
 * list size with the server's total to decide when to stop offering more pages. The nested adapter
 * renders each row's signed amount, balances before and after, order number and time.
 */
package com.ixrenia.energylease.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.BalanceDetailListBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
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

public class BalanceDetailListActivity extends BaseActivity {

    private LinearLayout backLl;
    private RecyclerView balanceRv;
    private RelativeLayout nodataRl;

    private BalanceDetailAdapter balanceDetailAdapter;

    /**
     * One-based page number sent as pageNum; it starts at 1 in initView, is reset to 1 by refresh
     * and by onResume reloads, and is raised by load-more.
     */
    private int page;
    /**
     * Rows requested per page, fixed at 10 and sent as pageSize on every request.
     */
    private int pagesize;
    /**
     * Set to true when the loaded rows reach the server's total, and back to false on each reload.
     */
    private boolean islast = false;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Static, so its value outlives any one instance of this screen; when onResume sees it true it
     * reloads from page 1 and then clears it.
     */
    public static boolean isrefreshBalanceList = false;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_balancelist);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        // initView already sends the first page request, which shows this dialog, so the dialog
        // must exist before initView runs.
        initView();

        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_balancedetaillist);
        balanceRv = findViewById(R.id.recyclerview_balancedetaillist);
        nodataRl = findViewById(R.id.rl_nodata_balancedetaillist);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_balancedetaillist);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL); //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        balanceRv.setLayoutManager(layoutManager);

        balanceDetailAdapter = new BalanceDetailAdapter(new ArrayList<BalanceDetailListBean.BalanceDetail>());
        balanceRv.setAdapter(balanceDetailAdapter);

        smartRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载更多功能，禁止滑动到底部后自动调用上拉加载

        // Paging state is set here, before the first request reads page and pagesize.
        page = 1;
        pagesize = 10;

        dogetBalanceList(page + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setmCurrentContext(this);

        // onResume also runs right after onCreate; the flag is what keeps an ordinary return to
        // this screen from reloading the list.
        if (isrefreshBalanceList) {
            page = 1;
            islast = false;
            // removeAll with the list itself as argument empties it while keeping the same list
            // object in the adapter, so the callback appends the new page 1 to an empty list.
            if (null != balanceDetailAdapter.dataList)
                balanceDetailAdapter.dataList.removeAll(balanceDetailAdapter.dataList);
            balanceDetailAdapter.notifyDataSetChanged();
            dogetBalanceList(page + "");
            isrefreshBalanceList = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                // Same reset as in onResume: the shown rows are cleared before page 1 is fetched
                // again.
                if (null != balanceDetailAdapter.dataList)
                    balanceDetailAdapter.dataList.removeAll(balanceDetailAdapter.dataList);
                balanceDetailAdapter.notifyDataSetChanged();
                dogetBalanceList(page + "");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number advances before the request is sent; a failed request steps it
                // back, so the next pull-up asks for the same page again.
                page += 1;
                dogetBalanceList(page + "");
            }
        });
    }

    /**
     * Builds the form body for one page, with pagenum as text and pageSize taken from pagesize;
     * every list update happens later in postBalanceList's callback.
     */
    public void dogetBalanceList(String pagenum) {//获取余额明细列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", pagenum);
        params.put("pageSize", pagesize + "");

        postBalanceList(params, CommUtils.getPreference("token"));
    }

    /**
     * The callback serves refresh, load-more and the first load alike, so each branch closes both
     * refresh and load-more animations; the loading dialog is dismissed after the response is
     * handled or the request fails.
     */
    private void postBalanceList(Map<String, String> params, String token) {
        loadingDialog.show();
        final String requestUrl = UrlContainer.getRequestUrl(UrlContainer.POST_GETBALANCELIST);//请求URL
        NetRequest.postFormRequestwithHead(requestUrl, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取余额详情列表 原始数据：：" + result);
                BalanceDetailListBean balanceDetailListBean = JSON.parseObject(result, BalanceDetailListBean.class);
                CommLogger.d("获取余额详情列表- 返回值status: " + balanceDetailListBean.getCode()
                        + "message: " + balanceDetailListBean.getMsg()
                        + "data: " + balanceDetailListBean.getRows());
                // Code 200 with rows updates the list, 200 with no rows shows the no-data view,
                // 9999 hands off to logout, and -1 or any other code shows the server message and
                // steps page back.
                if (balanceDetailListBean.getCode() == 200) {
                    if (balanceDetailListBean.getRows().size() > 0) {
                        // A null list takes the rows as they are; otherwise rows are appended only
                        // while the list is still short of the total. The size is checked before
                        // adding, so with a total of 25 and pages of 10 the list grows 10, 20, 25,
                        // and a page that arrives when it already holds 25 is dropped with a
                        // no-more-data toast.
                        if (null == balanceDetailAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            balanceDetailAdapter.dataList = balanceDetailListBean.getRows();
                            if(balanceDetailAdapter.dataList.size() >= balanceDetailListBean.getTotal()){
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            if(balanceDetailAdapter.dataList.size() >= balanceDetailListBean.getTotal()){
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                balanceDetailAdapter.dataList.addAll(balanceDetailListBean.getRows());
                            }
                        }
                        balanceDetailAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Once the list holds the total, load-more is marked as having no more
                        // data, so further pull-ups send no request.
                        if (balanceDetailAdapter.dataList.size() >= balanceDetailListBean.getTotal())
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据 ,如果没有更多数据可以调用一下方法
                        nodataRl.setVisibility(View.GONE);
                        balanceRv.setVisibility(View.VISIBLE);
                    } else {
                        // An empty rows list swaps the list for the no-data view and marks
                        // load-more as finished with no more data.
                        nodataRl.setVisibility(View.VISIBLE);
                        balanceRv.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据 ,如果没有更多数据可以调用一下方法
                    }
                } else if (balanceDetailListBean.getCode() == 9999) {
                    CommUtils.showToast(balanceDetailListBean.getMsg());
                    // The server message is shown before handing off to LogoutUtils.Logout.
                    LogoutUtils.Logout(BalanceDetailListActivity.this);
                } else if (balanceDetailListBean.getCode() == -1) {
                    CommUtils.showToast(balanceDetailListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // The guard keeps page from dropping below 1, which is the page a refresh asks
                    // for.
                    if (page > 1) page -= 1;
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    if (page > 1) page -= 1;
                    CommUtils.showToast(balanceDetailListBean.getMsg());
                }
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // A network failure gets the same cleanup as an error code, with the generic
                // network-error text instead of a server message.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (page > 1) page -= 1;
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Keeps the rows in dataList, which the activity reads, clears and appends to directly;
     * getItemCount treats a null list as empty.
     */
    private class BalanceDetailAdapter extends RecyclerView.Adapter<BalanceDetailAdapter.ViewHolder> {
        private List<BalanceDetailListBean.BalanceDetail> dataList;

        private BalanceDetailAdapter(List<BalanceDetailListBean.BalanceDetail> dataList) {
            super();
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balancedetail, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final BalanceDetailListBean.BalanceDetail balanceDetail = dataList.get(position);
            try {
                // Amounts above zero get a plus sign and green text, while zero or negative
                // amounts keep their own sign and show orange. For example, an amount of 5 passes
                // "+5" to subZeroAndDot, and -5 passes "-5".
                if (Double.valueOf(balanceDetail.getAmount()) > 0) {
                    holder.amtTv.setText(CommUtils.subZeroAndDot("+" + balanceDetail.getAmount()) + " " + getResources().getString(R.string.balanceunit));
                    holder.amtTv.setTextColor(getResources().getColor(R.color.investagreementgreen));
                } else {
                    holder.amtTv.setText(CommUtils.subZeroAndDot("" + balanceDetail.getAmount()) + " " + getResources().getString(R.string.balanceunit));
                    holder.amtTv.setTextColor(getResources().getColor(R.color.balanceorange));
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.amtTv.setText(CommUtils.subZeroAndDot("" + balanceDetail.getAmount()) + " " + getResources().getString(R.string.balanceunit));
                holder.amtTv.setTextColor(getResources().getColor(R.color.balanceorange));
            }

            // The balances before and after use the same formatting and unit suffix as the amount,
            // but with no sign or colour change.
            holder.beforeTv.setText(CommUtils.subZeroAndDot("" + balanceDetail.getBeforeBalance()) + " " + getResources().getString(R.string.balanceunit));
            holder.afterTv.setText(CommUtils.subZeroAndDot("" + balanceDetail.getAfterBalance()) + " " + getResources().getString(R.string.balanceunit));
            holder.noTv.setText(balanceDetail.getOrderNo());
            holder.timeTv.setText(balanceDetail.getCreateAt());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return null == dataList ? 0 : dataList.size();
        }

        /**
         * Looks up the five text views once per inflated row so that onBindViewHolder can reuse
         * them.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView amtTv;
            TextView timeTv;
            TextView beforeTv;
            TextView afterTv;
            TextView noTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                amtTv = itemView.findViewById(R.id.tv_itembalancedetail_orderamount);
                timeTv = itemView.findViewById(R.id.tv_itembalancedetail_time);
                beforeTv = itemView.findViewById(R.id.tv_itembalancedetail_balancebefore);
                afterTv = itemView.findViewById(R.id.tv_itembalancedetail_balanceafter);
                noTv = itemView.findViewById(R.id.tv_itembalancedetail_ordernumber);
            }
        }
    }
}
