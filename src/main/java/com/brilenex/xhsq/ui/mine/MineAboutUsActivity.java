/*
 * Shows the about-us layout with a back button and the divider hidden, and back only finishes the
 * activity.
 */
package com.brilenex.xhsq.ui.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

public class MineAboutUsActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.v_divider)
    View vDivider;

    public MineAboutUsActivity() {
        super(R.layout.act_about_us);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        vDivider.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_left)
    void back(){
        finish();
    }
}
