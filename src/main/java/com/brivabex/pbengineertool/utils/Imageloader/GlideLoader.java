/*
 * Implements the image loader contract on Glide. Each public load method builds a Glide request
 * from its source, using the target view's context, and passes it to one private load routine with
 * a shape code. Asset and local sources become file URIs first, and overloads without a shape code
 * pass 0. The routine adds the placeholder and error drawables from Options, picks a transform by
 * shape code, and starts the load into the view.
 */
package com.brivabex.pbengineertool.utils.Imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideLoader implements ILoader {
    /**
     * Nothing to set up, since Glide initializes itself on first use.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void loadNet(ImageView target, String url, Options options) {
        load(getRequestManager(target.getContext()).load(url), target, options, 0);
    }

    @Override
    public void loadNet(ImageView target, String url, Options options, int decide) {
        load(getRequestManager(target.getContext()).load(url), target, options, decide);
    }

    @Override
    public void loadResource(ImageView target, int res, Options options) {
        load(getRequestManager(target.getContext()).load(res), target, options, 0);
    }

    @Override
    public void loadResource(ImageView target, int res, Options options, int decide) {
        load(getRequestManager(target.getContext()).load(res), target, options, decide);
    }

    @Override
    public void loadAssets(ImageView target, String assets, Options options) {
        // Glide reads this URI from the APK's assets folder, so assets is a relative path such as
        // "img/a.png".
        load(getRequestManager(target.getContext()).load("file:///android_asset/" + assets), target, options, 0);
    }

    @Override
    public void loadLocal(ImageView target, String file, Options options) {
        load(getRequestManager(target.getContext()).load("file://" + file), target, options, 0);
    }

    @Override
    public void loadLocal(ImageView target, String file, Options options, int decide) {
        load(getRequestManager(target.getContext()).load("file://" + file), target, options, decide);
    }

    @Override
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    private RequestManager getRequestManager(Context context) {
        // An Activity context ties the request to that Activity's lifecycle, so loads pause and
        // stop with it; any other context uses Glide.with(Context).
        return context instanceof Activity ? Glide.with((Activity) context) : Glide.with(context);
    }

    // decide: 0 不变形，1000 圆形，其他值为圆角半径
    private void load(DrawableTypeRequest drawableTypeRequest, ImageView target, Options options, int decide) {
        // Null options fall back to the default image for both the loading and the error state.
        if (options == null) {
            options = Options.defaultOptions();
        }
        // RES_NONE skips the call, so no placeholder or error drawable is set for that state.
        if (options.loadingResId != Options.RES_NONE) {
            drawableTypeRequest.placeholder(options.loadingResId);
        }

        if (options.loadErrorResId != Options.RES_NONE) {
            drawableTypeRequest.error(options.loadErrorResId);
        }

        // Traced: decide 0 loads as is, decide 1000 crops to a circle, and decide 12 rounds the
        // corners with radius 12. RESULT caches the transformed output, and dontAnimate shows it
        // without a fade.
        if (decide == 0) {
            drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(target);
        } else {
            if (decide == 1000) {
                drawableTypeRequest.transform(new GlideCircleTransform(target.getContext())).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(target);
            } else {
                drawableTypeRequest.transform(new GlideRoundTransform(target.getContext(), decide)).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(target);
            }
        }
    }
}
