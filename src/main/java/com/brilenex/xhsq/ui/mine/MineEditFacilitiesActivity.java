/*
 * Edits a row of on/off facility flags. It reads a comma-separated string of "1"/"0" from the
 * "data" extra and marks the facilities loaded from shared preferences under "key_facilities" by
 * index. The user can toggle rows, and the result goes back in the same format under "facility".
 * Position i in the string always matches entry i in the list.
 */
package com.brilenex.xhsq.ui.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.EditFacilitiesAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.FacilitiesBean;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import java.util.ArrayList;

public class MineEditFacilitiesActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private EditFacilitiesAdapter mAdapter_facilities;
    private ArrayList<FacilitiesBean> mList_facilities = new ArrayList<>();
    /**
     * Comma-separated flags, one per facility in list order: "1" means selected and any other
     * value means not selected.
     */
    private String facility;

    public MineEditFacilitiesActivity() {
        super(R.layout.act_titlte_list);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("生活设施");
        tvRight.setText("完成");

        facility = (String) getIntent().getSerializableExtra("data");

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Replaces the empty list created at the field, so the adapter must be built after this
        // line to show the loaded entries.
        mList_facilities = (ArrayList<FacilitiesBean>) SPUtil.getObjectFromShare(this, "key_facilities");
        mAdapter_facilities = new EditFacilitiesAdapter(mList_facilities);
        // A tap flips that row's flag and redraws only that row.
        mAdapter_facilities.setListener((v, position) -> {
            mList_facilities.get(position).setSelect(
                    !mList_facilities.get(position).isSelect()
            );

            mAdapter_facilities.notifyItemChanged(position);
        });
        rvList.setAdapter(mAdapter_facilities);

        // Each element sets the entry at the same index, so "1,0,1" selects entries 0 and 2 and
        // clears entry 1; entries beyond the string's length keep their stored flag.
        for (int i = 0; i < facility.split(",").length; i++) {
            String s = facility.split(",")[i];

            if("1".equals(s)) {
                mList_facilities.get(i).setSelect(true);
            } else {
                mList_facilities.get(i).setSelect(false);
            }
        }

        // One full redraw after all the flags are set.
        mAdapter_facilities.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void finishSetting() {
        // Rebuilt from scratch in list order; for example, selected, not selected, selected builds
        // "1,0,1," before the last comma is trimmed.
        facility = "";
        for (FacilitiesBean facilitiesBean : mList_facilities) {
            if (facilitiesBean.isSelect()) {
                facility = facility + "1,";
            } else {
                facility = facility + "0,";
            }
        }
        // Drop the trailing comma
        if (!TextUtils.isEmpty(facility)) {
            facility = facility.substring(0, facility.length() - 1);
        }

        Intent intent = new Intent();
        intent.putExtra("facility", facility);
        // The result is returned under "facility", not under the "data" key it came in on.
        setResult(RESULT_OK, intent);
        finish();
    }
}
