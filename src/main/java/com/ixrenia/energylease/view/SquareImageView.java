/*
 * Image view that always measures as a square whose side is the larger of the exact width or
 * height it is given. The drawable's own size is never consulted.
 */
package com.ixrenia.energylease.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class SquareImageView extends AppCompatImageView {
 
    public SquareImageView(Context context) {
        this(context, null);
    }
 
    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    /**
     * 我们这里把它设置为宽高相等来达到一个正方形的效果。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY spec counts, and AT_MOST or UNSPECIFIED contributes 0. Example: an exact
        // width of 120 with a wrap_content height gives 120 by 120; if neither spec is exact, the
        // view measures 0 by 0.
        int widthSize = MeasureSpec.getMode(widthMeasureSpec) ==
                MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0;
 
        int heightSize = MeasureSpec.getMode(heightMeasureSpec) ==
                MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0;
        int finalSize = Math.max(widthSize, heightSize);
        setMeasuredDimension(finalSize, finalSize);
    }
 
}
