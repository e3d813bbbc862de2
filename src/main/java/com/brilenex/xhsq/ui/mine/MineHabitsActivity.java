package com.brilenex.xhsq.ui.mine;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.SelectHabitesListAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.HabitsAnswerBean;
import com.brilenex.xhsq.data.bean.HabitsBean;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view of the six habit questions with the user's answers selected. The "data" extra is
 * a Map with habit1..habit6 (answer ids "question-answer", e.g. "3-2", may be null) and, when
 * another user's profile is shown, habit1_is..habit6_is: "1" marks a question answered the same way
 * as the viewer, whose title is then highlighted.
 */
public class MineHabitsActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.elv_habits)
    ExpandableListView elvHabits;

    /**
     * Same green as the matching hobbies in RoomerDetailActivity.
     */
    private static final int COLOR_SAME = Color.parseColor("#62b693");

    private SelectHabitesListAdapter mAdapter_habits;
    private ArrayList<HabitsBean> mList_habits = new ArrayList<>();
    private Map<String, String> map;

    public MineHabitsActivity() {
        super(R.layout.act_mine_habits);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("生活习惯");
        // Nothing to confirm on a read-only screen.
        tvRight.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);

        // Without the extra the map is empty, so every question shows unanswered and untinted.
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        if (map == null) {
            map = new HashMap<>();
        }

        // A fresh copy from shared preferences, so the selections made here are never saved.
        ArrayList<HabitsBean> list = (ArrayList<HabitsBean>) SPUtil.getObjectFromShare(this, "key_habits");
        if (list != null) {
            mList_habits.addAll(list);
        }

        mAdapter_habits = new SelectHabitesListAdapter(this, mList_habits) {
            // Set once from the first row and shared by all rows of this adapter.
            private ColorStateList defaultColor;

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
                TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
                // The layout's own colour is taken from the first row, before any row is tinted.
                if (defaultColor == null) {
                    defaultColor = tv_question.getTextColors();
                }
                // groupPosition 0 reads "habit1_is" and 5 reads "habit6_is". A missing key or any
                // value but "1" counts as not matching.
                if ("1".equals(map.get("habit" + (groupPosition + 1) + "_is"))) {
                    tv_question.setTextColor(COLOR_SAME);
                } else {
                    tv_question.setTextColor(defaultColor);
                }
                return view;
            }
        };
        elvHabits.setAdapter(mAdapter_habits);
        // No expand arrow, since the groups cannot be collapsed.
        elvHabits.setGroupIndicator(null);
        // Groups stay expanded and answers cannot be changed.
        elvHabits.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        elvHabits.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> true);

        // Question i reads "habit" + (i + 1). The loop follows the stored list, so questions
        // beyond the sixth find no answer.
        for (int i = 0; i < mList_habits.size(); i++) {
            selectHabits(i, map.get("habit" + (i + 1)));
            // Expanded here because the group click listener blocks expanding by touch.
            elvHabits.expandGroup(i);
        }

        // Redraws with the selections set above.
        mAdapter_habits.notifyDataSetChanged();
    }

    /**
     * Ids have the form "<question number>-<answer number>", both starting at 1; e.g. "3-2" at
     * position 2 selects answer index 1. Any earlier selection of the question is cleared first;
     * empty, unparsable or out-of-range ids select nothing.
     */
    private void selectHabits(int position, String id) {
        // A question without answers has nothing to clear or select.
        if (mList_habits.get(position).getAnswer() == null) {
            return;
        }
        for (HabitsAnswerBean habitsAnswerBean : mList_habits.get(position).getAnswer()) {
            habitsAnswerBean.setSelect(false);
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            // Only this question's own prefix is removed, so "4-2" at position 2 stays unparsable
            // and selects nothing.
            int answer = Integer.parseInt(id.replace(position + 1 + "-", "")) - 1;
            if (answer >= 0 && answer < mList_habits.get(position).getAnswer().size()) {
                mList_habits.get(position).getAnswer().get(answer).setSelect(true);
            }
        } catch (NumberFormatException e) {
            // A bad id is only logged, and the question stays unselected.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }
}
