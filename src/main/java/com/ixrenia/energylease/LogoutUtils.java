/*
 * Logs the user out by blanking the saved token and leaseaddress preferences, then starting
 * MainActivity from the given context.
 */
package com.ixrenia.energylease;

import android.content.Context;
import android.content.Intent;

import com.ixrenia.energylease.utils.CommUtils;

/**
 * 统一用户退出登录操作
 *
 */

public class LogoutUtils {
    public static void Logout(Context context){
        CommUtils.savePreference("token", "");
        CommUtils.savePreference("leaseaddress","");
        context.startActivity(new Intent(context, MainActivity.class));

    }
}
