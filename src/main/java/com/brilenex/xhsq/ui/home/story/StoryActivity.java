/*
 * Displays one of four stories, chosen by an integer read from the launching intent's "data"
 * extra. The switch sets the picture, title and body from the matching drawable and string
 * resources. Any other number leaves those three views as the layout defines them.
 */
package com.brilenex.xhsq.ui.home.story;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

/**
 * The type Story activity.
 *
 */
public class StoryActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_story)
    ImageView ivStory;
    @BindView(R.id.tv_story_title)
    TextView tvStoryTitle;
    @BindView(R.id.tv_story)
    TextView tvStory;

    /**
     * The default of 1 is replaced in initViews by the intent value before the switch reads it.
     */
    private int type = 1;

    /**
     * Instantiates a new Story activity.
     */
    public StoryActivity() {
        super(R.layout.act_story);
    }

    @Override
    protected void initViews() {
        // The extra is read as a Serializable, cast to Integer and unboxed into type.
        type = (Integer) getIntent().getSerializableExtra("data");
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("小盒故事");
        // Example: type 3 selects ic_story_3, ui_story_title_3 and ui_story_3, while type 5 falls
        // to default and changes nothing.
        switch (type) {
            case 1:
                ivStory.setImageResource(R.drawable.ic_story_1);
                tvStoryTitle.setText(R.string.ui_story_title_1);
                tvStory.setText(R.string.ui_story_1);
                break;
            case 2:
                ivStory.setImageResource(R.drawable.ic_story_2);
                tvStoryTitle.setText(R.string.ui_story_title_2);
                tvStory.setText(R.string.ui_story_2);
                break;
            case 3:
                ivStory.setImageResource(R.drawable.ic_story_3);
                tvStoryTitle.setText(R.string.ui_story_title_3);
                tvStory.setText(R.string.ui_story_3);
                break;
            case 4:
                ivStory.setImageResource(R.drawable.ic_story_4);
                tvStoryTitle.setText(R.string.ui_story_title_4);
                tvStory.setText(R.string.ui_story_4);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }
}
