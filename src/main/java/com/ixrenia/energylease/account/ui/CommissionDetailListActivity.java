/*
 * Shows the signed-in user's commission history as a paged list that supports pull-to-refresh and
 * load-more. Each page is requested by a form POST carrying the stored token and pageNum/pageSize,
 * then parsed with fastjson into BalanceDetailListBean. On code 200 the rows are appended to the
 * adapter's list, and the list is compared with the server's total to decide whether load-more
 * stays enabled. The page field is shared between the listeners and the network callbacks: it is
 * advanced before a request and stepped back if the request does not succeed. A refresh, whether
 * from the pull gesture or from the static flag checked in onResume, resets to page 1 and clears
 * the list before requesting again.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class CommissionDetailListActivity extends BaseActivity {
	/** UI */
	private LinearLayout backLl;
	private TextView titleTv;
	private SmartRefreshLayout smartRefreshLayout;
	/** 列表 */
	private RecyclerView balanceRv;
	private BalanceDetailAdapter balanceDetailAdapter;
	private RelativeLayout nodataRl;
	/** loading */
	private LoadingDialog loadingDialog;

	/**
	 * Current 1-based page number, read when each request is built and adjusted by the listeners
	 * and callbacks.
	 */
	private int page;
	/**
	 * Rows requested per page; it is also the step behind the total check, e.g. a total of 25
	 * fills as 10, 20, then 25.
	 */
	private int pagesize;
	private boolean islast = false;

	/**
	 * Static so another screen can set it without a reference to this activity; onResume consumes
	 * it once and clears it.
	 */
	public static boolean isrefreshCommissionList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_balancelist);
		StatusBarUtil.getStatusBarLightMode(getWindow());
		loadingDialog = LoadingDialog.getInstance(CommissionDetailListActivity.this);
		initView();
		initEventListener();
	}

	private void initView() {
		backLl = findViewById(R.id.ll_back_balancedetaillist);
		balanceRv = findViewById(R.id.recyclerview_balancedetaillist);
		nodataRl = findViewById(R.id.rl_nodata_balancedetaillist);
		titleTv = findViewById(R.id.tv_balancedetailact_title);
		smartRefreshLayout = findViewById(R.id.smartrefreshlayout_balancedetaillist);
		/** 设置标题 */
		titleTv.setText(getText(R.string.commissiondetail));

		CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(CommissionDetailListActivity.this, LinearLayoutManager.VERTICAL);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		linearLayoutManager.setScrollEnabled(true);
		balanceRv.setLayoutManager(linearLayoutManager);


		/** adapter */
		balanceDetailAdapter = new BalanceDetailAdapter(new ArrayList<BalanceDetailListBean.BalanceDetail>());
		balanceRv.setAdapter(balanceDetailAdapter);

		/** 刷新 */
		smartRefreshLayout.setEnableAutoLoadMore(false);

		/** 分页变量 */
		page = 1;
		// The first page is requested here, so loading begins as soon as onCreate runs.
		pagesize = 10;
		dogetCommissionList(page + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setmCurrentContext(this);
		/** 重新请求列表数据并展示 */
		if (isrefreshCommissionList) {
			page = 1;
			islast = false;
			if (null != balanceDetailAdapter.dataList) {
				// Removing the list from itself empties it in place, so the adapter keeps the same
				// list object; notifying before the request clears the screen while the reload
				// runs.
				balanceDetailAdapter.dataList.removeAll(balanceDetailAdapter.dataList);
				balanceDetailAdapter.notifyDataSetChanged();
			}
			dogetCommissionList(page + "");
			// Cleared after the request is sent, so a later resume does not reload again unless
			// the flag is set anew.
			isrefreshCommissionList = false;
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
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				page = 1;
				islast = false;
				// Same reset as in onResume: back to page 1, list emptied in place, then page 1 is
				// requested.
				if (null != balanceDetailAdapter.dataList) {
					balanceDetailAdapter.dataList.removeAll(balanceDetailAdapter.dataList);
					balanceDetailAdapter.notifyDataSetChanged();
				}
				dogetCommissionList(page + "");
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// The page is advanced before the request, so the number sent is the page being
				// asked for, e.g. 1 becomes 2 on the first load-more. A failed request steps it back.
				page++;
				dogetCommissionList(page + "");
			}
		});
	}

	/**
	 * 获取佣金明细列表
	 *
	 */
	public void dogetCommissionList(String page) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("pageNum", page);
		paramsMap.put("pageSize", pagesize + "");
		// The token is read from preferences on every call, so a token stored after login is used
		// on the next request.
		postCommissionList(paramsMap, CommUtils.getPreference("token"));
	}

	private void postCommissionList(Map paramsMaps, String token) {
		// Shown for every request; each branch of requestSuccess and requestFailure dismisses it
		// if it is still showing.
		loadingDialog.show();
		NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_COMMISSIONDETAILLIST), token, paramsMaps, new NetRequest.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				CommLogger.d("获取佣金详情列表 原始数据：：" + result);

				BalanceDetailListBean balanceDetailListBean = JSON.parseObject(result, BalanceDetailListBean.class);
				CommLogger.d("获取佣金详情列表- 返回值status: " + balanceDetailListBean.getCode() + "message: " + balanceDetailListBean.getMsg() + "data: " + balanceDetailListBean.getRows());

				/** TOKEN有效，获取数据 */
				if (balanceDetailListBean.getCode() == 200) {
					if (balanceDetailListBean.getRows().size() > 0) {
						if (null == balanceDetailAdapter.dataList) {
							CommLogger.d("null == typeActAdapter.list");
							balanceDetailAdapter.dataList = balanceDetailListBean.getRows();
							if (balanceDetailAdapter.dataList.size() >= balanceDetailListBean.getTotal()) {
								islast = true;
							}
						} else {
							CommLogger.d("null == typeActAdapter.list" + "   else");
							/** 没有更多数据了 */
							if (balanceDetailAdapter.dataList.size() >= balanceDetailListBean.getTotal()) {
								CommUtils.showToast("没有更多数据");
								islast = true;
							} else {
								balanceDetailAdapter.dataList.addAll(balanceDetailListBean.getRows());
							}
						}
						balanceDetailAdapter.notifyDataSetChanged();
						smartRefreshLayout.finishRefresh();
						smartRefreshLayout.finishLoadMore();
						// After appending, reaching the total turns off load-more; with the
						// example above this happens once the list holds 25.
						if (balanceDetailAdapter.dataList.size() >= balanceDetailListBean.getTotal()) {
							smartRefreshLayout.finishLoadMoreWithNoMoreData();
						}
						nodataRl.setVisibility(View.GONE);
						balanceRv.setVisibility(View.VISIBLE);
					} else {
						// Any page with no rows swaps the list for the no-data view and marks
						// load-more finished with no more data.
						nodataRl.setVisibility(View.VISIBLE);
						balanceRv.setVisibility(View.GONE);
						smartRefreshLayout.finishRefresh();
						smartRefreshLayout.finishLoadMore();
						smartRefreshLayout.finishLoadMoreWithNoMoreData();

					}

				} else if (balanceDetailListBean.getCode() == 9999) {
					// Code 9999 shows the server message and hands off to LogoutUtils.Logout.
					CommUtils.showToast(balanceDetailListBean.getMsg());
					LogoutUtils.Logout(CommissionDetailListActivity.this);
				} else if (balanceDetailListBean.getCode() == -1) {
					CommUtils.showToast(balanceDetailListBean.getMsg());
					smartRefreshLayout.finishRefresh();
					smartRefreshLayout.finishLoadMore();
					// The guard keeps page at 1 or above, so a failed first page is requested
					// again as page 1.
					if (page > 1) {
						page--;
					}
				} else {
					// Codes other than 200, 9999 and -1 are handled the same as -1, with the toast
					// shown last.
					smartRefreshLayout.finishRefresh();
					smartRefreshLayout.finishLoadMore();
					if (page > 1) {
						page--;
					}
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
				// A transport failure never reaches the JSON parsing; it only restores the
				// indicators and the page number.
				CommUtils.showToast(getResources().getString(R.string.networkerror));
				smartRefreshLayout.finishRefresh();
				smartRefreshLayout.finishLoadMore();
				if (page > 1) {
					page--;
				}
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Holds the rows on screen; the activity reads, replaces and mutates dataList directly and
	 * calls notifyDataSetChanged itself after each change.
	 */
	private class BalanceDetailAdapter extends RecyclerView.Adapter<BalanceDetailAdapter.ViewHolder> {

		private List<BalanceDetailListBean.BalanceDetail> dataList;

		private BalanceDetailAdapter(List<BalanceDetailListBean.BalanceDetail> dataList) {
			this.dataList = dataList;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balancedetail, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Positions come from getItemCount, so position always indexes inside dataList at bind
			// time.
			BalanceDetailListBean.BalanceDetail item = dataList.get(position);
			/** 加减符号 */
			try {
				// Amounts above zero get a "+" prefix and the green color; zero and negative
				// amounts keep their own text and use orange. If the value cannot be parsed as a
				// double, the catch block shows the raw amount in orange.
				if (Double.valueOf(item.getAmount()) > 0) {
					/** 金额 */
					holder.amtTv.setText(CommUtils.subZeroAndDot("+" + item.getAmount()) + " " + getResources().getString(R.string.balanceunit));
					holder.amtTv.setTextColor(getResources().getColor(R.color.investagreementgreen));
				} else {
					/** 金额 */
					holder.amtTv.setText(CommUtils.subZeroAndDot(item.getAmount() + "") + " " + getResources().getString(R.string.balanceunit));
					holder.amtTv.setTextColor(getResources().getColor(R.color.balanceorange));
				}
			} catch (Exception e) {
				e.printStackTrace();
				/** 金额 */
				holder.amtTv.setText(CommUtils.subZeroAndDot(item.getAmount() + "") + " " + getResources().getString(R.string.balanceunit));
				holder.amtTv.setTextColor(getResources().getColor(R.color.balanceorange));
			}
			// The balances before and after the change are shown with the same zero-trimming and
			// unit suffix as the amount.
			holder.beforeTv.setText(CommUtils.subZeroAndDot(item.getBeforeBalance() + "") + " " + getResources().getString(R.string.balanceunit));
			holder.afterTv.setText(CommUtils.subZeroAndDot(item.getAfterBalance() + "") + " " +   getResources().getString(R.string.balanceunit));

			/** 订单号 */
			holder.noTv.setText(item.getOrderNo());
			/** 时间戳 */
			holder.timeTv.setText(item.getCreateAt());
			/** 点击item */
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty, so the RecyclerView never calls onBindViewHolder
			// against it.
			return dataList == null ? 0 : dataList.size();
		}

		/**
		 * Caches the five text views of one row so binding does not search the layout again for
		 * each item.
		 */
		private class ViewHolder extends RecyclerView.ViewHolder {

			TextView amtTv;  //变动值
			TextView timeTv, beforeTv, afterTv,noTv;  //时间，结算前后，订单号

			public ViewHolder(View itemView) {
				super(itemView);
				amtTv = itemView.findViewById(R.id.tv_itembalancedetail_orderamount);
				timeTv = itemView.findViewById(R.id.tv_itembalancedetail_time);
				beforeTv= itemView.findViewById(R.id.tv_itembalancedetail_balancebefore);
				afterTv= itemView.findViewById(R.id.tv_itembalancedetail_balanceafter);
				noTv= itemView.findViewById(R.id.tv_itembalancedetail_ordernumber);
			}
		}
	}
}
