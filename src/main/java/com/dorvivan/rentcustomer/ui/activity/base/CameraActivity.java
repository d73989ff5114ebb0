/*
 * Takes a photo or records a video with the system camera into a file chosen before launch.
 * start() builds a timestamped target file and passes it on with the video flag. This screen has
 * no UI of its own: initData launches the MediaStore capture with that file as output, then
 * finishes with the camera's result code and the file. On RESULT_OK the file goes to the media
 * scanner and the caller's onSelected; any other code calls onCancel.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zentatia.base.BaseActivity;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends MyActivity {

    /**
     * The file is only a path at this point; the Camera folder may be created, but the file itself
     * is written by the camera app.
     */
    public static void start(BaseActivity activity, boolean isVideo, OnCameraListener listener) {
        File file = createCameraFile(isVideo);
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("video", isVideo);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            Log.e("liub", "111111");
            if (listener == null) {
                return;
            }
            Log.e("liub", "222222 == " + resultCode);
            Log.e("liub", "222222啊啊啊 == " + file.exists());
            if (resultCode == RESULT_OK) {
                Log.e("liub", "33333333");
                // The file is read back from the result extra set by this screen's finish step.
                listener.onSelected((File) data.getSerializableExtra("file"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Intent intent;
        if (getBoolean("video")) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // A missing "file" extra cancels at once, so the caller's onCancel runs without a camera
        // being opened.
        File file = getSerializable("file");
        Log.e("liub", "222222啊啊啊 == " + (file != null && file.isFile()));
        if (file == null) {
            toast("目标地址错误");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // 适配安卓 7.0 的唯一标识
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileProvider", and it must match a provider
            // declared for this app, or getUriForFile throws.
            fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        // Grants read access on the content URI; the MediaStore output extra below tells the
        // camera where to write.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                Log.e("liub", "resultCode == " + resultCode);
                // Scanning only after success lets gallery apps see the new file.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null, null);
            }

            Log.e("liub", "1111file == " + file);
            // The camera's own result is handed on, so a cancelled shot returns no file.
            setResult(resultCode, new Intent().putExtra("file", file));
            finish();
        });
    }

    /**
     * 创建拍照或录像的目标文件
     *
     * @param isVideo 是否为录制视频
     */
    private static File createCameraFile(boolean isVideo) {
        // 指定存放拍照视频的位置
        File dcim = new File(StaticValues.sdPath, "Camera");
        // Uses StaticValues.sdPath/Camera, creating it if needed, and falls back to the external
        // storage root if mkdirs fails.
        if (!dcim.exists() || !dcim.isDirectory()) {
            if (!dcim.mkdirs()) {
                dcim = Environment.getExternalStorageDirectory();
            }
        }

        // A photo taken at 14:05:09 is named IMG_ followed by the 8-digit date and _140509.jpg;
        // two captures in the same second get the same name.
        return new File(dcim, (isVideo ? "VID" : "IMG") + "_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) +
                (isVideo ? ".mp4" : ".jpg"));
    }

    /**
     * 拍照监听器
     */
    public interface OnCameraListener {

        /**
         * 选择成功
         */
        void onSelected(File file);

        /**
         * 取消选择
         */
        default void onCancel() {}
    }
}
