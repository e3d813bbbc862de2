/*
 * Measures the visible children row by row, wrapping when the next one would pass the inner width,
 * and then places them with the same wrapping test so the rows match the measured size. The
 * spacing is converted once at construction. The layout-params overrides make sure every child
 * carries MarginLayoutParams, which both passes cast to.
 */
package com.brilenex.xhsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * (the hobby/interest tags of SelectHobbyActivity). Children keep their own measured size; a
 * fixed gap separates neighbours and lines, since the tag views are inflated without a parent and
 * so lose any layout margins of their XML.
 */
public class BamAutoLineList extends ViewGroup {

    /**
     * Gap between two children on a line and between two lines, in dp.
     */
    private static final float SPACING_DP = 8f;

    /**
     * Spacing in whole pixels, set by init; the int cast drops the fraction, so 8dp at density 1.5
     * gives 12.
     */
    private int spacing;

    public BamAutoLineList(Context context) {
        super(context);
        init();
    }

    public BamAutoLineList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child fits on a single line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        boolean lineStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // With 0 used width and height, each child may take the full size less this view's
            // padding and the child's own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineStarted check keeps a child wider than the row from leaving an empty line
            // before it; that child then sits alone on its line. Example: inner width 300, spacing
            // 16, children 100 wide: the line grows to 100, then 216, then 332 > 300, so the third
            // child starts a new line.
            if (lineStarted && lineWidth + spacing + childWidth > maxLineWidth) {
                // Next line
                usedWidth = Math.max(usedWidth, lineWidth);
                // The finished line's height plus one gap joins the total.
                usedHeight += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineStarted ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineStarted = true;
        }
        // The last line adds no trailing gap; with no visible child the size is just the padding.
        if (lineStarted) {
            usedWidth = Math.max(usedWidth, lineWidth);
            usedHeight += lineHeight;
        }

        // resolveSize keeps an EXACTLY size and caps the wanted size at an AT_MOST limit.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Right edge in this view's own coordinates. At the measured width every line counted in
        // onMeasure still fits here, and every break made there is also made here.
        int maxRight = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineStarted && x + spacing + childWidth > maxRight) {
                x = left;
                y += lineHeight + spacing;
                lineHeight = 0;
                lineStarted = false;
            }
            if (lineStarted) {
                x += spacing;
            }
            int childLeft = x + lp.leftMargin;
            int childTop = y + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            x += childWidth;
            // Children are top-aligned; a line is as tall as its tallest child plus that child's
            // margins.
            lineHeight = Math.max(lineHeight, childHeight);
            lineStarted = true;
        }
    }

    /**
     * addView passes any params that checkLayoutParams rejects through
     * generateLayoutParams(LayoutParams), so every child ends up with MarginLayoutParams.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
