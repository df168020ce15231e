package com.ixrenia.energylease.Loadingdialog;

import android.app.Dialog;
import android.content.Context;

import com.ixrenia.energylease.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "loading" dialog shown while a request runs. Each context has one, shared by its callers;
 * without a context there is none. The map holds neither, so a closed screen is freed.
 */
public class LoadingDialog extends Dialog {

    private static final Map<Context, WeakReference<LoadingDialog>> dialogs = new WeakHashMap<>();

    private LoadingDialog(Context context) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog getInstance(Context context) {
        if (context == null) {
            return null;
        }
        WeakReference<LoadingDialog> held = dialogs.get(context);
        LoadingDialog dialog = held == null ? null : held.get();
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            dialogs.put(context, new WeakReference<>(dialog));
        }
        return dialog;
    }
}
