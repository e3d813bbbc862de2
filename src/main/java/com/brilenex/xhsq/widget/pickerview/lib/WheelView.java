package com.brilenex.xhsq.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of text items: the item in the middle is the current one, drawn dark between
 * two lines, the others grey above and below it. The user drags or flings it; when it comes to
 * rest on an item, the OnItemSelectedListener is told. Items are shown by their toString().
 * <p>
 * While a scroll the user started is under way, isStop() is false and, after setHide(true), the
 * wheel is also disabled. Neither is undone by the wheel itself: the callers do it from their
 * OnItemSelectedListener (setIsStop(true) / setEnabled(true)) and only accept a choice once it is
 * done, so a value is never read mid-scroll. A wheel given two others through setWv does not
 * start to move while either of them is disabled, so linked wheels (province, city, area) move one
 * at a time.
 */
public class WheelView extends View {

    /**
     * Rows shown at once when the height is not fixed by the layout.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final float ITEM_HEIGHT_DP = 36f;
    private static final float TEXT_SIZE_SP = 17f;
    private static final float DIVIDER_WIDTH_DP = 1f;
    private static final int COLOR_CENTER = 0xFF333333;
    private static final int COLOR_OUTER = 0xFFAAAAAA;
    private static final int COLOR_DIVIDER = 0xFFDDDDDD;
    /**
     * Length of the move onto the nearest item after a drag, in ms.
     */
    private static final int SNAP_DURATION = 200;

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;
    private int currentItem;
    /**
     * True at rest. startMoving sets it false; only setIsStop or stopScrolling set it true again.
     */
    private boolean isStop = true;
    private boolean hide;
    private WheelView wv1;
    private WheelView wv2;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private float textSize;
    /**
     * Offsets are divided by this, so it is kept at 1 px or more.
     */
    private int itemHeight;

