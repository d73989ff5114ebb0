/*
 * Receives the loaded Bitmap once an image load succeeds.
 */
package com.dorvivan.rentcustomer.http.call;

import android.graphics.Bitmap;

/**
 * 加载图片的回调
 */
public interface ImageDownLoadAction {
    void onSuccess(Bitmap bitmap);
}
