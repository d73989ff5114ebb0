package com.dorvivan.rentcustomer.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves the file chooser of the e-sign / face verification H5 pages. A page asking for video
 * gets the front camera (after the CAMERA permission); any other request gets the gallery.
 * The chosen file goes back to the page through receiveH5FaceVerifyResult.
 */
public class WBH5FaceVerifySDK {

    private static final int VIDEO_REQUEST = 0x11;
    private static final int PERMISSION_REQUEST = 0x12;

    private static WBH5FaceVerifySDK instance;

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /** A video capture waiting for the CAMERA permission, and whether it was asked for. */
    private boolean pendingVideo, askedPermission;

    private WBH5FaceVerifySDK() {
    }

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    /**
     * Settings the verification page needs: JavaScript, DOM storage, file access and media
     * playback without a user gesture.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        uploadMessage = uploadMsg;
        uploadMessageAboveL = null;
        choose(activity, acceptType != null && acceptType.contains("video"), acceptType);
        return true;
    }

    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        uploadMessage = null;
        String accept = "";
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            accept = TextUtils.join(",", fileChooserParams.getAcceptTypes());
        }
        choose(activity, accept.contains("video"), accept);
        return true;
    }

    private void choose(Activity activity, boolean video, String acceptType) {
        if (video) {
            pendingVideo = true;
            askedPermission = false;
            recordVideo(activity);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType == null || acceptType.length() == 0 || acceptType.contains(",")
                    ? "image/*" : acceptType);
            activity.startActivityForResult(intent, VIDEO_REQUEST);
        }
    }

    /**
     * Starts the front camera video capture the page asked for, requesting CAMERA first when it
     * is missing. Callers run it again from onRequestPermissionsResult; a refused permission
     * answers the page with no file.
     */
    public void recordVideo(Activity activity) {
        if (!pendingVideo) return;
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            pendingVideo = false;
            askedPermission = false;
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, VIDEO_REQUEST);
        } else if (askedPermission) {
            pendingVideo = false;
            askedPermission = false;
            deliver(null);
        } else {
            askedPermission = true;
            EasyPermissions.requestPermissions(activity, "请同意使用相机功能", PERMISSION_REQUEST, Manifest.permission.CAMERA);
        }
    }

    /**
     * Hands a capture or gallery result to the page. Returns false for any other request.
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) return false;
        deliver(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        return true;
    }

    private void deliver(Uri uri) {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(uri == null ? new Uri[]{} : new Uri[]{uri});
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri == null ? Uri.EMPTY : uri);
        }
        uploadMessageAboveL = null;
        uploadMessage = null;
    }
}
