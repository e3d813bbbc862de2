/*
 * Builds the shared NetApi client and the header maps every NetApi call takes. getNetApi lazily
 * creates one Retrofit proxy from NetRepository's OkHttp client, converter and call adapter, with
 * the base URL from the xhsq.server system property or a built-in default. The three
 * getBaseHeaders overloads fill the same app and device fields, a token, paging values, a fresh
 * noncestr and millisecond timestamp, the service and action names, and a sign that createSign
 * derives from those values plus the app code.
 */
package com.brilenex.xhsq.data.net;

import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brivabex.pbengineertool.model.net.NetRepository;
import com.brivabex.pbengineertool.utils.DeviceUtil;
import com.brivabex.pbengineertool.utils.MD5Util;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Retrofit;

public class AppRepository {

    private static NetApi netApi;

    /**
     * Built on the first call and reused afterwards; the system property is read only at that
     * moment, so changing it later does not affect the existing client.
     */
    public static NetApi getNetApi() {
        if (netApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(NetRepository.initOkHttpClient().build())
                    .baseUrl(System.getProperty("xhsq.server", "http://203.0.113.10:8081/sharebapi/http/accessPortal/accessPortal.action/"))
                    .addConverterFactory(NetRepository.initConverter())
                    .addCallAdapterFactory(NetRepository.initCallAdapter())
                    .build();

            netApi = retrofit.create(NetApi.class);
        }
        return netApi;
    }

    /**
     * Default variant: the token comes from the stored user, and paging is fixed at page 1, size
     * 10. Each call makes a new map with its own noncestr, timestamp and sign.
     */
    public static HashMap<String, String> getBaseHeaders(String service, String action) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appcode", "Shareb");
        param.put("appversion", DeviceUtil.getVersion(BaseApplication.getInstance()));
        param.put("languagetype", "zh-cn");
        param.put("devicetype", "android");
        param.put("devicemodel", "phone");
        param.put("sys", DeviceUtil.getPhoneModel());
        param.put("sysversion", DeviceUtil.getSysVersion());
        param.put("deviceidentifier", DeviceUtil.getIMEIS(BaseApplication.getInstance()));
        // With no stored user, the token key is left out entirely rather than sent empty.
        if (null != UserInfoManager.getInstance().getNowUser())
            param.put("token", UserInfoManager.getInstance().getNowUser().getToken());
        param.put("page", "1");
        param.put("pagesize", "10");
        // noncestr and timestamp are kept in locals because the same values must go into both the
        // map and the sign; generating them again for createSign would make the sign disagree with
        // the headers sent.
        String noncestr = MD5Util.getRandomForLen(6);
        param.put("noncestr", noncestr);
        String timestamp = "" + System.currentTimeMillis();
        param.put("timestamp", timestamp);
        param.put("service", service);
        param.put("action", action);
        param.put("sign", createSign(noncestr, timestamp, "Shareb", service, action));
        return param;
    }

    public static HashMap<String, String> getBaseHeaders(String service, String action, String token) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appcode", "Shareb");
        param.put("appversion", DeviceUtil.getVersion(BaseApplication.getInstance()));
        param.put("languagetype", "zh-cn");
        param.put("devicetype", "android");
        param.put("devicemodel", "phone");
        param.put("sys", DeviceUtil.getPhoneModel());
        param.put("sysversion", DeviceUtil.getSysVersion());
        param.put("deviceidentifier", DeviceUtil.getIMEIS(BaseApplication.getInstance()));
        param.put("token", token);
        param.put("page", "1");
        param.put("pagesize", "10");
        String noncestr = MD5Util.getRandomForLen(6);
        param.put("noncestr", noncestr);
        String timestamp = "" + System.currentTimeMillis();
        param.put("timestamp", timestamp);
        param.put("service", service);
        param.put("action", action);
        param.put("sign", createSign(noncestr, timestamp, "Shareb", service, action));
        return param;
    }

    /**
     * Like the default variant, but page and pagesize come from the arguments: page 3 and pageSize
     * 20 send "3" and "20". Neither is part of the sign.
     */
    public static HashMap<String, String> getBaseHeaders(String service, String action, int page, int pageSize) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appcode", "Shareb");
        param.put("appversion", DeviceUtil.getVersion(BaseApplication.getInstance()));
        param.put("languagetype", "zh-cn");
        param.put("devicetype", "android");
        param.put("devicemodel", "phone");
        param.put("sys", DeviceUtil.getPhoneModel());
        param.put("sysversion", DeviceUtil.getSysVersion());
        param.put("deviceidentifier", DeviceUtil.getIMEIS(BaseApplication.getInstance()));
        if (null != UserInfoManager.getInstance().getNowUser())
            param.put("token", UserInfoManager.getInstance().getNowUser().getToken());
        param.put("page", "" + page);
        param.put("pagesize", "" + pageSize);
        String noncestr = MD5Util.getRandomForLen(6);
        param.put("noncestr", noncestr);
        String timestamp = "" + System.currentTimeMillis();
        param.put("timestamp", timestamp);
        param.put("service", service);
        param.put("action", action);
        param.put("sign", createSign(noncestr, timestamp, "Shareb", service, action));
        return param;
    }

    // 签名：参数按字典序排序后拼接，再取 MD5
    private static String createSign(String noncestr, String timestamp, String appcode, String service, String action) {
        // Example: noncestr k3m9qz, timestamp 123, service user and action login sort by
        // String.compareTo (digits, then uppercase, then lowercase) into 123, Shareb, k3m9qz,
        // login, user, so the MD5 input is 123Sharebk3m9qzloginuser. Only these five values are
        // signed, and swapping service and action gives the same sign.
        String[] str = {noncestr, timestamp, appcode, service, action};
        Arrays.sort(str);
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < str.length; i++) {
            content.append(str[i]);
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return MD5Util.getMD5String(content.toString().getBytes());
    }

}
