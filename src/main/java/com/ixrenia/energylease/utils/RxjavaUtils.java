/*
 * Asks the server for an image verification code for a user name and hands the answer to a
 * RequestCallback on the Android main thread. An Observable wraps the asynchronous form POST made
 * through NetRequest. The response is parsed as a ResultBean, and its code picks one of three
 * outcomes: emit the data, log the user out, or raise an error. Work is subscribed on the io
 * scheduler, and results are observed on the main thread, so both callback methods run on the UI
 * thread.
 */
package com.ixrenia.energylease.utils;

import com.alibaba.fastjson.JSON;
import com.ixrenia.energylease.LogoutUtils;
import com.ixrenia.energylease.Request.NetRequest;
import com.ixrenia.energylease.UserApp;
import com.ixrenia.energylease.bean.ResultBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RxjavaUtils {
    
    /**
     * Returns at once and reports only through requestCallback. The subscription is not kept, so
     * the caller has no handle on the running request.
     */
    public static void dogetImageCode(String userName, RequestCallback requestCallback) {
        
        // 给观察者发出信息
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                Map<String, String> params = new HashMap<>();
                // The only form field sent is username. The URL is the current CDB_DOMAIN followed
                // by the GETIMAGECODE path.
                params.put("username", userName);
                
                NetRequest.postFormRequest(UrlContainer.getRequestUrl(UrlContainer.GETIMAGECODE), params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 图片验证码 记录 status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // Code 200 emits the data string once and completes. RxJava turns a null
                        // passed to onNext into an error, so null data would reach onError
                        // instead.
                        if (resultBean.getCode() == 200) {
                            emitter.onNext(resultBean.getData());
                            emitter.onComplete();
                        } else if (resultBean.getCode() == 9999) {
                            // Code 9999 logs the user out and neither emits nor errors, so neither
                            // callback method runs for this request.
                            LogoutUtils.Logout(UserApp.getContext());
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                            // The error text passed on is the response's msg, also shown as the toast.
                            emitter.onError(new IOException(resultBean.getMsg()));
                            
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommLogger.d("网络连接失败:" + request.url().toString());
                        // Transport failures reach onError with the IOException's toString as the
                        // message.
                        emitter.onError(new IOException(e.toString()));
                    }
                });
                
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Throwable {
                        requestCallback.onSuccess(data.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Throwable {
                        // The message is logged and passed on as is, which for a failed request is
                        // the text built in requestFailure or the response's msg.
                        CommLogger.e(e.getMessage());
                        requestCallback.onError(e.getMessage());
                    }
                });
    }
    
    /**
     * onSuccess receives the response's data string, and onError receives a message text.
     */
    public interface RequestCallback {
        void onSuccess(String result);
        
        void onError(String error);
    }
}
