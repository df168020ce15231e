/*
 * Shows the signed-in user's lease orders as a paged list with pull-to-refresh, and lets the user
 * copy a receiving address or open an order's transaction in a browser. Each load runs from
 * dogetLeaseRecordList, which builds the page parameters, to getLeaseRecordList, whose callback
 * appends rows to the adapter's list, switches the empty view and closes the refresh and load-more
 * indicators. The fields page and pagesize and the adapter's dataList are shared by that callback,
 * pull-to-refresh, load-more and onResume. A full reload empties dataList and sets page to 1
 * before it requests, and a failed page request steps page back.
 */
package com.ixrenia.energylease.account.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixrenia.energylease.bean.LeaseRecordListBean;
import com.ixrenia.energylease.home.HomeFragment;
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

public class LeaseRecordActivity extends BaseActivity {

    private LinearLayout backLl;
    private RecyclerView recordRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;

    private ClipboardManager myClipboard;

    /**
     * Number of the most recently requested page, starting at 1. Load-more raises it before
     * requesting, and the error paths lower it again but never below 1.
     */
    private int page;
    /**
     * Rows asked for per request; initView sets it to 10 and each request sends it as pageSize.
     */
    private int pagesize;
    private boolean islast = false;

    private LoadingDialog loadingDialog;

    /**
     * Other code sets this to true to make this screen reload from page 1 on its next onResume.
     * Being static, it can be set without a reference to this activity, and it is cleared once the
     * reload request has been sent.
     */
    public static boolean isrefreshLeaseRecordList = false;
    private LeaseRecordAdapter leaseRecordAdapter;

