/*
 * Fixed app settings: a test-mode flag and storage directory paths, all under a ShareBed folder at
 * the external storage root. The paths are built once, when the interface's constants are first
 * initialized.
 */
package com.brilenex.xhsq.config;

import android.os.Environment;

import java.io.File;

/**
 * Every directory constant except DIR_IMG ends with '/', so a file name can be appended directly;
 * DIR_IMG needs a separator added first.
 */
public interface ProjectConfig {
    /**
     * 测试模式
     */
    boolean TEST_MODE = false;

    /**
     * 应用根目录
     */
    String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "ShareBed";

    /**
     * 缓存文件
     */
    String DIR_CACHE = APP_PATH + File.separator + "cache/";


    /**
     * 更新文件
     */
    String DIR_UPDATE = APP_PATH + File.separator + "update/";

    /**
     * 图片文件
     */
    String DIR_IMG = APP_PATH + File.separator + "image";

    /**
     * 视频文件
     */
    String DIR_VIDEO = APP_PATH + File.separator + "video/";

    /**
     * 音频文件
     */
    String DIR_AUDIO = APP_PATH + File.separator + "audio/";


    /**
     * 日志文件
     */
    String LOGCAT_DIR = APP_PATH + File.separator + "Log/";

    /**
     * 崩溃文件
     */
    String CRASH_DIR = APP_PATH + File.separator + "crash/";

}
