/*
 * Shows one agreement's HTML in a web view with a back button in the title bar. The "data" extra
 * picks the title and the protocol id passed to ProtocolBill.protocolInfo, and the returned
 * content is loaded into the web view when it arrives.
 */
package com.brilenex.xhsq.ui.mine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.ProtocolBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.widget.AdWebView;

import io.reactivex.annotations.NonNull;

public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_h5)
    AdWebView wvH5;

    private String type;

    public ProtocolActivity() {
        super(R.layout.act_title_webview);
    }

    @Override
    protected void initViews() {
        // The extra is read as a String; a value other than "1", "2" or "3" leaves the title unset
        // and loads nothing.
        type = (String) getIntent().getSerializableExtra("data");
        ivLeft.setImageResource(R.drawable.btn_title_back);
        // The cast requires the web view's parent to be a LinearLayout; the margins add dim40 on
        // the left and right only.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wvH5.getLayoutParams();
        lp.setMargins((int) getResources().getDimension(R.dimen.dim40), 0, (int) getResources().getDimension(R.dimen.dim40), 0);
        wvH5.setLayoutParams(lp);

        // Requested ids by type: "1" requests protocol "2", "2" requests protocol "1", and "3"
        // requests protocol "2" as well.
        if ("1".equals(type)) {//退款
            tvTitle.setText("退款协议");
            ProtocolBill.getInstance().protocolInfo("2").subscribe(new NetObserver<ProtocolBean>() {
                @Override
                public void onNext(@NonNull ProtocolBean protocolBean) {
                    // loadData takes the content as HTML and reads the charset from the MIME type
                    // because the encoding argument is null.
                    wvH5.loadData(protocolBean.getContent(), "text/html; charset=UTF-8", null);
                }
            });
        } else if ("2".equals(type)) {//协议
            tvTitle.setText("用户协议");
            ProtocolBill.getInstance().protocolInfo("1").subscribe(new NetObserver<ProtocolBean>() {
                @Override
                public void onNext(@NonNull ProtocolBean protocolBean) {
                    wvH5.loadData(protocolBean.getContent(), "text/html; charset=UTF-8", null);
                }
            });
        } else if ("3".equals(type)) {//充值
            tvTitle.setText("充值协议");
            ProtocolBill.getInstance().protocolInfo("2").subscribe(new NetObserver<ProtocolBean>() {
                @Override
                public void onNext(@NonNull ProtocolBean protocolBean) {
                    wvH5.loadData(protocolBean.getContent(), "text/html; charset=UTF-8", null);
                }
            });
        }
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }
}
