/*
 * Lists the facilities flagged in a comma-separated string passed as the "data" extra. Each flag
 * position maps to the same index in the full facility list cached under "key_facilities". Entries
 * flagged "1" are collected into mList_facilities and shown through CheckFacilitiesAdapter.
 */
package com.brilenex.xhsq.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.CheckFacilitiesAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.FacilitiesBean;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import java.util.ArrayList;

public class MineCheckFacilitiesActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private String facility;
    private ArrayList<FacilitiesBean> mList_facilities = new ArrayList<>();
    private CheckFacilitiesAdapter mAdapter_facilities;

    public MineCheckFacilitiesActivity() {
        super(R.layout.act_titlte_list);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("生活设施");

        rvList.setLayoutManager(new LinearLayoutManager(this));

        facility = (String) getIntent().getSerializableExtra("data");

        //整理存缓存中的设施列表
        ArrayList<FacilitiesBean> list = (ArrayList<FacilitiesBean>) SPUtil.getObjectFromShare(this, "key_facilities");
        // With the flags "1,0,1" and a cached list [A, B, C], A and C are shown, and any flag
        // other than "1" skips its entry. The cached list needs an entry at every index flagged
        // "1". The string is split again on each check and each read.
        for (int i = 0; i < facility.split(",").length; i++) {
            String s = facility.split(",")[i];
            if ("1".equals(s)) {
                mList_facilities.add(list.get(i));
            }
        }
        mAdapter_facilities = new CheckFacilitiesAdapter(mList_facilities);
        rvList.setAdapter(mAdapter_facilities);
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }
}
