package com.brilenex.xhsq.ui;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

/**
 * Opened by a chat notification tapped while nobody is logged in: goes to the main screen.
 */
public class BlankActivity extends BaseActivity {

    public BlankActivity() {
        super(R.layout.act_blank);
    }

    @Override
    protected void initViews() {
        // Draws nothing. It finishes at once so back from the main screen does not land here.
        startActivity(MainActivity.class);
        finish();
    }
}