    /**
     * Transaction page prefix on the public TronScan explorer; a row's full frozen transaction id
     * is appended to it to form the link that row opens.
     */
    public static final String hashurl = "https://tronscan.org/#/transaction/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_leaserecord);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_leaserecord);
        recordRv = findViewById(R.id.recyclerview_leaserecord);
        nodataRl = findViewById(R.id.rl_nodata_leaserecord);

        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_leaserecord);

        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        customLinearLayoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        recordRv.setLayoutManager(customLinearLayoutManager);

        // The adapter starts with an empty, non-null list, and later loads change that same list
        // in place, so getItemCount sees each change after notifyDataSetChanged.
        leaseRecordAdapter = new LeaseRecordAdapter(new ArrayList<LeaseRecordListBean.LeaseRecord>());
        recordRv.setAdapter(leaseRecordAdapter);

        smartRefreshLayout.setEnableAutoLoadMore(false);//滚动到底部时不自动加载更多

        page = 1;
        pagesize = 10;

        // The first load happens here, so creating the screen requests page 1 once; onResume
        // reloads only when the static flag is set.
        dogetLeaseRecordList(page + "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setmCurrentContext(this);

        // Clearing before the request matters because the success handler appends a page only
        // while the held count is below total. Leftover rows would stay, and page 1 would be
        // appended after them.
        if (isrefreshLeaseRecordList) {
            page = 1;
            islast = false;
            if (leaseRecordAdapter.dataList != null) {
                // Calling removeAll with the list itself empties it in place, keeping the object
                // the adapter holds. Notifying at once stops the RecyclerView from binding
                // positions that no longer exist while the request is in flight.
                leaseRecordAdapter.dataList.removeAll(leaseRecordAdapter.dataList);
                leaseRecordAdapter.notifyDataSetChanged();
            }
            dogetLeaseRecordList(page + "");
            isrefreshLeaseRecordList = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //刷新监听器
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh repeats the reset done in onResume so that the reply for page 1
                // lands in an empty list.
                page = 1;
                islast = false;
                if (leaseRecordAdapter.dataList != null) {
                    leaseRecordAdapter.dataList.removeAll(leaseRecordAdapter.dataList);
                    leaseRecordAdapter.notifyDataSetChanged();
                }
                dogetLeaseRecordList(page + "");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before its request is sent, and stepped back if that
                // request fails.
                page++;
                dogetLeaseRecordList(page + "");
            }
        });
    }


    /**
     * Sends the page number and page size as strings in a form request, with the stored "token"
     * preference passed as the token argument.
     */
    public void dogetLeaseRecordList(String pagenum) {
        Map map = new HashMap();
        map.put("pageNum", pagenum);
        map.put("pageSize", pagesize + "");
        getLeaseRecordList(map, CommUtils.getPreference("token"));
    }

    private void getLeaseRecordList(Map map, String token) {
        // The dialog is shown for every request, and the callback paths below close it on success
        // codes and on network failure.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_LEASERECORD), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // 返回原始数据
                CommLogger.d("查询订单列表 原始数据：：" + result);
                // The reply is parsed with fastjson into LeaseRecordListBean, whose code, msg,
                // rows and total drive every branch below.
                LeaseRecordListBean leaseRecordListBean = JSON.parseObject(result, LeaseRecordListBean.class);
                CommLogger.d("查询订单列表- 返回值status: " + leaseRecordListBean.getCode() + "message: " + leaseRecordListBean.getMsg() + "data: " + leaseRecordListBean.getRows());

                // Code 200 is success and 9999 shows the server message and logs the user out.
                // Code -1 and any other code show the message and undo the page advance.
                if (leaseRecordListBean.getCode() == 200) {

                    if (leaseRecordListBean.getRows().size() > 0) {
                        if (null == leaseRecordAdapter.dataList) {

                            CommLogger.d("null == typeActAdapter.list");
                            leaseRecordAdapter.dataList = leaseRecordListBean.getRows();

                            if (leaseRecordAdapter.dataList.size() >= leaseRecordListBean.getTotal()) {
                                islast = true;
                            }

                        } else {
                            CommLogger.d("null == typeActAdapter.list" + "   else");
                            // Completeness is judged against total before appending. With total 25
                            // and pagesize 10, replies for pages 1, 2 and 3 grow the list from 0
                            // to 10, 20 and 25, each append allowed because the held count (0, 10,
                            // 20) is below 25.
                            if (leaseRecordAdapter.dataList.size() >= leaseRecordListBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;

                            } else {
                                leaseRecordAdapter.dataList.addAll(leaseRecordListBean.getRows());
                            }

                        }

                        // Both finishRefresh and finishLoadMore are called because this one
                        // handler serves both gestures, and only the active one has anything to
                        // close.
                        leaseRecordAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Continuing the example, after the third page 25 >= 25, so the footer
                        // stops offering load-more.
                        if (leaseRecordAdapter.dataList.size() >= leaseRecordListBean.getTotal()) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        nodataRl.setVisibility(View.GONE);
                        recordRv.setVisibility(View.VISIBLE);
                    } else {
                        // 加载更多返回空页时保留已有记录
                        if (leaseRecordAdapter.dataList == null || leaseRecordAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            recordRv.setVisibility(View.GONE);
                        }

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (leaseRecordListBean.getCode() == 9999) {
                    CommUtils.showToast(leaseRecordListBean.getMsg());
                    LogoutUtils.Logout(LeaseRecordActivity.this);//退出登录


                } else if (leaseRecordListBean.getCode() == -1) {

                    CommUtils.showToast(leaseRecordListBean.getMsg());

                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // Stepping back keeps the next load-more on the failed page: if page 3 fails,
                    // page drops to 2 and the next load-more asks for 3 again, while page 1 is
                    // never lowered to 0.
                    if (page > 1) {
                        page--;
                    }

                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    if (page > 1) {
                        page--;
                    }

                    CommUtils.showToast(leaseRecordListBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure is handled like an error code: a network-error toast is
                // shown, the indicators close, the page advance is undone and the dialog is
                // dismissed.
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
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
     * Adapter over LeaseRecord rows; the activity reads, clears and appends to its dataList field
     * directly rather than through methods.
     */
    private class LeaseRecordAdapter extends RecyclerView.Adapter<LeaseRecordAdapter.ViewHolder> {

        private List<LeaseRecordListBean.LeaseRecord> dataList;

        private LeaseRecordAdapter(List<LeaseRecordListBean.LeaseRecord> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaserecord, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each choice below sets text or visibility for both outcomes, because holders are
            // recycled and a value left from an earlier row would otherwise show.
            final LeaseRecordListBean.LeaseRecord leaseRecord = dataList.get(position);
            // The paid amount goes through CommUtils.subZeroAndDot before the balance unit is
            // appended after a space.
            holder.trxTv.setText(CommUtils.subZeroAndDot(leaseRecord.getPayTrx() + "") + " " + getResources().getString(R.string.balanceunit));
            holder.orderNoTv.setText(leaseRecord.getOrderNo());
            // Lease type 1 shows the energy label, and every other value shows the generic "other"
            // label.
            if (leaseRecord.getLeaseType() == 1) {
                holder.typeTv.setText(getResources().getString(R.string.energy));
            } else {
                holder.typeTv.setText(getResources().getString(R.string.other));
            }

            // Duration type 1 appends the hours label to the duration; any other value appends the
            // days label.
            if (leaseRecord.getLeaseDurationType() == 1) {
                holder.leaseTimeTv.setText(leaseRecord.getLeaseDuration() + getResources().getString(R.string.hours));
            } else {
                holder.leaseTimeTv.setText(leaseRecord.getLeaseDuration() + getResources().getString(R.string.days));
            }

            holder.addressTv.setText(leaseRecord.getReceiveAddress());
            holder.createTimeTv.setText(leaseRecord.getCreateTime());
            // The recovery-time row is hidden when the expire time is null or empty.
            if (TextUtils.isEmpty(leaseRecord.getExpireTime())) {
                holder.recoverTimeLl.setVisibility(View.GONE);
            } else {
                holder.recoverTimeLl.setVisibility(View.VISIBLE);
            }
            holder.recoverTimeTv.setText(leaseRecord.getExpireTime());

            // The leased resource amount is formatted by HomeFragment.changeNumberwithwan.
            holder.leaseCountTv.setText(HomeFragment.changeNumberwithwan(leaseRecord.getResourceValue()));


            // The order state comes from payStatus first. Only payStatus 2 looks at leaseStatus,
            // whose values 1 to 4 each have their own label and which otherwise falls back to the
            // pay-state 2 label; unknown payStatus values show "other".
            if (leaseRecord.getPayStatus() == 1) {
                holder.stateTv.setText(getResources().getString(R.string.leaseorderpaystate_1));

            } else if (leaseRecord.getPayStatus() == 2) {
                if (leaseRecord.getLeaseStatus() == 1) {
                    holder.stateTv.setText(getResources().getString(R.string.leaseorderleasestate_1));

                } else if (leaseRecord.getLeaseStatus() == 2) {
                    holder.stateTv.setText(getResources().getString(R.string.leaseorderleasestate_2));

                } else if (leaseRecord.getLeaseStatus() == 3) {
                    holder.stateTv.setText(getResources().getString(R.string.leaseorderleasestate_3));

                } else if (leaseRecord.getLeaseStatus() == 4) {
                    holder.stateTv.setText(getResources().getString(R.string.leaseorderleasestate_4));

                } else {
                    holder.stateTv.setText(getResources().getString(R.string.leaseorderpaystate_2));

                }

            } else if (leaseRecord.getPayStatus() == 3) {
                holder.stateTv.setText(getResources().getString(R.string.leaseorderpaystate_3));

            } else if (leaseRecord.getPayStatus() == 4) {
                holder.stateTv.setText(getResources().getString(R.string.leaseorderpaystate_4));

            } else {
                holder.stateTv.setText(getResources().getString(R.string.other));
            }

            // The transaction row appears only for payStatus 2 with leaseStatus 3 and a non-null
            // frozen transaction id.
            if (leaseRecord.getPayStatus() == 2 && leaseRecord.getLeaseStatus() == 3) {
                if (leaseRecord.getFrozenTxId() != null) {
                    holder.hashLl.setVisibility(View.VISIBLE);
                    String hash = leaseRecord.getFrozenTxId();
                    // Ids longer than 12 characters are shortened to their first and last 6 around
                    // "...", so a 64-character id shows as 15 characters; ids of 12 or fewer are
                    // shown whole. The click link always uses the full id.
                    if (hash.length() > 12) {
                        String headhash = hash.substring(0, 6);
                        String tailhash = hash.substring(hash.length() - 6, hash.length());
                        holder.hashTv.setText(headhash + "..." + tailhash);
                    } else {
                        holder.hashTv.setText(leaseRecord.getFrozenTxId());
                    }
                    holder.hashTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommUtils.openBrowser(hashurl + hash, LeaseRecordActivity.this);

                        }
                    });

                } else {
                    holder.hashLl.setVisibility(View.GONE);
                }
            } else {
                holder.hashLl.setVisibility(View.GONE);
            }

            // The copy icon puts this row's receiving address on the clipboard as plain text
            // labelled "text" and confirms with a toast.
            holder.copyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipData myClip = ClipData.newPlainText("text", leaseRecord.getReceiveAddress());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast(getResources().getString(R.string.copied));
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 when dataList is null, since the activity can assign that field directly.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up each row's views once when the item is inflated, so binding does not search the
         * layout again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView typeTv, leaseTimeTv, leaseCountTv, trxTv, addressTv, createTimeTv, recoverTimeTv, stateTv, orderNoTv,
                    hashTv;
            ImageView copyIv;
            LinearLayout recoverTimeLl, hashLl;

            public ViewHolder(View view) {
                super(view);
                typeTv = view.findViewById(R.id.tv_itemleaseorderrecord_resourcetype);
                leaseTimeTv = view.findViewById(R.id.tv_itemleaseorderrecord_leasetime);
                leaseCountTv = view.findViewById(R.id.tv_itemleaseorderrecord_leasecount);
                trxTv = view.findViewById(R.id.tv_itemleaseorderrecord_trx);
                addressTv = view.findViewById(R.id.tv_itemleaseorderrecord_address);
                createTimeTv = view.findViewById(R.id.tv_itemleaseorderrecord_createtime);
                recoverTimeTv = view.findViewById(R.id.tv_itemleaseorderrecord_recovertime);
                stateTv = view.findViewById(R.id.tv_itemleaseorderrecord_orderstate);
                orderNoTv = view.findViewById(R.id.tv_itemleaseorderrecord_orderno);
                copyIv = view.findViewById(R.id.iv_itemleaseorderrecord_copyaddress);
                recoverTimeLl = view.findViewById(R.id.ll_itemleaseorderrecord_recovertime);
                hashLl = view.findViewById(R.id.ll_itemleaseorderrecord_hash);
                hashTv = view.findViewById(R.id.tv_itemleaseorderrecord_hash);

            }
        }
    }
}
