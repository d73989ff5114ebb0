/*
 * Wraps the WeChat open SDK for sharing and payment, and also opens the phone dialer. One shared
 * instance is built on the first getInstance call. The SDK api is created and registered only
 * then, while later calls just replace the stored context. Both share methods build a
 * WXMediaMessage and pass it to send, which wraps it in a request tagged with a type prefix plus
 * the current milliseconds. payWX copies PayBean fields into a PayReq. Both paths return the
 * boolean from api.sendReq.
 */
package com.dorvivan.rentcustomer.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvivan.rentcustomer.bean.PayBean;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享、支付和拨打电话。The scene is passed to WeChat as is: 0 chat (WXSceneSession),
 * 1 Moments (WXSceneTimeline). Without WeChat installed the SDK calls simply return false.
 */
public class WeChatUtils {

    /**
     * Shared through getInstance; the api it holds keeps the context of the first call.
     */
    private static WeChatUtils instance;

    private Context context;
    private IWXAPI api;

    /**
     * Creates the WeChat api and registers the app with WeChat.
     */
    public WeChatUtils(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, StaticValues.WECHAT_APPID, true);
        api.registerApp(StaticValues.WECHAT_APPID);
    }

    public static WeChatUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatUtils(context);
        }
        // Later calls only swap the context used by callPhone; the api keeps the one it was
        // created with.
        instance.context = context;
        return instance;
    }

    /**
     * 打开拨号界面 with the number filled in
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 分享网页，无缩略图
     */
    public boolean shareWeb(String url, String title, String description, int scene) {
        return shareWeb(url, title, description, scene, null);
    }

    /**
     * 分享网页，thumb 为缩略图数据 (at most 64 KB, see compressByQuality)
     */
    public boolean shareWeb(String url, String title, String description, int scene, byte[] thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = thumb;
        }
        return send(msg, scene, "webpage");
    }

    /**
     * 分享图片
     */
    public boolean sharePicture(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio at a width of 150 px. For a 1080x1920 bitmap: 150*1920/1080 = 266
        // px high. The Math.max calls guard against a zero width and a zero result.
        int height = Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, height, true);
        // createScaledBitmap returns the source itself when the size already matches, so the thumb
        // is recycled only when it is a new object, leaving the caller's bitmap intact.
        msg.thumbData = compressByQuality(thumb, 32 * 1024, thumb != bitmap);
        return send(msg, scene, "img");
    }

    /**
     * 微信支付；the result comes back through WXPayEntryActivity
     */
    public boolean payWX(PayBean payBean) {
        PayReq req = new PayReq();
        req.appId = payBean.getAppid();
        req.partnerId = payBean.getPartnerid();
        req.prepayId = payBean.getPrepayid();
        req.nonceStr = payBean.getNoncestr();
        req.timeStamp = payBean.getTimestamp();
        req.packageValue = payBean.getWxPackage();
        req.sign = payBean.getSign();
        return api.sendReq(req);
    }

    private boolean send(WXMediaMessage msg, int scene, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix plus the millisecond count gives each request its own transaction string, for
        // example "img" followed by the current time.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }

    /**
     * Compresses src as JPEG, lowering the quality (and then the size) until the data is at most
     * maxByteSize bytes. recycle frees src afterwards.
     */
    public static byte[] compressByQuality(Bitmap src, long maxByteSize, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap bitmap = src;
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 100, 90, and so on to 10. Only at 10 does each pass halve the size,
        // for example 150x266 to 75x133 to 37x66. The loop stops once either side is 1, so a tiny
        // bitmap cannot loop forever.
        while (out.size() > maxByteSize) {
            if (quality > 10) {
                quality -= 10;
            } else if (bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            } else {
                break;
            }
            // Clears the previous attempt so that out.size() measures only the newest encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Only src is freed here. If the loop broke at a 1 px side, the returned data may still
        // exceed maxByteSize.
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return out.toByteArray();
    }
}
