package com.brilenex.xhsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the app's H5 pages (agreements, banner links, Zhima authorisation): JavaScript and
 * DOM storage are on, and links open inside this view instead of an outside browser. Callers may
 * still replace the WebViewClient with their own, as ZhiMaActivity does.
 */
public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
        // Both constructors must call init(), or a view inflated from XML would lack these
        // settings.
        init();
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage gives pages localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // Used only for pages that declare no encoding of their own.
        settings.setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps navigation in this view.
        setWebViewClient(new WebViewClient());
    }
}
