/*
 * Image view that takes the width it is offered and derives its height from the drawable's aspect
 * ratio. Without a drawable it sizes like an ordinary ImageView.
 */
package com.ixrenia.energylease.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    /**
     *  继承ImageView、重写了onMeasure方法，让ImageView按所给宽度自适应高度
     */
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 and a 400x200 drawable give ceil(300*200/400) = 150, and any
            // fractional height rounds up. The drawable needs positive intrinsic sizes for a
            // sensible result.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());

            // The width is the spec's size whatever its mode, so an AT_MOST limit is taken in
            // full.
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
