package com.ixrenia.energylease.Loadingdialog;

import android.app.Dialog;
import android.content.Context;

import com.ixrenia.energylease.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "loading" dialog shown while a request runs. Each context has one, shared by its callers.
 */
public class LoadingDialog extends Dialog {

    private static final Map<Context, LoadingDialog> dialogs = new WeakHashMap<>();

    private LoadingDialog(Context context) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog getInstance(Context context) {
        LoadingDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            dialogs.put(context, dialog);
        }
        return dialog;
    }
}
