/*
 * Lists the members passed in the "data" extra and returns the one tapped. initViews copies the
 * extra into mList_member, which the adapter displays. onItemClick reads the same list by
 * position, returns that member under "data" with RESULT_OK and closes, and back closes without a
 * result.
 */
package com.brilenex.xhsq.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.SelectMemberAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.MemberBean;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;

public class MemberActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.iv_left)ImageView ivLeft;
    @BindView(R.id.tv_title)TextView tvTitle;
    @BindView(R.id.v_divider)View vDivider;
    @BindView(R.id.rv_list)RecyclerView rvList;

    /**
     * The adapter and onItemClick share this one list, so an adapter position indexes it directly.
     */
    private ArrayList<MemberBean> mList_member = new ArrayList<>();
    private SelectMemberAdapter mAdapter_member;

    public MemberActivity() {
        super(R.layout.act_titlte_list);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("会员选择");
        vDivider.setVisibility(View.GONE);
        rvList.setBackgroundColor(Color.parseColor("#ffffff"));

        ArrayList<MemberBean> temp = (ArrayList<MemberBean>) getIntent().getSerializableExtra("data");
        // A missing or empty extra leaves the list empty, so nothing can be picked.
        if (temp != null && temp.size() > 0) {
            mList_member.addAll(temp);
        }

        mAdapter_member = new SelectMemberAdapter(mList_member);
        mAdapter_member.setOnItemClickListener(this);
        rvList.setAdapter(mAdapter_member);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick(R.id.iv_left)
    void back(){
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter was built on mList_member, so this position indexes the same list.
        MemberBean memberBean = mList_member.get(position);
        Intent intent = new Intent();
        intent.putExtra("data",memberBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
