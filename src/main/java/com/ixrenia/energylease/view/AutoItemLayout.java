/*
 * Lays children out left to right and wraps them onto a new row when the next one would pass the
 * container's measured width. onMeasure and onLayout walk the visible children with the same width
 * test, so row breaks agree between the two passes. Each child is measured unconstrained through
 * getViewWidth and getViewHeight, which ignores its own layout width and height. The container
 * keeps the width from LinearLayout's measure and takes as its height the sum, over all rows, of
 * each row's tallest item including vertical margins.
 */
package com.ixrenia.energylease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AutoItemLayout extends LinearLayout {

    public AutoItemLayout(Context context) {
        this(context, null);
    }

    public AutoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Measures with UNSPECIFIED so the child reports its natural size. Each call re-measures the
     * child, and both passes call this several times per child.
     */
    private int getViewWidth(View view) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, widthMeasureSpec);
        return view.getMeasuredWidth();
    }

    /**
     * Same unconstrained measure as getViewWidth, returning the height instead.
     */
    private int getViewHeight(View view) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, widthMeasureSpec);
        return view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass fixes getMeasuredWidth, which then serves as the wrap limit in the
        // loop.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //整个容器的高度
        int selfLayoutHeight = 0;
        //当前行的宽度
        int lineMaxWidth = 0;
        //当前行的最大高度
        int lineMaxHeight = 0;

        int childCount = getChildCount();

        LinearLayout.LayoutParams layoutParams;

        //遍历所有的子view
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            // The cast requires LinearLayout.LayoutParams on every visible child.
            layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
            //累加当前行的宽度
            int childTotalWidth = lineMaxWidth + layoutParams.getMarginStart() + getViewWidth(childView) + layoutParams.getMarginEnd();
            // Example: width 300, current row 250 wide, child 60 wide with margins 5 and 5 gives
            // 320 > 300, so the child starts a new row. A child wider than the container still
            // gets its own row, since the empty row before it adds 0 height.
            if (childTotalWidth > getMeasuredWidth()) {
                //如果当前行的宽度累加当前view的宽度后大于父容器的宽度，则要换行显示了
                //累加当前行的高度
                selfLayoutHeight += lineMaxHeight;
                //累加换行view的宽度
                lineMaxWidth = layoutParams.getMarginStart() + getViewWidth(childView) + layoutParams.getMarginEnd();
                // The max with 0 simply resets the row height to this child's height.
                lineMaxHeight = Math.max(layoutParams.topMargin + getViewHeight(childView) + layoutParams.bottomMargin, 0);
            } else {
                //如果当前行的宽度不大于父容器的宽度
                //累加当前行的最大高度
                lineMaxHeight = Math.max(layoutParams.topMargin + getViewHeight(childView) + layoutParams.bottomMargin, lineMaxHeight);
                //累加当前行的总宽度
                lineMaxWidth += layoutParams.getMarginStart() + getViewWidth(childView) + layoutParams.getMarginEnd();
            }
        }

        // Adds the last row, which the loop never closes. With no visible children the height
        // stays 0.
        if (lineMaxHeight != 0) {
            selfLayoutHeight += lineMaxHeight;
        }

        //设置当前容器view的高度
        setMeasuredDimension(getMeasuredWidth(), selfLayoutHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's row logic to place children relative to this view. Padding is not
        // applied, and right and bottom edges use the size without the end or bottom margin.
        int lineMaxWidth = 0;
        int lineMaxHeight = 0;

        int lineStartY = 0;
        int lineStartX = 0;
        int childCount = getChildCount();
        LinearLayout.LayoutParams layoutParams;
        //遍历所有的子view进行布局设置
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            layoutParams = (LayoutParams) childView.getLayoutParams();

            //如果当前行的宽度累加当前view的宽度后大于父容器的宽度，则要换行显示
            int totalRight = lineMaxWidth + layoutParams.getMarginStart() + getViewWidth(childView) + layoutParams.getMarginEnd();
            if (totalRight > getMeasuredWidth()) {
                //累加高度
                lineStartY += lineMaxHeight;
                // lineStartX is only ever 0, so x positions come from lineMaxWidth alone.
                lineStartX = 0;

                // A wrapped child is placed at the row start, offset by its start and top margins.
                childView.layout(lineStartX + layoutParams.getMarginStart(), lineStartY + layoutParams.topMargin , lineStartX + layoutParams.getMarginStart() +  getViewWidth(childView), lineStartY+layoutParams.topMargin+getViewHeight(childView));

                //累加宽度
                lineMaxWidth = layoutParams.getMarginStart() + getViewWidth(childView) + layoutParams.getMarginEnd();
                lineMaxHeight = Math.max(layoutParams.topMargin + getViewHeight(childView) + layoutParams.bottomMargin, 0);
            } else {
                // On the same row, the left edge is the running row width plus this child's start
                // margin.
                childView.layout(lineStartX + lineMaxWidth + layoutParams.getMarginStart(), lineStartY + layoutParams.topMargin,
                        lineStartX + lineMaxWidth + layoutParams.getMarginStart() + getViewWidth(childView),
                        lineStartY + layoutParams.topMargin+getViewHeight(childView));

                //累加当前行的最大高度
                lineMaxHeight = Math.max(layoutParams.topMargin + getViewHeight(childView) + layoutParams.bottomMargin, lineMaxHeight);
                //累加当前行的宽度
                lineMaxWidth += layoutParams.getMarginStart() + getViewWidth(childView) + layoutParams.getMarginEnd();
            }
        }
    }
}
