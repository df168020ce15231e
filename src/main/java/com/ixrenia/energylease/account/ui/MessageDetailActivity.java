/*
 * Shows one notice passed in through the intent extra "message", with its title as plain text and
 * its content rendered from HTML with clickable links. The back control closes the screen.
 */
package com.ixrenia.energylease.account.ui;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenia.energylease.BaseActivity;
import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.R;
import com.ixrenia.energylease.bean.MessageListBean;
import com.ixrenia.energylease.utils.StatusBarUtil;

public class MessageDetailActivity extends BaseActivity {

    private LinearLayout backLl;
    private TextView titleTv, contentTv;
    private ClipboardManager myClipboard;
    private MessageListBean.MessageBean messageBean;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_messagedetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_messagedetail);
        titleTv = findViewById(R.id.tv_messagedetail_title);
        contentTv = findViewById(R.id.tv_messagedetail_content);

        // If the extra is missing, the title and content views keep whatever the layout gives
        // them.
        messageBean = (MessageListBean.MessageBean) getIntent().getSerializableExtra("message");
        if (messageBean != null) {
            titleTv.setText(messageBean.getNoticeTitle());
            // Html.fromHtml turns the notice markup into styled text, and LinkMovementMethod makes
            // the resulting link spans respond to taps.
            contentTv.setText(Html.fromHtml(messageBean.getNoticeContent()));
            contentTv.setAutoLinkMask(Linkify.ALL);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setmCurrentContext(this);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
