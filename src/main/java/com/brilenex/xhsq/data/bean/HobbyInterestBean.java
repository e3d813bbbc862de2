/*
 * A text label with a select flag. Equality and hashing use only text, so a selected bean and an
 * unselected bean with the same text are equal, and contains or remove on a list matches either
 * one.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class HobbyInterestBean implements Serializable {

    private String text;
    private boolean select;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HobbyInterestBean that = (HobbyInterestBean) o;
        // Two beans with null text are equal, and hashCode gives 0 for them.
        return text != null ? text.equals(that.text) : that.text == null;
    }

    @Override
    public int hashCode() {
        return text != null ? text.hashCode() : 0;
    }

}
