/*
 * Shows the web page named in the "data" extra inside an AdWebView and closes itself once the flow
 * reaches the authorize address. The page title fills the title bar. A navigation to that address
 * while the view has no history ends the screen without a result, while a page that finishes
 * loading at that address shows a success toast and returns RESULT_OK. Back steps through web
 * history before it closes the screen.
 */
package com.brilenex.xhsq.ui.mine;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.widget.AdWebView;

public class ZhiMaActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.wv_h5)
    AdWebView wvH5;

    private String url;

    public ZhiMaActivity() {
        super(R.layout.act_title_webview);
    }

    @Override
    protected void initViews() {
        url = (String) getIntent().getSerializableExtra("data");
        vDivider.setVisibility(View.GONE);
        ivLeft.setImageResource(R.drawable.btn_title_back);
        wvH5.loadUrl(url);
        wvH5.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
        wvH5.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // indexOf is a substring test, so any URL containing the authorize address
                // matches, query strings included.
                if (-1 != url.indexOf("http://oa.provider.example:8081/sharebapi/http/zhima/authorize") && !wvH5.canGoBack()) {
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (-1 != url.indexOf("http://oa.provider.example:8081/sharebapi/http/zhima/authorize")) {
                    showToast("授权成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.iv_left)
    void back() {
        if (wvH5.canGoBack()) {
            wvH5.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
