package com.brivabex.pbengineertool.utils.Imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Center-crops the image to the target size and rounds its corners with a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final int dp;
    private final float radius;

    /**
     * The Context is used only for the display density.
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        this.dp = dp;
        // The radius is converted to pixels once: 4 dp on a density 3.0 screen gives 12 px.
        this.radius = dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // ARGB_8888 keeps the transparent corners.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        // Scale so the image covers the whole target, then centre it: the same crop as centerCrop,
        // so the rounded corners stay visible.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        // Example: a 200x100 image into 100x100 gives scale max(0.5, 1.0) = 1.0 and a shift of -50
        // in x.
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f,
                (outHeight - toTransform.getHeight() * scale) / 2f);
        // CLAMP would repeat edge pixels where the image falls short of the target. The max scale
        // above makes sure it never does.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        new Canvas(result).drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so each radius is cached separately.
        return getClass().getName() + dp;
    }
}
