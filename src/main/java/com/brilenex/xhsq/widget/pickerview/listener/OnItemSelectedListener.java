package com.brilenex.xhsq.widget.pickerview.listener;

/**
 * Told by a WheelView when a scroll the user started has come to rest on an item.
 */
public interface OnItemSelectedListener {

    /**
     * @param index position in the wheel's adapter of the item now in the middle
     */
    void onItemSelected(int index);
}
