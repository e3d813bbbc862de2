package com.brilenex.xhsq.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brivabex.pbengineertool.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Avatar picking and image upload.
 * <p>
 * Picking: takePhotoCrop / selectFromAlbumCrop start the camera or the gallery; the hosting
 * activity forwards its onActivityResult (RESULT_OK only) to {@link #onActivityResult}, which starts
 * the square crop and, once the cropped file exists, calls {@link SelectImageListener#selectPic()};
 * the file is then at {@link #getFileName()}. Without any crop activity on the device the picked
 * picture is used uncropped. The request codes are 1001..1003, so the activities' own codes (1..5)
 * do not collide.
 * <p>
 * Upload: /getuploadurl is asked for a URL for the object key from getKey, then put() sends the raw
 * file to that URL with HTTP PUT.
 */
public class TakePhotoUtil {

    public static final int REQUEST_TAKE_PHOTO = 1001;
    public static final int REQUEST_SELECT_ALBUM = 1002;
    public static final int REQUEST_CROP = 1003;

    /**
     * Must match the FileProvider declared in the manifest.
     */
    public static final String AUTHORITY = "com.brilenex.xhsq.fileprovider";

    /**
     * Width and height of the cropped avatar in pixels.
     */
    private static final int CROP_SIZE = 480;

    /**
     * Result of the last pick (cropped file, or the uncropped one in the fallback).
     */
    private static String fileName;
    /**
     * File the camera writes into.
     */
    private static String cameraPath;
    /**
     * File the crop activity writes into.
     */
    private static String cropPath;

    /**
     * Created lazily by getClient and reused for every upload.
     */
    private static OkHttpClient client;

    /**
     * Told once a picture is ready at getFileName().
     */
    public interface SelectImageListener {
        void selectPic();
    }

    /**
     * Absolute path of the last picked (and cropped) picture, or null before any pick.
     */
    public static String getFileName() {
        return fileName;
    }

    /**
     * Opens the camera, which writes the photo into a new file of this app; the crop follows in
     * onActivityResult.
     */
    public static void takePhotoCrop(Activity activity) {
        File file = newImageFile(activity, "camera_");
        // Kept in a static because the result Intent need not say where the photo went. If the
        // process was restarted meanwhile, it is null and the result is dropped.
        cameraPath = file.getAbsolutePath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.toastShow(activity, "未找到相机", Toast.LENGTH_SHORT);
        } catch (RuntimeException e) {
            // e.g. a file:// Uri refused by the system when the FileProvider is missing
            e.printStackTrace();
            ToastUtil.toastShow(activity, "无法打开相机", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the gallery to pick one picture; the crop follows in onActivityResult.
     */
    public static void selectFromAlbumCrop(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Only pictures are offered, and the result Intent carries the picked content Uri.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_SELECT_ALBUM);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.toastShow(activity, "未找到相册", Toast.LENGTH_SHORT);
        }
    }

    /**
     * To be called from the activity's onActivityResult. Request codes other than the three of
     * this class, and results other than RESULT_OK, are ignored.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                        SelectImageListener listener) {
        // A cancelled pick leaves getFileName() at the previous result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: {
                if (cameraPath == null) {
                    return;
                }
                File photo = new File(cameraPath);
                if (!isFilled(photo)) {
                    // Some cameras ignore EXTRA_OUTPUT and only return a thumbnail
                    saveBitmapExtra(data, photo);
                }
                if (isFilled(photo)) {
                    // The file goes along so that, without a crop activity, it is used as is
                    // instead of being copied.
                    crop(activity, getUri(activity, photo), photo, listener);
                } else {
                    ToastUtil.toastShow(activity, "拍照失败", Toast.LENGTH_SHORT);
                }
                break;
            }
            case REQUEST_SELECT_ALBUM: {
                if (data == null || data.getData() == null) {
                    return;
                }
                // No file here, so the no-crop fallback first copies the content Uri into a file.
                crop(activity, data.getData(), null, listener);
                break;
            }
            case REQUEST_CROP: {
                if (cropPath == null) {
                    return;
                }
                File out = new File(cropPath);
                if (!isFilled(out)) {
                    // Crop activities that ignore EXTRA_OUTPUT return the bitmap itself
                    saveBitmapExtra(data, out);
                }
                if (isFilled(out)) {
                    // Set only once the file has content, so getFileName() never points at an
                    // empty crop.
                    fileName = out.getAbsolutePath();
                    if (listener != null) {
                        listener.selectPic();
                    }
                } else {
                    ToastUtil.toastShow(activity, "裁剪失败", Toast.LENGTH_SHORT);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts the square crop of source. When no activity handles "com.android.camera.action.CROP"
     * the source is used as it is: sourceFile when known, otherwise a copy of the content Uri.
     */
    private static void crop(Activity activity, Uri source, File sourceFile, SelectImageListener listener) {
        File out = newImageFile(activity, "crop_");
        // Recorded before the crop starts, because the REQUEST_CROP branch reads it back.
        cropPath = out.getAbsolutePath();
        Uri outUri = getUri(activity, out);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // These extras ask for a 1:1 crop with a CROP_SIZE by CROP_SIZE (480 by 480) output,
        // scaled up from smaller pictures.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The result is written to outUri instead of travelling as a bitmap in the result Intent,
        // where a large bitmap could exceed the Binder transaction size.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // Gives "JPEG", matching the .jpg name of the output file.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        List<ResolveInfo> handlers = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (handlers != null && !handlers.isEmpty()) {
            // The output Uri travels as an extra, which the flags above do not cover
            for (ResolveInfo info : handlers) {
                try {
                    activity.grantUriPermission(info.activityInfo.packageName, outUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (RuntimeException e) {
                    // file:// Uris need no grant
                }
            }
            try {
                activity.startActivityForResult(intent, REQUEST_CROP);
                // fileName is set later, in the REQUEST_CROP branch of onActivityResult.
                return;
            } catch (RuntimeException e) {
                // No crop after all (ActivityNotFound, SecurityException...): use the picture as is
                e.printStackTrace();
            }
        }

        // Fallback: the camera file is used directly, or the crop output file receives an
        // uncropped copy of the Uri.
        String path = sourceFile != null ? sourceFile.getAbsolutePath() : copyToFile(activity, source, out);
        if (path != null) {
            fileName = path;
            if (listener != null) {
                listener.selectPic();
            }
        } else {
            // Reached when the content Uri could not be read or gave no bytes.
            ToastUtil.toastShow(activity, "图片读取失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Object key for /getuploadurl from a local file path and the current user's id.
     */
    public static String getKey(String path) {
        UserBean user = UserInfoManager.getInstance().getNowUser();
        // Without a logged-in user the key has no user part.
        return getKey(path, user != null ? user.getId() : null);
    }

    /**
     * Object key for /getuploadurl: "img/&lt;userid&gt;/&lt;timestamp&gt;_&lt;file name&gt;", e.g.
     * getKey("/sdcard/a b.jpg", "12") gives "img/12/1512540000000_a_b.jpg". Characters other than
     * letters, digits, '.', '-' and '_' in the name become '_'; without a user id the user part is
     * left out.
     */
    public static String getKey(String path, String userid) {
        String name = TextUtils.isEmpty(path) ? "" : new File(path).getName();
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (TextUtils.isEmpty(name)) {
            // Only an empty path, or one with an empty name part, gets here.
            name = "image.jpg";
        }
        StringBuilder key = new StringBuilder("img/");
        if (!TextUtils.isEmpty(userid)) {
            key.append(userid).append("/");
        }
        // The millisecond prefix keeps repeated uploads of the same file under different keys.
        key.append(System.currentTimeMillis()).append("_").append(name);
        return key.toString();
    }

    /**
     * Sends the file at path as the raw body of an HTTP PUT to url (the URL from /getuploadurl).
     * Blocking: call it off the main thread.
     *
     * @return "" when the server answered 2xx, otherwise a text saying what went wrong
     */
    public static String put(String url, String path) {
        if (TextUtils.isEmpty(url)) {
            return "上传地址为空";
        }
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "文件不存在";
        }
        // No content type: the signed URL is not bound to one
        RequestBody body = RequestBody.create((MediaType) null, new File(path));
        Request request = new Request.Builder().url(url).put(body).build();
        Response response = null;
        try {
            // Blocks until the server answers. The response is closed in finally to free the
            // connection in every case.
            response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                return "";
            }
            // e.g. "上传失败：403 Forbidden".
            return "上传失败：" + response.code() + " " + response.message();
        } catch (IOException e) {
            e.printStackTrace();
            return "上传失败：" + e.getMessage();
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * synchronized so concurrent uploads build only one client and share its connection pool.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            // The longer write and read timeouts leave time to send the whole file.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * A new, not yet existing file in the app's picture folder (no storage permission needed),
     * falling back to the internal cache.
     */
    private static File newImageFile(Context context, String prefix) {
        // Null when external storage is not available.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names differ by prefix and millisecond, e.g. "camera_1512540000000.jpg". The file itself
        // is not created here.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * content:// Uri of the FileProvider from Android 7 on (file:// Uris may not leave the app
     * there); file:// before, or when the provider is not declared.
     */
    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, AUTHORITY, file);
            } catch (RuntimeException e) {
                // Provider missing from the manifest or path not covered by its paths file
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    private static boolean isFilled(File file) {
        // A zero-length file counts as missing, e.g. one handed to the camera but never written.
        return file.exists() && file.length() > 0;
    }

    /**
     * Writes the Bitmap of the "data" extra, if any, to file as JPEG.
     */
    private static void saveBitmapExtra(Intent data, File file) {
        // The instanceof test also rules out a missing extra.
        if (data == null || !(data.getParcelableExtra("data") instanceof Bitmap)) {
            return;
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // JPEG quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Copies the content behind uri into file; returns its path, or null when nothing was read.
     */
    private static String copyToFile(Context context, Uri uri, File file) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            // A null stream is treated as unreadable content.
            if (is == null) {
                return null;
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        // An empty copy counts as failure.
        return isFilled(file) ? file.getAbsolutePath() : null;
    }

    /**
     * A failing close is ignored, since the data was already flushed.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
