/*
 * Configures Glide for the whole app: decoded images prefer RGB_565, and the disk cache is a
 * size-capped LRU cache in an app-named folder on external storage.
 */
package com.brivabex.pbengineertool.utils.Imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.brivabex.pbengineertool.R;

import java.io.File;

/**
 * 定义Glide配置缓存
 */
public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);//设置图片为565格式
        // The folder is the external storage root, then the app_name string, then
        // image/GlideCache, so a rename of app_name moves the cache.
        String downloadDirectoryPath = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name) + "/image/GlideCache";
        // 100 * 1000 * 1000 is 100,000,000 bytes, about 95 MiB; beyond that the least recently
        // used entries are evicted.
        int cacheSize = 100 * 1000 * 1000;
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
