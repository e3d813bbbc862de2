/*
 * Declares the image loading contract that callers use without touching the backing library. It
 * loads from the network, a resource id, assets or a local file into an ImageView, and clears the
 * memory or disk cache. Options carries the placeholder and error drawable ids. The overloads with
 * an int decide pick the image shape as GlideLoader reads it.
 */
package com.brivabex.pbengineertool.utils.Imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.brivabex.pbengineertool.R;

public interface ILoader {

    class Options {
        /**
         * Marks a drawable as unset; GlideLoader sets a placeholder or error image only when the
         * id differs from this.
         */
        public static final int RES_NONE = -1;
        //加载中图片
        public int loadingResId = RES_NONE;
        //加载出错图片
        public int loadErrorResId = RES_NONE;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }

        /**
         * The same default image serves for loading and error; GlideLoader uses this when it gets
         * null options.
         */
        public static Options defaultOptions() {
            return new Options(R.drawable.im_default_load_image, R.drawable.im_default_load_image);
        }
    }

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 加载网络图片
     */
    void loadNet(ImageView target, String url, Options options);

    /**
     * 加载网络图片
     */
    void loadNet(ImageView target, String url, Options options, int decide);

    /**
     * 加载资源文件
     */
    void loadResource(ImageView target, int res, Options options);

    /**
     * 加载资源文件
     */
    void loadResource(ImageView target, int res, Options options, int decide);

    /**
     * 加载assets文件
     */
    void loadAssets(ImageView target, String assets, Options options);

    /**
     * 加载本地文件
     */
    void loadLocal(ImageView target, String file, Options options);

    /**
     * 加载本地文件
     */
    void loadLocal(ImageView target, String file, Options options, int decide);

    /**
     * 清空内存缓存
     */
    void clearMemoryCache(Context context);

    /**
     * 清空磁盘缓存
     */
    void clearDiskCache(Context context);

}
