/*
 * Shows one modal update prompt per call and adds no other state. The single shared instance
 * builds an AlertDialog on the given activity, with the title and button labels read through the
 * given context and the new version number in the message. The positive button passes the
 * version's url to CommUtils.openBrowser, which starts an ACTION_VIEW intent from that same
 * context.
 */
package com.ixrenia.energylease.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrenia.energylease.R;
import com.ixrenia.energylease.bean.VersionBean;
import com.ixrenia.energylease.utils.CommUtils;

/**
 * Offers a newer app version: a dialog naming it whose update button opens its download url.
 */
public class UpdateManager {

    /**
     * Created eagerly when the class loads; it has no fields, so sharing it between callers shares
     * no state.
     */
    private static final UpdateManager updateManager = new UpdateManager();

    public static UpdateManager getUpdateManager() {
        return updateManager;
    }

    /**
     * The activity only hosts the dialog; context supplies the strings and also starts the
     * browser.
     */
    public void showUpdateDialog(final VersionBean versionBean, final Context context, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.update_text1))
                .setMessage(context.getString(R.string.version) + " " + versionBean.getVersion())
                .setNegativeButton(context.getString(R.string.update_text3), null)
                .setPositiveButton(context.getString(R.string.update_text2),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // versionBean and context are read only when the button is
                                // pressed, which is why both parameters are final.
                                CommUtils.openBrowser(versionBean.getUrl(), context);
                            }
                        })
                .show();
    }
}
