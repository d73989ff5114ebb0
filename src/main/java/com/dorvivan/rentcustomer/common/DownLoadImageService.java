package com.dorvivan.rentcustomer.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

/**
 * 下载图片的实现类
 */

public class DownLoadImageService implements Runnable
{
    /**
     * 图片的url地址
     */
    private String url;
    Bitmap bmp = null;
    /**
     * 图片下载回调
     */
    private LoadImageUtil.ImageDownLoadCallBack callBack;
    private Context context;
 
    /* 用于在主线程中分发回调 */ 
    
    private  Handler mDelivery; 
    public DownLoadImageService(Context context,String url, LoadImageUtil.ImageDownLoadCallBack callBack) {
    		this.url = url;
    		this.callBack = callBack;
    		this.context = context;
     		mDelivery = new Handler(Looper.getMainLooper());
    	
    }

    @Override
    public void run() {
        FutureTarget<Bitmap> target = null;
        try {
        	// submit().get() blocks until Glide finishes loading, so run must execute off the main
        	// thread.
        	target = Glide.with(context)
					.asBitmap()
					.load(url)
					 .submit();
        	bmp = target.get();
        } catch (Exception e) {
				  e.printStackTrace();
        }finally{
        	// Results are posted to the main looper. With no callback to hand the bitmap to, it goes
        	// back to Glide, which may still hold it in its memory cache.
        	if(null != callBack){
            	// A null bitmap, whether it comes from an exception or an empty result, is
            	// reported as a failure.
            	if(null != bmp){
            		 successCallback(bmp, callBack);
            	}else{
            		errorCallback(callBack);
            	}
            }else{
            	if(null != bmp){
            		Glide.with(context).clear(target);
            	}
        	}
        }
    }
    
    /**
     * Dropping the callback makes a later finish hand the bitmap back to Glide instead of reporting it.
     * Removing the queued messages also cancels results that were posted but not yet delivered.
     */
    public void clearAllCallBack(){
    	callBack = null;
    	mDelivery.removeCallbacksAndMessages(null);
    	
    }

    private void successCallback(final Bitmap bitmap, final LoadImageUtil.ImageDownLoadCallBack callBack) {
        
    	mDelivery.post(new Runnable() {
            @Override
            public void run() {
                  callBack.onDownLoadSuccess(bitmap);
            }
    	});
    }
    private void errorCallback(final LoadImageUtil.ImageDownLoadCallBack callBack) {

    	mDelivery.post(new Runnable() {
            @Override
            public void run() {
                  callBack.onDownLoadFailed();
            }
    	});
    }
    

}
