/*
 * Holds app-wide static settings. In initData it fills them from string resources, sets up logging
 * and utilities, and picks the test or official API. onCreate only logs, so the statics keep their
 * defaults until initData runs.
 */
package com.ixrenia.energylease;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.UrlContainer;

public class ModelApp extends Application {

    public static boolean isDebug = true;
    public static boolean isShowLog = true;
    public static boolean isUMengDebugMode;
    public static Context context;
    public static String appEnName = "Model";

    @Override
    public void onCreate() {
        super.onCreate();
        CommLogger.d("ModelApp App init");
    }

    /**
     * 初始化类库
     */
    public void initData() {
        context = getApplicationContext();
        // Boolean.valueOf gives true only for the text "true" in any letter case; any other
        // resource value makes the flag false.
        isDebug = Boolean.valueOf(context.getResources().getString(R.string.app_is_debug));
        isShowLog = Boolean.valueOf(context.getResources().getString(R.string.app_is_show_log));
        appEnName = getString(R.string.app_name);
        Log.d(appEnName, "isDebug:" + isDebug + " isShowLog:" + isShowLog);

        // Both domains are stored before the debug flag below selects the test or official API.
        UrlContainer.OFFICIAL_CDB_DOMAIN = context.getResources().getString(R.string.official_domain);
        UrlContainer.TEST_CDB_DOMAIN = context.getResources().getString(R.string.test_domain);

        // The logger is named and set up before its visibility is applied.
        CommLogger.initLogger(appEnName);
        CommUtils.initUitls(context);
        CommLogger.setShowLog(isShowLog);

        if (isDebug) {
            UrlContainer.setTestApi();
        } else {
            UrlContainer.setOfficialApi();
        }
        String processName = getCurProcessName(context);
        getPackageName().equals(processName);

    }

    /**
     * 获取当前进程名
     */
    private String getCurProcessName(Context context) {

        // Finds this process's entry by pid among the running processes; returns null when none
        // matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
