/*
 * Feeds an ExpandableListView with habit questions as groups and their answers as children, each
 * HabitsBean holding its question text and answer list. Group and child views are recycled through
 * tagged holder objects, so every bind must reset all view state from the data. The adapter only
 * reads each answer's isSelect flag to show the selected state; changing a choice means updating
 * the bean elsewhere and asking the list to redraw.
 */
package com.brilenex.xhsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.HabitsAnswerBean;
import com.brilenex.xhsq.data.bean.HabitsBean;

import java.util.ArrayList;

public class SelectHabitesListAdapter extends BaseExpandableListAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Not copied; changes to this list show up after the list view is told to refresh. A null list
     * reports zero groups.
     */
    protected ArrayList<HabitsBean> mList;

    public SelectHabitesListAdapter(Context context, ArrayList<HabitsBean> list) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An answer list of null counts as zero children, so a question without answers shows no
        // child rows.
        return mList.get(groupPosition).getAnswer() == null ? 0 : mList.get(groupPosition).getAnswer().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getAnswer().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewGroupHolder holder = null;
        // A null convertView means no recycled view is available, so a new one is inflated and its
        // holder stored as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new ViewGroupHolder();
            convertView = mInflater.inflate(R.layout.item_elv_habits_question, null);
            holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);

            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }

        holder.tv_question.setText(mList.get(groupPosition).getText());
        return convertView;
    }

    private class ViewGroupHolder {
        TextView tv_question;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChildHolder holder = null;
        if (convertView == null) {
            holder = new ViewChildHolder();
            convertView = mInflater.inflate(R.layout.item_elv_habits_answer, null);
            holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
            holder.rl_click = (RelativeLayout) convertView.findViewById(R.id.rl_click);

            holder.v_divider = convertView.findViewById(R.id.v_divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewChildHolder) convertView.getTag();
        }

        holder.tv_answer.setText(mList.get(groupPosition).getAnswer().get(childPosition).getText());

        // Selected state comes from the answer bean on every bind, so a recycled row never keeps a
        // previous answer's selection.
        holder.rl_click.setSelected(mList.get(groupPosition).getAnswer().get(childPosition).isSelect());

        // Both branches are needed because a recycled view may arrive with the divider hidden or
        // shown; the last answer of each group has no divider under it.
        if (isLastChild) {
            holder.v_divider.setVisibility(View.GONE);
        } else {
            holder.v_divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewChildHolder {
        TextView tv_answer;
        RelativeLayout rl_click;

        View v_divider;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on any answer row be delivered as child clicks.
        return true;
    }
}
