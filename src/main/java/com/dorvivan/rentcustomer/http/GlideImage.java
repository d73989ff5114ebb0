package com.dorvivan.rentcustomer.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.http.call.ImageDownLoadAction;
import com.dorvivan.rentcustomer.http.values.StaticValues;

/**
 * Glide 加载图片。An address containing "http" is used as is; anything else is a file id and gets
 * StaticValues.image_url in front, as LoadImageUtil.splicingUrl does.
 */
public class GlideImage {

    public static String getUrl(String id) {
        if (StringUtils.isEmpty(id)) return null;
        return id.contains("http") ? id : StaticValues.image_url + id;
    }

    /**
     * 加载图片
     */
    public static void setImage(ImageView iv, String id, Context context) {
        Glide.with(context).load(getUrl(id)).into(iv);
    }

    /**
     * 加载裁剪后的图片 (the server's "trim" crop of the file)
     */
    public static void setTrimImage(ImageView iv, String id, Context context) {
        String url = getUrl(id);
        if (url != null) {
            url = url + (url.contains("?") ? "&" : "?") + "cropType=trim";
        }
        Glide.with(context).load(url).centerCrop().into(iv);
    }

    /**
     * 下载图片，成功后在主线程回调 Bitmap; a failed download calls nothing.
     */
    public static void downLoad(Context context, String id, final ImageDownLoadAction action) {
        Glide.with(context).asBitmap().load(getUrl(id)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (action != null) action.onSuccess(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
