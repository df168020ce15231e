/*
 * dogetTradeInfo builds the lease form from the server's trade info. It fills two OptionAdapter
 * grids, amounts at four per row and rental times at three per row, and seeds the count field from
 * the first amount. Any change to the count text, or a new time choice, reprices the TRX label
 * through orderTrx. Choosing an amount writes its value into the count field, and that edit
 * triggers the repricing. Paying checks the form against tradeInfo's limits and posts the order.
 * Pay type "1" draws on the balance, and "2" opens AddressPayOrderActivity with the returned
 * order. tradeInfo is null until the first successful load.
 */
package com.ixrenia.energylease.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LoginActivity;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.HomeTradeInfoV2Bean;
import com.ixrenia.energylease.bean.OrderBean;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Lease tab: the order form. It loads the lease prices and options, lets the user choose an
 * energy amount and a rental time, shows the order's TRX and pays it from the balance or by a
 * transfer to an address.
 */
public class HomeFragment extends Fragment {

    /**
     * Both the threshold and the divisor in changeNumberwithwan.
     */
    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);

    private EditText countEt;
    private EditText addressEt;
    private TextView orderAmountTv;
    private OptionAdapter amountAdapter;
    private OptionAdapter timeAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Null until dogetTradeInfo succeeds. While it is null, showOrderAmount shows 0 and checkOrder
     * reloads instead of ordering.
     */
    private HomeTradeInfoV2Bean tradeInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        // There is one dialog per context, so this fragment shares it with anything else that uses
        // the same activity.
        loadingDialog = LoadingDialog.getInstance(getContext());
        countEt = view.findViewById(R.id.et_homefrag_count);
        addressEt = view.findViewById(R.id.et_homefrag_address);
        orderAmountTv = view.findViewById(R.id.tv_homefrag_orderamount);
        // Pre-fills the last address used. checkOrder saves a new one only when an order passes
        // every check.
        addressEt.setText(CommUtils.getPreference("leaseaddress"));

        amountAdapter = new OptionAdapter(R.layout.item_homefrag_amount, R.id.tv_itemhomefragamount_title);
        RecyclerView amountRv = view.findViewById(R.id.rv_homefrag_amount);
        // Four amount choices per row, and the time grid below uses three.
        amountRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        amountRv.setAdapter(amountAdapter);
        timeAdapter = new OptionAdapter(R.layout.item_chooseduration, R.id.tv_itemchooseduration_title);
        RecyclerView timeRv = view.findViewById(R.id.rv_homefrag_time);
        timeRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        timeRv.setAdapter(timeAdapter);

        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit reprices the label, including setText from an amount choice and from the
            // trade-info load.
            @Override
            public void afterTextChanged(Editable s) {
                showOrderAmount();
            }
        });
        view.findViewById(R.id.ll_homefrag_balancepay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" pays from the balance, and on success only the server's message is shown.
                checkOrder("1");
            }
        });
        view.findViewById(R.id.ll_homefrag_addresspay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" pays by transfer to an address, and on success opens the payment screen.
                checkOrder("2");
            }
        });
        // Runs on each view creation, so a recreated view fetches the trade info again.
        dogetTradeInfo();
        return view;
    }

    /**
     * Energy counts of 10,000 or more in units of ten thousand: "320000" gives "32万" and "65000"
     * gives "6.5万". Smaller counts are returned as they are.
     */
    public static String changeNumberwithwan(String number) {
        // new BigDecimal throws NumberFormatException for text that is not a number, such as "" or
        // "abc".
        BigDecimal value = new BigDecimal(number);
        if (value.compareTo(TEN_THOUSAND) < 0) {
            return number;
        }
        // divide without a scale is exact here because dividing by 10000 always terminates. 65000
        // gives 6.5, and 320000 keeps scale 0 and gives 32.
        return CommUtils.subZeroAndDot(value.divide(TEN_THOUSAND).toPlainString()) + "万";
    }

    /**
     * TRX for count energy over hours: count / per_amount times the price of that time, which is
     * h1 for one hour, h24 for one day, h72 for three days and other per (started) day otherwise.
     */
    static BigDecimal orderTrx(HomeTradeInfoV2Bean info, long count, int hours) {
        HomeTradeInfoV2Bean.Price price = info.getPrice();
        BigDecimal unitPrice;
        if (hours == 1) {
            unitPrice = new BigDecimal(price.getH1());
        } else if (hours == 24) {
            unitPrice = new BigDecimal(price.getH24());
        } else if (hours == 72) {
            unitPrice = new BigDecimal(price.getH72());
        } else {
            // Other durations are priced per started day, because (hours + 23) / 24 rounds up in
            // integer division. 30 and 48 hours both give 2 days, and 0 hours gives a price of 0.
            unitPrice = new BigDecimal(price.getOther()).multiply(new BigDecimal((hours + 23) / 24));
        }
        // The price is per per_amount energy. With a day price of "3", a count of 64000 and
        // per_amount 32000, the result is 3 × 64000 / 32000 = 6.000000, rounded HALF_UP to six
        // places. A per_amount of zero makes divide throw ArithmeticException.
        return unitPrice.multiply(new BigDecimal(count))
                .divide(new BigDecimal(info.getPer_amount()), 6, RoundingMode.HALF_UP);
    }

    private void showOrderAmount() {
        String count = countEt.getText().toString();
        String hours = timeAdapter.chosenValue();
        String trx = "0";
        // The pattern accepts only 1 to 12 digits, so Long.parseLong cannot overflow. A blank,
        // signed or decimal count, or an empty time list, leaves the label at 0.
        if (tradeInfo != null && hours != null && count.matches("\\d{1,12}")) {
            trx = orderTrx(tradeInfo, Long.parseLong(count), Integer.parseInt(hours)).toPlainString();
        }
        // The label is the TRX text after subZeroAndDot, followed by the balance unit string.
        orderAmountTv.setText(CommUtils.subZeroAndDot(trx) + " " + getResources().getString(R.string.balanceunit));
    }

    /**
     * Logged out, paying opens the login screen. Otherwise the address must be filled in, the
     * amount must lie within the server's min..max and the server must accept orders.
     */
    private void checkOrder(String payType) {
        String token = CommUtils.getPreference("token");
        // Without a token the user is sent to login, and no other check runs.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // Without trade info the click only starts a reload, and the user has to press pay again
        // afterwards.
        if (tradeInfo == null) {
            dogetTradeInfo();
            return;
        }
        String address = addressEt.getText().toString();
        String count = countEt.getText().toString();
        HomeTradeInfoV2Bean.Price price = tradeInfo.getPrice();
        if (TextUtils.isEmpty(address)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputresourcereceiveaddress));
        } else if (!count.matches("\\d{1,12}")) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputenergycount));
        } else if (Long.parseLong(count) < Long.parseLong(price.getMin())) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputleasecountmin32000) + price.getMin());
        } else if (Long.parseLong(count) > Long.parseLong(price.getMax())) {
            CommUtils.showToast(getResources().getString(R.string.morethanmaxcount) + price.getMax());
        } else if (!price.isCanPay()) {
            CommUtils.showToast(getResources().getString(R.string.systemprompted));
        } else {
            // Saved only after all checks pass, so this address pre-fills the field next time.
            CommUtils.savePreference("leaseaddress", address);
            Map<String, String> params = new HashMap<>();
            params.put("receiveAddress", address);
            params.put("resourceValue", count);
            // The chosen time option's value, the same hours used to price the label.
            params.put("time", timeAdapter.chosenValue());
            params.put("payType", payType);
            postOrder(params, token, payType);
        }
    }

    private void postOrder(Map<String, String> params, String token, final String payType) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_PAYORDER), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("下单 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Dismissed before the branch, so the dialog is already closed when the payment
                // screen opens or the logout runs.
                loadingDialog.dismiss();
                if (resultBean.getCode() == 200) {
                    if ("2".equals(payType)) {
                        // Only for pay type "2" is data parsed as an OrderBean and passed on in
                        // the "order" extra.
                        OrderBean orderBean = JSON.parseObject(resultBean.getData(), OrderBean.class);
                        Intent intent = new Intent(getContext(), AddressPayOrderActivity.class);
                        intent.putExtra("order", orderBean);
                        startActivity(intent);
                    } else {
                        CommUtils.showToast(resultBean.getMsg());
                    }
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 hands off to LogoutUtils, as the other screens do.
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                loadingDialog.dismiss();
                // isAdded guards getResources, which throws once the fragment is detached. The
                // answer can arrive after the user has left the tab.
                if (isAdded()) {
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
            }
        });
    }

    public void dogetTradeInfo() {
        // Sends the stored token and an empty map, so no query parameters are added.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_TRADEINFO), CommUtils.getPreference("token"),
                new HashMap<String, String>(), new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取租赁配置 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    tradeInfo = JSON.parseObject(resultBean.getData(), HomeTradeInfoV2Bean.class);
                    List<String[]> amounts = new ArrayList<>();
                    for (HomeTradeInfoV2Bean.Amount amount : tradeInfo.getAmount()) {
                        amounts.add(new String[]{amount.getText(), amount.getValue()});
                    }
                    List<String[]> times = new ArrayList<>();
                    for (HomeTradeInfoV2Bean.Time time : tradeInfo.getTime()) {
                        times.add(new String[]{time.getText(), time.getValue()});
                    }
                    // setOptions resets each adapter's choice to its first entry.
                    timeAdapter.setOptions(times);
                    amountAdapter.setOptions(amounts);
                    // Puts the first amount's value into the count field. Through the text
                    // watcher, this prices it with the first time option.
                    countEt.setText(amountAdapter.chosenValue());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) {
                    CommUtils.showToast(getResources().getString(R.string.networkerror));
                }
            }
        });
    }

    /**
     * A row of choices, each a text with its value; one of them is chosen. Choosing an amount
     * also puts its value into the amount field.
     */
    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
        /**
         * layout and titleId let one adapter class serve both grids, each with its own item
         * layout.
         */
        private final int layout;
        private final int titleId;
        private List<String[]> options = new ArrayList<>();
        /**
         * An index into options, reset to 0 by setOptions.
         */
        private int chosen;

        private OptionAdapter(int layout, int titleId) {
            this.layout = layout;
            this.titleId = titleId;
        }

        private void setOptions(List<String[]> options) {
            this.options = options;
            chosen = 0;
            notifyDataSetChanged();
        }

        private String chosenValue() {
            // Each pair holds the shown text at index 0 and the value at index 1. The value is
            // null while there are no options.
            return options.isEmpty() ? null : options.get(chosen)[1];
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The chosen item gets the blue background and white text, and the others get grey.
            boolean isChosen = position == chosen;
            holder.titleTv.setText(options.get(position)[0]);
            holder.titleTv.setSelected(isChosen);
            holder.titleTv.setBackgroundResource(isChosen ? R.drawable.round_paywaychoosenblue : R.drawable.round_greyf2);
            holder.titleTv.setTextColor(getResources().getColor(isChosen ? R.color.white : R.color.greyBlack));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so a rebind cannot leave a stale index.
                    chosen = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    // An identity check tells the amount grid from the time grid. An amount choice
                    // changes the count text, whose watcher reprices, while a time choice reprices
                    // directly.
                    if (OptionAdapter.this == amountAdapter) {
                        countEt.setText(chosenValue());
                    } else {
                        showOrderAmount();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;

            ViewHolder(View itemView) {
                super(itemView);
                // titleId comes from the enclosing adapter, so each grid finds its own title view.
                titleTv = itemView.findViewById(titleId);
            }
        }
    }
}