    /**
     * Scroll position in px: item i is in the middle when offset == i * itemHeight. In cyclic mode
     * it may leave 0..(count - 1) * itemHeight while moving; it is brought back when the wheel
     * settles.
     */
    private int offset;
    /**
     * A scroll started by the user (drag, fling or the final snap) has not settled yet.
     */
    private boolean moving;
    /**
     * The current gesture ended in a fling, so the fling, not ACTION_UP, leads to the settle.
     */
    private boolean flinging;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs once per frame for flings and snaps alike until the scroller finishes.
            // settle() then fixes the item and tells the listener.
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
            }
            if (scroller.isFinished()) {
                settle();
            } else {
                postOnAnimation(this);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        if (itemHeight <= 0) {
            itemHeight = 1;
        }
        centerPaint.setColor(COLOR_CENTER);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(COLOR_OUTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(COLOR_DIVIDER);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DIVIDER_WIDTH_DP, getResources().getDisplayMetrics()));

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports the scroll and fling that follow only if onDown returns
                // true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startMoving();
                // distanceY is positive when the finger moves up, so the offset grows and later
                // items come to the middle.
                offset = clampOffset(offset + Math.round(distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startMoving();
                flinging = true;
                // Negated because an upward fling has a negative velocityY but must raise the
                // offset, as onScroll does.
                fling((int) -velocityY);
                return true;
            }
        });
        // Otherwise a finger held still would become a long press, and the detector would then
        // drop its moves.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        // A running scroll is stopped so the old offset is not applied to the new items.
        stopScrolling();
        this.adapter = adapter;
        int count = getItemsCount();
        // currentItem is capped to the new list. With an empty list it is kept as it is.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        offset = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * @param cyclic true to go round from the last item to the first and back
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // While moving, the offset is left alone; settle() wraps it later.
        if (!moving) {
            offset = currentItem * itemHeight;
        }
        invalidate();
    }

    /**
     * Shows the item at index in the middle at once, without telling the listener. An index
     * outside the adapter is brought to the nearest item (kept as is while the adapter is empty).
     */
    public void setCurrentItem(int index) {
        stopScrolling();
        int count = getItemsCount();
        if (index < 0) {
            index = 0;
        } else if (count > 0 && index >= count) {
            index = count - 1;
        }
        currentItem = index;
        offset = index * itemHeight;
        invalidate();
    }

    /**
     * @return the item the wheel last came to rest on or was set to
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * @return false from the moment the user starts moving the wheel until setIsStop(true)
     */
    public boolean isStop() {
        return isStop;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    /**
     * @param hide true to disable the wheel (setEnabled(false)) whenever the user starts moving it
     */
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * The two wheels moved together with this one: this wheel does not react to touches while
     * either of them is disabled.
     */
    public void setWv(WheelView wv1, WheelView wv2) {
        this.wv1 = wv1;
        this.wv2 = wv2;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String getItemText(int index) {
        Object item = adapter == null ? null : adapter.getItem(index);
        String text = item == null ? null : item.toString();
        return text == null ? "" : text;
    }

    private boolean otherWheelMoving() {
        // A wheel disabled for any other reason also blocks the linked wheels.
        return (wv1 != null && !wv1.isEnabled()) || (wv2 != null && !wv2.isEnabled());
    }

    private void startMoving() {
        // Guarded so only the first scroll event of a gesture changes the flags.
        if (!moving) {
            moving = true;
            isStop = false;
            if (hide) {
                setEnabled(false);
            }
        }
    }

    /**
     * Drops any running animation. A user scroll cut short this way counts as finished, since no
     * listener call will come for it.
     */
    private void stopScrolling() {
        scroller.forceFinished(true);
        removeCallbacks(scrollRunnable);
        if (moving) {
            moving = false;
            flinging = false;
            isStop = true;
            if (hide) {
                setEnabled(true);
            }
        }
    }

    private int clampOffset(int value) {
        if (cyclic) {
            return value;
        }
        // For example, 5 items of 108 px allow offsets from 0 to 432.
        int max = Math.max(0, getItemsCount() - 1) * itemHeight;
        return Math.max(0, Math.min(max, value));
    }

    /**
     * @return the offset of the item nearest to value
     */
    private int nearestItemOffset(int value) {
        // For example, 250 / 108 ≈ 2.31 gives item 2, at offset 216.
        int index = Math.round((float) value / itemHeight);
        if (!cyclic) {
            index = Math.max(0, Math.min(getItemsCount() - 1, index));
        }
        return index * itemHeight;
    }

    private void fling(int velocity) {
        int min;
        int max;
        if (cyclic) {
            // The bounds stay far from the int limits so sums with them do not overflow.
            min = Integer.MIN_VALUE / 2;
            max = Integer.MAX_VALUE / 2;
        } else {
            min = 0;
            max = Math.max(0, getItemsCount() - 1) * itemHeight;
        }
        // Pending frame callbacks are dropped so only one runnable drives the scroller.
        removeCallbacks(scrollRunnable);
        scroller.fling(0, offset, 0, velocity, 0, 0, min, max);
        // End the fling on an item instead of between two.
        scroller.setFinalY(nearestItemOffset(scroller.getFinalY()));
        postOnAnimation(scrollRunnable);
    }

    private void snap() {
        int target = nearestItemOffset(offset);
        removeCallbacks(scrollRunnable);
        // If the wheel is already on an item it settles at once, so the listener still hears of
        // this scroll.
        if (target == offset) {
            settle();
            return;
        }
        scroller.startScroll(0, offset, 0, target - offset, SNAP_DURATION);
        postOnAnimation(scrollRunnable);
    }

    /**
     * The wheel has come to rest after a user scroll: fix the current item and tell the listener.
     */
    private void settle() {
        int count = getItemsCount();
        int index = Math.round((float) offset / itemHeight);
        if (count == 0) {
            index = 0;
        } else if (cyclic) {
            // Wraps into range. With 12 items, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        offset = index * itemHeight;
        moving = false;
        flinging = false;
        invalidate();
        // Only user scrolls reach settle, so setCurrentItem never calls the listener. An empty
        // wheel tells no one.
        if (onItemSelectedListener != null && count > 0) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Returning false on DOWN means the view gets none of the gesture's later events.
            if (getItemsCount() == 0 || otherWheelMoving()) {
                return false;
            }
            // Reset so a flag left from an earlier gesture cannot skip the snap.
            flinging = false;
            // A touch catches the wheel where it is; the scroll still settles when it is let go.
            scroller.forceFinished(true);
            removeCallbacks(scrollRunnable);
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over a vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        // A fling settles through scrollRunnable, so only a drag needs the snap. A touch that
        // caught a running fling and lifts without moving still snaps, because moving stayed true.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && moving && !flinging) {
            snap();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            maxTextWidth = Math.max(maxTextWidth, centerPaint.measureText(getItemText(i)));
        }
        // The widest text plus one item height of side room. With no items this is just itemHeight
        // plus padding.
        int width = (int) maxTextWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        // For example, with WRAP_CONTENT, 7 rows of 36 dp give 252 dp.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // A quarter row is held back as margin before text has to shrink.
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - itemHeight / 4f;

        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // The item at or just above the middle, and how far it has moved up past the middle.
        int first = (int) Math.floor((float) offset / itemHeight);
        float past = offset - first * itemHeight;
        // Enough rows to cover half the height in each direction. The loop goes one row further
        // down because items are shifted up by past.
        int rows = getHeight() / itemHeight / 2 + 1;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Moves the baseline so the text is centred vertically on the row.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;

        for (int i = -rows; i <= rows + 1; i++) {
            int index = first + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenterY = centerY + i * itemHeight - past;
            // An item within half a row of the middle counts as the current one.
            Paint paint = Math.abs(itemCenterY - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            String text = getItemText(index);
            float textWidth = paint.measureText(text);
            if (available > 0 && textWidth > available) {
                // Shrink a text too wide for the column.
                paint.setTextSize(textSize * available / textWidth);
                canvas.drawText(text, centerX, itemCenterY - (paint.ascent() + paint.descent()) / 2f, paint);
                paint.setTextSize(textSize);
            } else {
                canvas.drawText(text, centerX, itemCenterY + baselineShift, paint);
            }
        }
    }
}
