/*
 * Shows the web page named by the intent's "data" extra in an in-app view. The header follows the
 * page's own title, and the back button closes the screen.
 */
package com.brilenex.xhsq.ui.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.widget.AdWebView;

public class WebActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_h5)
    AdWebView wvH5;

    private String url;

    public WebActivity() {
        super(R.layout.act_title_webview);
    }

    @Override
    protected void initViews() {
        url = (String) getIntent().getSerializableExtra("data");
        ivLeft.setImageResource(R.drawable.btn_title_back);

        /** 设置网页标题 **/
        wvH5.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Runs each time the page reports a title, so the header changes as the user
                // navigates to other pages inside the view.
                tvTitle.setText(title);
            }
        });
        wvH5.loadUrl(url);
    }

    @OnClick(R.id.iv_left)
    void back(){
        finish();
    }
}
