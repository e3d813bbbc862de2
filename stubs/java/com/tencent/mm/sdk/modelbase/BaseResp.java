// Stand-in for the WeChat SDK: the answer WeChat hands back to the app; errCode 0 is success, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
