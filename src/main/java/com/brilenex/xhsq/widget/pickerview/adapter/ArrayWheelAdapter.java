package com.brilenex.xhsq.widget.pickerview.adapter;

import java.util.List;

/**
 * Items of a WheelView, read straight from the given list. The list is kept, not copied, so
 * callers may clear and refill it and the wheel shows the new content.
 */
public class ArrayWheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        // A null list counts as empty, so the wheel draws no items and ignores touches.
        return items == null ? 0 : items.size();
    }

    /**
     * @return the item at index, or null when index is outside the list
     */
    public Object getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }
}
