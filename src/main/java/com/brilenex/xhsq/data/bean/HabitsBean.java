/*
 * An entry with an id, a text and an answer list of HabitsAnswerBean choices.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HabitsBean implements Serializable {

    private String id;
    private String text;
    private ArrayList<HabitsAnswerBean> answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Unlike AddressBean.getArealist, getAnswer returns null when no list was set, so callers
     * check before looping.
     */
    public ArrayList<HabitsAnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<HabitsAnswerBean> answer) {
        this.answer = answer;
    }

}
