/*
 * Shows the account's system notices as a paged list with pull-to-refresh, marking each notice
 * unread by comparing its id with the highest id stored in preferences. Pages are requested with
 * pageNum, pageSize and the saved token. The response either appends to the adapter's list or
 * swaps in the empty-state view, then ends the refresh and load-more animations. Tapping a notice
 * records the first row's id as the newest read, raises the static refresh flag and opens the
 * detail screen. The next onResume sees that flag and reloads from page 1, so the unread markers
 * are redrawn.
 */
package com.ixrenia.energylease.account.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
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
import com.ixrenia.energylease.bean.MessageListBean;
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

public class MessageListActivity extends BaseActivity {

    private RecyclerView messageRv;
    private MessageAdapter messageAdapter;
    private LinearLayout backLl;
    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;
    /**
     * 1-based page number sent as pageNum; reset to 1 on refresh and incremented on load-more.
     */
    private int page;
    /**
     * Rows requested per page, fixed at 10 in initView.
     */
    private int pagesize;
    /**
     * Set once the held row count reaches the server's reported total; cleared whenever the list
     * restarts from page 1.
     */
    private boolean islast = false;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Static so the adapter's click handler can ask the next onResume of this screen to reload the
     * list after the newest-read id changes; onResume clears it once the reload has started.
     */
    public static boolean isrefreshMessageList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_messagelist);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) MessageListActivity.this.getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_messagelistact);

        messageRv = findViewById(R.id.recyclerview_messagelistact);
        nodataRl = findViewById(R.id.rl_nodata_messagelistact);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_messagelistact);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        messageRv.setLayoutManager(layoutManager);
        // Starts with an empty, non-null list, so each successful page goes through the append
        // branch of getMessageList rather than replacing the list.
        messageAdapter = new MessageAdapter(new ArrayList<MessageListBean.MessageBean>());
        messageRv.setAdapter(messageAdapter);
        // With load-more disabled, the list is fed by the initial call below, by pull-to-refresh
        // and by the onResume reload.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);

        // Loads the first page at once; the list and empty views are toggled only when the
        // response arrives.
        page = 1;
        pagesize = 10;
        dogetMessageList("" + page);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // Set by a row click before the detail screen opens; reloading from page 1 redraws every
        // row against the updated newest-read id.
        if (isrefreshMessageList) {
            page = 1;
            islast = false;
            if (null != messageAdapter.dataList) {
                // Removing the list from itself empties it in place, keeping the same list object
                // the adapter holds, so the next page is appended from an empty start.
                messageAdapter.dataList.removeAll(messageAdapter.dataList);
                messageAdapter.notifyDataSetChanged();
            }
            dogetMessageList("" + page);
            isrefreshMessageList = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageListActivity.this.finish();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Same reset as onResume (page 1, flag cleared, list emptied), so the refreshed
                // page is not appended after stale rows.
                page = 1;
                islast = false;
                if (null != messageAdapter.dataList) {
                    messageAdapter.dataList.removeAll(messageAdapter.dataList);
                    messageAdapter.notifyDataSetChanged();
                }
                dogetMessageList("" + page);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page; getMessageList appends its rows to the held list.
                page++;
                dogetMessageList("" + page);
            }
        });
    }

    /**
     * page is the page number already turned into a string; pageSize comes from the field and the
     * token from saved preferences.
     */
    public void dogetMessageList(String page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", page);
        map.put("pageSize", "" + pagesize);
        getMessageList(map, CommUtils.getPreference("token"));
    }

    private void getMessageList(Map<String, String> map, String token) {
        // Shown for every page request and dismissed in both callbacks.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_MESSAGELIST), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取系统公告列表 原始数据：：" + result);
                MessageListBean bean = JSON.parseObject(result, MessageListBean.class);
                CommLogger.d("获取系统公告详情列表- " + "返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getRows());
                // 200 is success, 9999 logs the user out, and -1 or any other code only shows the
                // server's message.
                if (bean.getCode() == 200) {
                    if (bean.getRows().size() > 0) {

                        if (null == messageAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            messageAdapter.dataList = bean.getRows();
                            if (messageAdapter.dataList.size() >= bean.getTotal()) {
                                islast = true;
                            }
                        } else {//加载更多
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Checked before appending. With a total of 25 and 20 rows held, page
                            // 3's rows are added, giving 25. A further page would find 25 >= 25,
                            // toast that there is no more data and drop its rows.
                            if (messageAdapter.dataList.size() >= bean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                messageAdapter.dataList.addAll(bean.getRows());
                            }
                        }
                        messageAdapter.notifyDataSetChanged();


                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Tells the refresh layout that no further pages exist once the held count
                        // covers the total, for example 25 of 25.
                        if (messageAdapter.dataList.size() >= bean.getTotal()) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        messageRv.setVisibility(View.VISIBLE);

                    } else {
                        // An empty page swaps the list for the empty-state view and marks loading
                        // as finished with no more data.
                        nodataRl.setVisibility(View.VISIBLE);
                        messageRv.setVisibility(View.GONE);

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                } else if (bean.getCode() == 9999) {
                    CommUtils.showToast(bean.getMsg());
                    // This branch logs out without calling finishRefresh or finishLoadMore.
                    LogoutUtils.Logout(MessageListActivity.this);
                } else if (bean.getCode() == -1) {
                    CommUtils.showToast(bean.getMsg());

                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(bean.getMsg());
                }
                // Runs after every response code, so the dialog closes whatever the outcome.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // On a network failure, shows the generic error, stops both animations and closes
                // the dialog; page and list are left as they were.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

        /**
         * Rows currently shown. The activity empties and appends to this list directly rather than
         * through adapter methods, so it calls notifyDataSetChanged itself.
         */
        private List<MessageListBean.MessageBean> dataList;

        private MessageAdapter(List<MessageListBean.MessageBean> data) {
            this.dataList = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messagelist, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MessageListBean.MessageBean messageBean = dataList.get(position);
            holder.titleTv.setText(messageBean.getNoticeTitle());

            // No stored newest-read id means nothing has been read yet, so every row shows the
            // unread marker.
            if (null == CommUtils.getPreference("messagenewestid") || CommUtils.getPreference("messagenewestid").equals("")) {
                holder.noreadRl.setVisibility(View.VISIBLE);
            } else {

                int messageid = Integer.valueOf(CommUtils.getPreference("messagenewestid"));
                // A row is unread when its notice id is above the stored one: with 5 stored, ids 6
                // and up show the marker. Ids of 5 and below get INVISIBLE, which keeps the
                // marker's space in the layout.
                if (messageid < messageBean.getNoticeId()) {
                    holder.noreadRl.setVisibility(View.VISIBLE);
                } else {
                    holder.noreadRl.setVisibility(View.INVISIBLE);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the id at position 0, not the clicked row's id, as the newest read,
                    // and only when it is higher than the stored id. For example, with 5 stored
                    // and a first row of 8, clicking row 6 saves 8, so after the reload every row
                    // with an id up to 8 shows as read.
                    if (null == CommUtils.getPreference("messagenewestid") || CommUtils.getPreference("messagenewestid").equals("")) {
                        CommUtils.savePreference("messagenewestid", "" + dataList.get(0).getNoticeId());
                        isrefreshMessageList = true;
                    } else {
                        int messageid = Integer.valueOf(CommUtils.getPreference("messagenewestid"));
                        if (messageid < dataList.get(0).getNoticeId()) {
                            CommUtils.savePreference("messagenewestid", "" + dataList.get(0).getNoticeId());
                            isrefreshMessageList = true;
                        }
                    }

                    Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole bean is passed to the detail screen as a Serializable extra under
                    // the key message.
                    bundle.putSerializable("message", messageBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            RelativeLayout noreadRl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemmessagelist_title);
                noreadRl = itemView.findViewById(R.id.rl_itemmessagelist_messagenotread);
            }
        }
    }
}
