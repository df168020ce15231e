/*
 * Draws one horizontal black dashed line across the middle of the view. All constructors go
 * through init, which builds the single Paint reused on every onDraw.
 */
package com.ixrenia.energylease.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DottedLineView extends View {
    private Paint mPaint;

    public DottedLineView(Context context) {
        super(context);
        init();
    }

    public DottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DottedLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK); // 设置颜色为黑色
        mPaint.setStyle(Paint.Style.STROKE); // 设置为描边
        mPaint.setStrokeWidth(2); // 设置线宽
        // The intervals {10, 10} mean a 10 px dash followed by a 10 px gap, starting at phase 0.
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0)); // 设置虚线效果
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getHeight() / 2 is integer division, so a view 5 px tall draws at y = 2. The 2 px stroke
        // is centred on that line and runs the full width.
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, mPaint); // 画一条水平虚线
    }
}
