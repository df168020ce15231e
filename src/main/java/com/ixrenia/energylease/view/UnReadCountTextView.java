/*
 * Adds no behaviour to AppCompatTextView: its three constructors pass their arguments unchanged to
 * the matching superclass constructors, so the badge can be created in code, inflated from XML, or
 * inflated with a default style attribute.
 */
package com.ixrenia.energylease.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The unread-count badge of the main screen's tab bar.
 */
public class UnReadCountTextView extends AppCompatTextView {

    public UnReadCountTextView(Context context) {
        super(context);
    }

    public UnReadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnReadCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
