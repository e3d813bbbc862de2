/*
 * Plays a single video whose address comes from the launching intent, starting it automatically
 * from the beginning, and releases all playback when the screen pauses.
 */
package com.brilenex.xhsq.ui.home;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PlayVideoActivity extends BaseActivity {
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;

    public PlayVideoActivity() {
        super(R.layout.act_play_video);
    }

    @Override
    public void initViews() {
        iv_left.setImageResource(R.drawable.btn_title_back);
        tv_title.setText("视频");
        // The address arrives as the serializable extra "data"; if it is null or empty, nothing is
        // played and only a toast is shown.
        String url = (String) getIntent().getSerializableExtra("data");
        if (!TextUtils.isEmpty(url)) {
            // Saving progress 0 for this address makes playback start from the beginning instead
            // of from any stored position.
            JCUtils.saveProgress(this, url, 0);
            videoplayer.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            videoplayer.startButton.performClick(); // 让视频自动播放
        } else {
            showToast("文件已失效");
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releasing every player on pause stops playback whenever the activity leaves the
        // foreground or is closed.
        JCVideoPlayer.releaseAllVideos();
    }

}
