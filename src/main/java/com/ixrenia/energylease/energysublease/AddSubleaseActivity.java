/*
 * Collects a resource receive address, an optional remark and one or more sublease rows (energy
 * count, TRX price, max doubling), then submits them as one JSON request. The rows are edited
 * through the inner adapter. Its dataList is the same list the save handler puts into
 * AddSubLeaseBean, so the request sends whatever the beans hold at that moment. A row's typed text
 * reaches its bean only when that EditText loses focus, so each handler that reads or redraws the
 * list calls setRv.clearFocus() first. On save the input is validated, serialized with fastjson,
 * and posted with the stored token; the server code then decides whether to close the screen, log
 * out, or only show a message.
 */
package com.ixrenia.energylease.energysublease;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.bean.AddSubLeaseBean;
import com.ixrenia.energylease.bean.ResultBean;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.utils.UrlContainer;
import com.ixrenia.energylease.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

//添加转租
public class AddSubleaseActivity extends BaseActivity {
    //返回
    private LinearLayout  backLl;

    //添加设置
    private LinearLayout addLl;
    //设置RecyclerView
    private RecyclerView setRv;
    //资源接收地址输入框
    private EditText addressEt;
    ///备注输入框
    private EditText remarkEt;
    //保存按钮
    private TextView saveTv;
    //删除地址的按钮
    private ImageView deleteIv;

    //转租
    private static final String SUBLEASETYPE="rent";

    //转租设置列表的适配器
    private AddSubLeaseAdapter addSubLeaseAdapter;

