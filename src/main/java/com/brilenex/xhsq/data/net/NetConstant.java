/*
 * Holds the app's network constants as static final strings: three sets of base addresses (DEBUG_,
 * unprefixed and ONLINE_), each with HTTP, HTTPS, image, file and share entries, plus an app code
 * and a group of Chinese user-facing error texts for parse, communication, timeout, connection,
 * request, failure, unknown and server errors. Nothing here is computed, so any choice among the
 * three address sets is made by the code that reads these fields.
 */
package com.brilenex.xhsq.data.net;

/**
 * Every member is a compile-time constant, so javac inlines it into callers; changing one needs a
 * recompile of each class that reads it.
 */
public class NetConstant {

    /**
     * HTTP 请求头
     */
    public static final String DEBUG_HTTP_HEAD_URL = "http://dev.api.example:8081/sharebapi/http/accessPortal/accessPortal.action/";

    /**
     * HTTPS 请求头
     */
    public static final String DEBUG_HTTPS_HEAD_URL = "";

    /**
     * IMAGE 路径
     */
    public static final String DEBUG_IMAGE_HEAD_URL = "";

    /**
     * File 路径
     */
    public static final String DEBUG_FILE_HEAD_URL = "";

    /**
     * SHARE 路径
     */
    public static final String DEBUG_SHARE_URL = "";

    /**
     * HTTP 请求头
     */
    public static final String HTTP_HEAD_URL = "http://203.0.113.10:8081/sharebapi/http/accessPortal/accessPortal.action/";

    /**
     * HTTPS 请求头
     */
    public static final String HTTPS_HEAD_URL = "";

    /**
     * IMAGE 路径
     */
    public static final String IMAGE_HEAD_URL = "";

    /**
     * File 路径
     */
    public static final String FILE_HEAD_URL = "";

    /**
     * SHARE 路径
     */
    public static final String SHARE_URL = "";

    /**
     * HTTP 请求头
     */
    public static final String ONLINE_HTTP_HEAD_URL = "http://203.0.113.10:8081/sharebapi/http/accessPortal/accessPortal.action/";

    /**
     * HTTPS 请求头
     */
    public static final String ONLINE_HTTPS_HEAD_URL = "";

    /**
     * IMAGE 路径
     */
    public static final String ONLINE_IMAGE_HEAD_URL = "";

    /**
     * File 路径
     */
    public static final String ONLINE_FILE_HEAD_URL = "";

    /**
     * SHARE 路径
     */
    public static final String ONLINE_SHARE_URL = "";

    /**
     * APP 编码
     */
    public static final String APPCODE = "Shareb";

    /**
     * 数据解析错误
     */
    public static final String errParse = "数据解析错误";

    /**
     * 网络通信错误
     */
    public static final String errCommon = "网络通信错误";

    /**
     * 网络连接超时
     */
    public static final String errTimeOutException = "网络连接超时";

    /**
     * 网络连接异常
     */
    public static final String errConnectException = "网络连接异常";

    /**
     * 网络请求错误
     */
    public static final String errRequest = "网络请求错误";

    /**
     * 网络请求失败
     */
    public static final String errFail = "网络请求失败";

    /**
     * 未知错误
     */
    public static final String errUnknown = "未知错误";

    /**
     * 服务器错误
     */
    public static final String errServer = "服务器错误";


}
