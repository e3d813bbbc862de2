/*
 * Shows a menu of four story entries, where tapping an entry opens StoryActivity with a number
 * from 1 to 4 and the back icon closes the screen. The layout goes to the base constructor, and
 * initViews fills the views bound by the field annotations.
 */
package com.brilenex.xhsq.ui.home.story;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

/**
 * The type Home story activity.
 *
 */
public class HomeStoryActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_story_1)
    LinearLayout llStory1;
    @BindView(R.id.ll_story_2)
    LinearLayout llStory2;
    @BindView(R.id.ll_story_3)
    LinearLayout llStory3;
    @BindView(R.id.ll_story_4)
    LinearLayout llStory4;

    /**
     * Instantiates a new Home story activity.
     */
    public HomeStoryActivity() {
        super(R.layout.act_home_story);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("小盒故事");
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    /**
     * To story 1.
     */
    @OnClick(R.id.ll_story_1)
    void toStory1() {
        // Each entry passes a different number. StoryActivity's switch only handles 1 through 4,
        // so a new entry needs a matching case there.
        startActivity(StoryActivity.class, 1);
    }

    /**
     * To story 2.
     */
    @OnClick(R.id.ll_story_2)
    void toStory2() {
        startActivity(StoryActivity.class, 2);
    }

    /**
     * To story 3.
     */
    @OnClick(R.id.ll_story_3)
    void toStory3() {
        startActivity(StoryActivity.class, 3);
    }

    /**
     * To story 4.
     */
    @OnClick(R.id.ll_story_4)
    void toStory5() {
        // This method is bound to ll_story_4, so the fourth entry opens the fourth story.
        startActivity(StoryActivity.class, 4);
    }
}
