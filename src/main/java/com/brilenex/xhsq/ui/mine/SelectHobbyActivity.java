/*
 * Lets the user pick at most three hobby or interest tags and returns them as one comma-joined
 * string. Two tag lists are read from shared storage and drawn as chips, while mList_selected
 * holds the picks and is redrawn into the top row by loadSelected after each change. A chip click
 * flips both the bean's select flag and the view's selected state, so a bean and its chip stay in
 * step. Picks passed in through the "data" extra are replayed as clicks, custom tags come back
 * from AddNewHobbyActivity, and save hands the joined text back to the caller.
 */
package com.brilenex.xhsq.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.HobbyInterestBean;
import com.brilenex.xhsq.widget.BamAutoLineList;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import java.util.ArrayList;

public class SelectHobbyActivity extends BaseActivity {

    /**
     * 选中的
     */
    private ArrayList<HobbyInterestBean> mList_selected = new ArrayList<>();
    /**
     * 爱好
     */
    private ArrayList<HobbyInterestBean> mList_hobby = new ArrayList<>();
    /**
     * 兴趣
     */
    private ArrayList<HobbyInterestBean> mList_interest = new ArrayList<>();

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.ll_hobby_selected)
    BamAutoLineList llHobbySelected;
    @BindView(R.id.ll_hobby)
    BamAutoLineList llHobby;
    @BindView(R.id.ll_interest)
    BamAutoLineList llInterest;
    @BindView(R.id.rl_custom_add)
    RelativeLayout rlCustomAdd;

    public SelectHobbyActivity() {
        super(R.layout.act_mine_select_hobby);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("选择兴趣爱好");
        tvRight.setText("保存");
        // The stored lists are loaded and drawn before the incoming picks are matched, because the
        // matching below searches the drawn chips by their text.
        mList_hobby = (ArrayList<HobbyInterestBean>) SPUtil.getObjectFromShare(this, "key_hobby");
        loadHobby();
        mList_interest = (ArrayList<HobbyInterestBean>) SPUtil.getObjectFromShare(this, "key_interest");
        loadInterest();
        // The "data" extra holds earlier picks as a comma-separated string; for example "a,b"
        // yields "a" and "b", and each is checked against the hobby chips first, then the interest
        // chips.
        String data = (String) getIntent().getSerializableExtra("data");
        if (!TextUtils.isEmpty(data)) {
            String[] hobby = data.split(",");
            for (String hob : hobby) {
                boolean have = false;
                for (int i = 0; i < llHobby.getChildCount(); i++) {
                    View view = llHobby.getChildAt(i);
                    TextView tv_hobby_text = view.findViewById(R.id.tv_hobby_text);
                    if (hob.equals(tv_hobby_text.getText().toString())) {
                        LinearLayout ll_hobby_back = view.findViewById(R.id.ll_hobby_back);
                        // Replaying a click runs the chip's own listener, so the bean, the chip
                        // and mList_selected change together and the three-item limit is applied.
                        ll_hobby_back.performClick();
                        have = true;
                        break;
                    }
                }
                if (!have) {
                    for (int i = 0; i < llInterest.getChildCount(); i++) {
                        View view = llInterest.getChildAt(i);
                        TextView tv_hobby_text = view.findViewById(R.id.tv_hobby_text);
                        if (hob.equals(tv_hobby_text.getText().toString())) {
                            LinearLayout ll_hobby_back = view.findViewById(R.id.ll_hobby_back);
                            ll_hobby_back.performClick();
                            have = true;
                            break;
                        }
                    }
                    // Text found in neither list is treated as a custom tag, and a new bean
                    // already marked selected goes straight into mList_selected.
                    if (!have) {
                        HobbyInterestBean hobbyInterestBean = new HobbyInterestBean();
                        hobbyInterestBean.setText(hob);
                        hobbyInterestBean.setSelect(true);
                        // indexOf compares through the bean's equals, so whether a repeated entry
                        // such as "a,a" is caught depends on how that equality is defined.
                        if (mList_selected.indexOf(hobbyInterestBean) == -1) {
                            mList_selected.add(hobbyInterestBean);
                            loadSelected();
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the hobby row with one chip per bean in list order, so child index i matches list
     * index i, which the click handler in loadSelected relies on.
     */
    private void loadHobby() {
        // 先清除已加载的View
        llHobby.removeAllViews();
        // 然后再循环添加
        for (HobbyInterestBean hobbyInterestBean : mList_hobby) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_hobby, null);
            LinearLayout ll_hobby_back = view.findViewById(R.id.ll_hobby_back);
            TextView tv_hobby_text = view.findViewById(R.id.tv_hobby_text);
            // 更新选择状态
            ll_hobby_back.setSelected(hobbyInterestBean.isSelect());
            tv_hobby_text.setText(hobbyInterestBean.getText());
            ll_hobby_back.setOnClickListener(v -> {
                if (hobbyInterestBean.isSelect()) {
                    // 不管是添加点击还是删除点击
                    // 只要点击了对应的对象就需要进行删除操作
                    // 如果list_selected不包含该对象，则删除操作不就不会有删掉的这一步操作
                    // 此时不会有任何影响
                    if (mList_selected.indexOf(hobbyInterestBean) != -1) {
                        mList_selected.remove(hobbyInterestBean);
                    }
                    loadSelected();
                    // 当前是选择状态，所以需要将当前的选择状态修改为未选择状态
                    hobbyInterestBean.setSelect(!hobbyInterestBean.isSelect());
                    ll_hobby_back.setSelected(!ll_hobby_back.isSelected());
                } else {
                    // The cap counts every pick, custom ones included: with two picks the add goes
                    // through and makes three, while with three the toast shows and nothing
                    // changes.
                    if (mList_selected.size() < 3) {
                        mList_selected.add(hobbyInterestBean);
                        loadSelected();
                        hobbyInterestBean.setSelect(!hobbyInterestBean.isSelect());
                        ll_hobby_back.setSelected(!ll_hobby_back.isSelected());
                    } else {
                        showToast("只能选择最多三项兴趣爱好");
                    }
                }
            });
            // 最后将控件添加进入
            llHobby.addView(view);
        }
    }

    /**
     * Works like loadHobby but for the interest row; both rows add to the one mList_selected, so
     * they share the same three-item cap.
     */
    private void loadInterest() {
        llInterest.removeAllViews();
        for (HobbyInterestBean hobbyInterestBean : mList_interest) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_hobby, null);
            LinearLayout ll_hobby_back = view.findViewById(R.id.ll_hobby_back);
            TextView tv_hobby_text = view.findViewById(R.id.tv_hobby_text);
            ll_hobby_back.setSelected(hobbyInterestBean.isSelect());
            tv_hobby_text.setText(hobbyInterestBean.getText());
            ll_hobby_back.setOnClickListener(v -> {
                if (hobbyInterestBean.isSelect()) {
                    if (mList_selected.indexOf(hobbyInterestBean) != -1) {
                        mList_selected.remove(hobbyInterestBean);
                    }
                    loadSelected();
                    hobbyInterestBean.setSelect(!hobbyInterestBean.isSelect());
                    ll_hobby_back.setSelected(!ll_hobby_back.isSelected());
                } else {
                    if (mList_selected.size() < 3) {
                        mList_selected.add(hobbyInterestBean);
                        loadSelected();
                        hobbyInterestBean.setSelect(!hobbyInterestBean.isSelect());
                        ll_hobby_back.setSelected(!ll_hobby_back.isSelected());
                    } else {
                        showToast("只能选择最多三项兴趣爱好");
                    }
                }
            });
            llInterest.addView(view);
        }
    }

    /**
     * 加载选择的爱好兴趣列表
     */
    private void loadSelected() {
        // 这里要先清空
        llHobbySelected.removeAllViews();
        // 然后再添加
        for (HobbyInterestBean hobbyInterestBean : mList_selected) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_hobby, null);
            LinearLayout ll_hobby_back = view.findViewById(R.id.ll_hobby_back);
            TextView tv_hobby_text = view.findViewById(R.id.tv_hobby_text);
            // Every chip in this row is drawn selected, on both its background and its text.
            ll_hobby_back.setSelected(true);
            tv_hobby_text.setSelected(true);
            tv_hobby_text.setText(hobbyInterestBean.getText());
            // Tapping a chip in this row unpicks it, clearing the matching chip in the hobby or
            // interest row at the index the bean has in that list.
            ll_hobby_back.setOnClickListener(v -> {
                // 设置兴趣爱好列表的状态
                if (mList_hobby.indexOf(hobbyInterestBean) != -1) {
                    HobbyInterestBean hob = mList_hobby.get(mList_hobby.indexOf(hobbyInterestBean));
                    hob.setSelect(false);
                    llHobby.getChildAt(mList_hobby.indexOf(hobbyInterestBean))
                            .setSelected(false);
                }
                // 设置兴趣列表的状态
                if (mList_interest.indexOf(hobbyInterestBean) != -1) {
                    HobbyInterestBean inter = mList_interest
                            .get(mList_interest.indexOf(hobbyInterestBean));
                    inter.setSelect(false);
                    llInterest.getChildAt(mList_interest.indexOf(hobbyInterestBean))
                            .setSelected(false);
                }
                // 然后再从已选择的列表中删除数据与数据源
                llHobbySelected.removeViewAt(mList_selected.indexOf(hobbyInterestBean));
                mList_selected.remove(hobbyInterestBean);
            });
            llHobbySelected.addView(view);
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void save() {
        // Joins the picks with commas and drops the trailing one, so picks "a" and "b" give "a,b,"
        // and then "a,b"; with no picks the string stays empty and the substring step is skipped.
        String hobby = "";
        for (HobbyInterestBean hobbyInterestBean : mList_selected) {
            hobby = hobby + hobbyInterestBean.getText() + ",";
        }
        if (!TextUtils.isEmpty(hobby)) {
            hobby = hobby.substring(0, hobby.length() - 1);
        }
        Intent intent = new Intent();
        intent.putExtra("hobby", hobby);
        // The joined text goes back to the caller under the "hobby" key together with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.rl_custom_add)
    void addCustomHobby() {
        // The limit is checked before the add screen opens, and that screen is started with
        // request code 1.
        if (mList_selected.size() < 3) {
            startActivityForResult(AddNewHobbyActivity.class, "", 1);
        } else {
            showToast("只能选择最多三项兴趣爱好");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to request code 1 is handled; the new tag arrives under the
        // "hobby" key and is added as a selected custom pick unless an equal bean is already
        // there.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String text = data.getStringExtra("hobby");
            HobbyInterestBean hobbyInterestBean = new HobbyInterestBean();
            hobbyInterestBean.setText(text);
            hobbyInterestBean.setSelect(true);
            if (mList_selected.indexOf(hobbyInterestBean) == -1) {
                mList_selected.add(hobbyInterestBean);
                loadSelected();
            }
        }
    }
}