    //加载框
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addsublease);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The dialog is created before the listeners are attached, because postAddSublease shows
        // and dismisses it and never checks it for null before showing.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_addsubleaseact);
        addLl=findViewById(R.id.ll_addsubleaseact_addset);
        setRv=findViewById(R.id.rv_addsubleaseact_set);
        addressEt=findViewById(R.id.et_addsubleaseact_address);
        remarkEt=findViewById(R.id.et_addsubleaseact_remark);
        saveTv=findViewById(R.id.tv_addsubleaseact_add);
        deleteIv=findViewById(R.id.iv_addsubleaseact_deleteaddress);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Scrolling of the list itself is switched off through the custom manager; the orientation
        // is already given in the constructor and is set again on the line above.
        linearLayoutManager.setScrollEnabled(false);
        setRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list, which is replaced just below, so the form opens
        // with exactly one blank row.
        addSubLeaseAdapter=new AddSubLeaseAdapter(new ArrayList<AddSubLeaseBean.SubLeaseConfig>());
        setRv.setAdapter(addSubLeaseAdapter);
        List<AddSubLeaseBean.SubLeaseConfig> subLeaseConfigList=new ArrayList<>();
        AddSubLeaseBean.SubLeaseConfig subLeaseConfig=new AddSubLeaseBean.SubLeaseConfig();
        subLeaseConfigList.add(subLeaseConfig);
        addSubLeaseAdapter.dataList=subLeaseConfigList;
        addSubLeaseAdapter.notifyDataSetChanged();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus writes the focused row's text into its bean before
                // notifyDataSetChanged rebinds every row from its bean; without it, a rebind would
                // overwrite that unsaved text with the bean's old value.
                setRv.clearFocus();
                AddSubLeaseBean.SubLeaseConfig subLeaseConfig=new AddSubLeaseBean.SubLeaseConfig();
                addSubLeaseAdapter.dataList.add(subLeaseConfig);
                addSubLeaseAdapter.notifyDataSetChanged();
            }
        });

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressEt.setText("");
            }
        });
        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear-address icon is shown only while the address field has text, and
                // hidden again as soon as it is emptied.
                if (!TextUtils.isEmpty(s.toString())){
                    deleteIv.setVisibility(View.VISIBLE);
                }else {
                    deleteIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping focus fires the row's focus listener, so the value typed last is stored
                // in its bean before isContainedEmpty reads dataList.
                setRv.clearFocus();
                String receiveAddress=addressEt.getText().toString();
                String remark=remarkEt.getText().toString();
                // The address is checked first; the rows are validated only once an address is
                // present, and each failure shows just one toast.
                if (TextUtils.isEmpty(receiveAddress)){
                    CommUtils.showToast(getText(R.string.pleaseinputresourcereceiveaddress));
                    return;
                }
                if (isContainedEmpty()==true){
                    return;
                }
                AddSubLeaseBean addSubLeaseBean=new AddSubLeaseBean();
                addSubLeaseBean.setControlAddress(receiveAddress);
                // The adapter's own list is handed over, so the request contains every row
                // currently shown, in display order.
                addSubLeaseBean.setConfigs(addSubLeaseAdapter.dataList);
                addSubLeaseBean.setOrderNotes(remark);
                addSubLeaseBean.setControlType(SUBLEASETYPE);
                CommLogger.d(" 上传的转租："+ JSON.toJSONString(addSubLeaseBean));
                // The bean is serialized a second time here because the string built for the log
                // line above is not kept.
                doAddSublease(JSON.toJSONString(addSubLeaseBean));
            }
        });
    }



    //提交添加转租请求
    public void doAddSublease(String  addSubleaseConfig){
        // The token is read from the "token" preference on every submit and passed to the request
        // helper together with the JSON body.
        postAddSublease(addSubleaseConfig,CommUtils.getPreference("token"));
    }
    private void postAddSublease(String  addSubleaseConfig,String token) {
        //显示加载框
        loadingDialog.show();

        // Both callbacks dismiss the loading dialog, so it closes whether the request succeeds or
        // fails.
        NetRequest.postFormRequestwithHeadJsonLongtime(UrlContainer.getRequestUrl(UrlContainer.POST_ADDSUBLEASE),token,addSubleaseConfig,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result)  {
                CommLogger.d("请求添加转租 原始数据：："+result);
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求添加转租- 返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // Code 200 closes this screen and sets EnergySubleaseHomeFragment's static
                // isrefresh flag. Code 9999 shows the message and then logs out. Every other code,
                // including -1, only shows the server message and leaves the form open for another
                // try.
                if (resultBean.getCode()==200){
                    finish();
                    CommUtils.showToast(resultBean.getMsg());

                    EnergySubleaseHomeFragment.isrefresh=true;
                }else if (resultBean.getCode()==9999){
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(AddSubleaseActivity.this);
                }else if (resultBean.getCode()==-1){
                    CommUtils.showToast(resultBean.getMsg());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                //加载框消失
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the user sees only the generic network-error text, and
                // the form stays filled in.
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                //加载框消失
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        }); 

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers this activity with BaseActivity through setmCurrentContext.
        setmCurrentContext(this);
    }


    //SubLeaseConfig中是否有空或无效值:有则返回true
    private boolean isContainedEmpty(){
        // Rows are checked in list order, and the first bad field ends the check with its own
        // toast. Count and max doubling must be non-empty and parse to an int of at least 1. Price
        // is only checked for being non-empty and is never parsed. For example, count "0" gives
        // the "more than 1" toast, and an empty price gives the price toast. An empty list returns
        // false.
        List<AddSubLeaseBean.SubLeaseConfig> configList= addSubLeaseAdapter.dataList;
        try {
            for (int i=0;i<configList.size();i++){
                if (TextUtils.isEmpty(configList.get(i).getNumber())){
                    CommUtils.showToast(getText(R.string.pleaseinputenergycount));
                    return true;
                }else if (Integer.valueOf(configList.get(i).getNumber())<=0){
                    CommUtils.showToast(getText(R.string.pleaseinputmorethan1));
                    return true;
                }
                if (TextUtils.isEmpty(configList.get(i).getPrice())){
                    CommUtils.showToast(getText(R.string.pleaseinputtrxprice));
                    return true;
                }
                if (TextUtils.isEmpty(configList.get(i).getMaxSuperposition())){
                    CommUtils.showToast(getText(R.string.pleaseinputmaxdoubling));
                    return true;
                }else if (Integer.valueOf(configList.get(i).getMaxSuperposition())<=0){
                    CommUtils.showToast(getText(R.string.pleaseinputmorethan1));
                    return true;
                }
            }
        }catch (NumberFormatException e){
            // A count or max doubling that is not a whole number or is too large for an int is
            // as invalid as one below 1.
            CommUtils.showToast(getText(R.string.pleaseinputmorethan1));
            return true;
        }

        return false;
    }


    /**
     * dataList is reassigned from initView, appended to by the add button, and shrunk by each
     * row's delete button; notifyDataSetChanged follows each change so the rows match the list.
     */
    private class AddSubLeaseAdapter extends RecyclerView.Adapter<AddSubLeaseAdapter.ViewHolder>{
        private List<AddSubLeaseBean.SubLeaseConfig> dataList;
        private AddSubLeaseAdapter(List<AddSubLeaseBean.SubLeaseConfig> datalist){
            dataList=datalist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addsublease,parent,false);
            return new AddSubLeaseAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The bean is captured per bind, so the listeners below write into the bean that held
            // this position when the row was bound, even after the view is recycled and bound
            // again.
            final AddSubLeaseBean.SubLeaseConfig subLeaseConfig=dataList.get(position);
            // Binding always copies the bean's stored values into the fields, which is why edits
            // must be saved to the bean on focus loss before any redraw.
            holder.countEt.setText(subLeaseConfig.getNumber());
            holder.priceEt.setText(subLeaseConfig.getPrice());
            holder.maxDoublingEt.setText(subLeaseConfig.getMaxSuperposition());

            holder.countEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only losing focus saves the text; a value typed into a field that still has
                    // focus is not in the bean yet.
                    if (hasFocus==false){
                        String count=holder.countEt.getText().toString();
                        subLeaseConfig.setNumber(count);
                    }
                }
            });

            holder.priceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if ( hasFocus==false){
                        String price=holder.priceEt.getText().toString();
                        subLeaseConfig.setPrice(price);
                    }
                }
            });

            holder.maxDoublingEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if ( hasFocus==false){
                        String maxdoubling=holder.maxDoublingEt.getText().toString();
                        subLeaseConfig.setMaxSuperposition(maxdoubling);
                    }
                }
            });


            holder.deleteLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one row must remain, so deleting the only row shows a hint and
                    // changes nothing.
                    if (dataList.size()==1){
                        CommUtils.showToast(getText(R.string.minaddone));
                        CommLogger.d("delete item addsublease1111111111111");
                    }else {
                        // The bean object captured at bind time is removed, and the whole list is
                        // then rebound.
                        dataList.remove(subLeaseConfig);
                        notifyDataSetChanged();
                        CommLogger.d("delete item addsublease22222222222");
                    }
                    // Focus is cleared whether or not the row was removed.
                    setRv.clearFocus();

                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the RecyclerView shows no rows.
            if (dataList==null){
                return 0;
            }
            return dataList.size();
        }

        /**
         * Holds the three input fields and the delete control of one row, looked up once when the
         * row is inflated.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{
            //数量输入框
            private EditText countEt;
            //价格输入框
            private EditText priceEt;
            //最大叠加输入框
            private EditText maxDoublingEt;
            //设置删除按钮
            private LinearLayout deleteLl;

            public ViewHolder(View itemView) {
                super(itemView);
                countEt=itemView.findViewById(R.id.et_itemaddsublease_count);
                priceEt=itemView.findViewById(R.id.et_itemaddsublease_price);
                maxDoublingEt=itemView.findViewById(R.id.et_itemaddsublease_maxdoubling);

                deleteLl=itemView.findViewById(R.id.ll_itemaddsublease_delete);
            }
        }

    }

}
