// Stand-in for the WeChat SDK: no WeChat app exists, so a payment answers with the "com.brilenex.xhsq.wxpay" broadcast, errCode -2 (cancelled) unless a test sets another code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static final String PAY_RESULT_ACTION = "com.brilenex.xhsq.wxpay";
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    private static volatile int payErrCode = ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    /** Test hook: the errCode every later sendReq broadcasts, e.g. 0 for paid; -2 is the default. */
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
                Intent intent = new Intent(PAY_RESULT_ACTION);
                intent.setPackage(context.getPackageName());
                intent.putExtra("errCode", payErrCode);
                context.sendBroadcast(intent);
                return true;
            }
        };
    }
}
