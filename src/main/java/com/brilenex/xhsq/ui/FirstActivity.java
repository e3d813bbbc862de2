package com.brilenex.xhsq.ui;

import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

/**
 * Guide shown once, on the first launch; its button goes on to the main screen.
 */
public class FirstActivity extends BaseActivity {

    public FirstActivity() {
        super(R.layout.act_first);
    }

    /**
     * Nothing to set up. The enter button is the only action.
     */
    @Override
    protected void initViews() {
    }

    @OnClick(R.id.tv_enter)
    void enter() {
        startActivity(MainActivity.class);
        // Finished so back from the main screen does not return to the guide.
        finish();
    }
}
