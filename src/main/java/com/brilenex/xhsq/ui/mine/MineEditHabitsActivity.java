/*
 * Lets the user choose one answer for each of six habit questions. The questions come from shared
 * preferences under "key_habits" and are shown in an ExpandableListView with every group expanded
 * and collapsing blocked. The incoming "data" map supplies the current answer ids under "habit1"
 * to "habit6", and selectHabits turns each id into an answer index. A child tap leaves exactly
 * that answer selected in its group. On confirm, checkConfirm reads the selected ids back, and
 * they are returned under the same keys.
 */
package com.brilenex.xhsq.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import java.util.Map;

public class MineEditHabitsActivity extends BaseActivity {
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

    private SelectHabitesListAdapter mAdapter_habits;
    private ArrayList<HabitsBean> mList_habits = new ArrayList<>();

    public MineEditHabitsActivity() {
        super(R.layout.act_mine_edit_habits);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("编辑生活习惯");
        tvRight.setText("确定");

        vDivider.setVisibility(View.GONE);

        // Must be loaded before the adapter and the expand loop, because both read it.
        mList_habits = (ArrayList<HabitsBean>) SPUtil.getObjectFromShare(this, "key_habits");
        mAdapter_habits = new SelectHabitesListAdapter(this, mList_habits);
        elvHabits.setAdapter(mAdapter_habits);
        elvHabits.setGroupIndicator(null);
        // Returning true consumes group clicks, so a tap on a header never collapses it.
        elvHabits.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return true;
        });
        // Clearing every answer in the group first keeps at most one selection per question;
        // returning false leaves the click unconsumed.
        elvHabits.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            for (HabitsAnswerBean habitsAnswerBean : mList_habits.get(groupPosition).getAnswer()) {
                habitsAnswerBean.setSelect(false);
            }

            mList_habits.get(groupPosition).getAnswer().get(childPosition).setSelect(true);

            mAdapter_habits.notifyDataSetChanged();
            return false;
        });
        // Every group is expanded so that all answers are visible without tapping headers.
        for (int i = 0; i < mList_habits.size(); i++) {
            elvHabits.expandGroup(i);
        }

        Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("data");

        // Groups 0 to 5 are paired with keys habit1 to habit6; a missing or empty value skips that
        // group and leaves its stored selection as it is.
        selectHabits(0, map.get("habit1"));
        selectHabits(1, map.get("habit2"));
        selectHabits(2, map.get("habit3"));
        selectHabits(3, map.get("habit4"));
        selectHabits(4, map.get("habit5"));
        selectHabits(5, map.get("habit6"));

        mAdapter_habits.notifyDataSetChanged();
    }

    /**
     * The id is read as a group number, a dash and a one-based answer number. For position 2 and
     * id "3-4", "3-" is removed, leaving 4, which gives index 3. Text that does not parse after
     * the removal is logged and skipped.
     */
    private void selectHabits(int position, String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                int answer = (Integer.parseInt(id.replace(position + 1 + "-", "")) - 1);

                mList_habits.get(position).getAnswer().get(answer).setSelect(true);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_left})
    void back() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void confirm() {
        if (checkConfirm()) {
            Intent intent = new Intent();
            intent.putExtra("habit1", habit1);
            intent.putExtra("habit2", habit2);
            intent.putExtra("habit3", habit3);
            intent.putExtra("habit4", habit4);
            intent.putExtra("habit5", habit5);
            intent.putExtra("habit6", habit6);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Selected answer id for each question, set by checkConfirm; a group with nothing selected
     * keeps the earlier value, which is null on the first call.
     */
    private String habit1, habit2, habit3, habit4, habit5, habit6;

    /**
     * Each loop keeps the id of the selected answer in its group, and if several are marked, the
     * last one wins; the method returns true in every case.
     */
    private boolean checkConfirm() {
        for (HabitsAnswerBean habitsAnswerBean : mList_habits.get(0).getAnswer()) {
            if (habitsAnswerBean.isSelect()) {
                habit1 = habitsAnswerBean.getId();
            }
        }
        for (HabitsAnswerBean habitsAnswerBean : mList_habits.get(1).getAnswer()) {
            if (habitsAnswerBean.isSelect()) {
                habit2 = habitsAnswerBean.getId();
            }
        }
        for (HabitsAnswerBean habitsAnswerBean : mList_habits.get(2).getAnswer()) {
            if (habitsAnswerBean.isSelect()) {
                habit3 = habitsAnswerBean.getId();
            }
        }
        for (HabitsAnswerBean habitsAnswerBean : mList_habits.get(3).getAnswer()) {
            if (habitsAnswerBean.isSelect()) {
                habit4 = habitsAnswerBean.getId();
            }
        }
        for (HabitsAnswerBean habitsAnswerBean : mList_habits.get(4).getAnswer()) {
            if (habitsAnswerBean.isSelect()) {
                habit5 = habitsAnswerBean.getId();
            }
        }
        for (HabitsAnswerBean habitsAnswerBean : mList_habits.get(5).getAnswer()) {
            if (habitsAnswerBean.isSelect()) {
                habit6 = habitsAnswerBean.getId();
            }
        }

        return true;
    }
}
