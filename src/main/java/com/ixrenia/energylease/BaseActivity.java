package com.ixrenia.energylease;

import android.content.Context;

/**
 * Base of the app's screens. Each screen registers itself as the current context when it resumes.
 */
public class BaseActivity extends NoMsgBaseActivity {

    public static Context mCurrentContext;

    public void setmCurrentContext(Context context) {
        mCurrentContext = context;
    }
}
