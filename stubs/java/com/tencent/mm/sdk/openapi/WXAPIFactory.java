// Stand-in for the WeChat SDK: no WeChat app exists, so a payment is answered as WeChat answers it, by
// starting the app's <package>.wxapi.WXPayEntryActivity with errCode -2 (cancelled) unless a test sets
// another code.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    /** The extra that carries the answer's errCode to the entry activity. */
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static volatile int payErrCode = ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    /** Test hook: the errCode every later sendReq answers with, e.g. 0 for paid; -2 is the default. */
    public static void setPayErrCodeForTest(int errCode) {
        payErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                String app = context.getPackageName();
                Intent intent = new Intent().setComponent(new ComponentName(app, app + ".wxapi.WXPayEntryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, payErrCode);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
