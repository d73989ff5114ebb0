/*
 * Lazily created singleton that builds image addresses and hands them to Glide for display,
 * download, cache clearing and saving. splicingUrl turns a stored path into a full address, and
 * most loaders go through it. Downloads run a DownLoadImageService on a shared cached thread pool
 * and are tracked in a map keyed by the caller's unchanged url, which lets stopCallBack silence
 * every pending one. The cache methods check which thread they run on, because Glide's disk clear
 * must run off the main thread and its memory clear on it.
 */
package com.dorvivan.rentcustomer.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GLIDE 加载图片
 * 
 */
public class LoadImageUtil {
    private static LoadImageUtil instance;
    /**
     * Keyed by the url as passed to onDownLoad, not the spliced one. A second download of the same
     * url replaces the earlier entry.
     */
    private Map<String,DownLoadImageService> map = new HashMap<>();
    private LoadImageUtil() {

    }

    /**
     * Creates the single instance on first call. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static LoadImageUtil getInstance() {
        if (instance == null) {
            synchronized (LoadImageUtil.class) {
                if (instance == null) {
                    instance = new LoadImageUtil();
                }
            }
        }
        return instance;
    }

	public String splicingUrl(String headPortrait) {
		String url = "";
		// An empty input leaves url as the empty string. Example: "a/b.jpg" becomes
		// StaticValues.image_url + "a/b.jpg". Any text containing "http" anywhere, even mid-path,
		// is returned as is.
		if(StringUtils.isEmpty(headPortrait)){
			// 地址为空时返回空字符串
		}else{
			if(headPortrait.contains("http")){
				url = headPortrait;
			} else{
				url =	StaticValues.image_url + headPortrait;
			}
		}
		return url;
	}
	
	/**
	 * 加载头像默认使用
	 * @param context
	 * @param headPortrait	头像地址
	 * @param imageView
	 */
	public void loadHead(Context context, String headPortrait, ImageView imageView) {
		// An address that StringUtils.isEmpty treats as empty shows the def_head mipmap instead of
		// asking Glide to load an empty url.
		if(StringUtils.isEmpty(headPortrait)){
			load(context,R.mipmap.def_head,imageView);
		}else{
			String url = splicingUrl(headPortrait);
			Glide.with(context).load(url).into(imageView);
		}
		
	}
	  
    /**
     * 通过地址加载图片
     * @param context
     * @param headPortrait
     * @param imageView
     */
    public void load(Context context, String headPortrait, ImageView imageView) {
    	String url = splicingUrl(headPortrait);

        Glide.with(context)
                .load(url)
                .into(imageView);
    }
    /**
     * 通过地址加载图片
     * @param context
     * @param headPortrait
     * @param imageView
     */
    public void loadMemoryOff(Context context, String headPortrait, ImageView imageView) {
    	String url = splicingUrl(headPortrait);
    	// The extension is the text after the last dot, lowercased. With no dot, lastIndexOf
    	// returns -1, so the whole path becomes the extension and the MIME lookup may return null.
    	// headPortrait is used raw here, so it must be non-null.
    	String extension = headPortrait.substring(headPortrait.lastIndexOf(".") + 1).toLowerCase();
    	String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    	// Using the current time as the signature's modified value gives each call a new cache
    	// key, so Glide fetches the image again instead of reusing a cached copy.
    	long modified = System.currentTimeMillis();
    	Glide.with(context)
    	.load(url)
    	.signature(new MediaStoreSignature(mimeType, modified, 0))
    	.into(imageView);
    }
    /**
     * 加载资源图片 
     * @param context
     * @param resourceID
     * @param imageView
     */
    public void load(Context context, int resourceID, ImageView imageView) {

        Glide.with(context)
                .load(resourceID)
                .into(imageView);
    }

    /**
     * 通过地址变圆形
     * @param context
     * @param headPortrait
     * @param imageView
     */
    public void loadCircle(Context context, String headPortrait, ImageView imageView) {
    	String url = splicingUrl(headPortrait);
        Glide.with(context)
                .load(url)
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * 通过资源ID变圆形
     * 
     * @param context
     * @param resourceID
     * @param imageView
     */
    public void loadCircle(Context context, int resourceID, ImageView imageView) {
        Glide.with(context)
                .load(resourceID)
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * 清除磁盘缓存,需要放在子线程中执行
     * 
     * @param context
     */
    public void clearDiskCache(final Context context) {
    	try {
    		// On the main thread the clear moves to a new thread; on any other thread it runs in
    		// place.
    		if(Looper.myLooper() == Looper.getMainLooper()){
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					 Glide.get(context).clearDiskCache();
    				}
    				
    			}).start();
    		}else{
    			 Glide.get(context).clearDiskCache();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
       
    }

    /**
     * 清除内存缓存,需要放在UI线程中执行
     * 
     * @param context
     */
    public void clearMemoryCache(final Context context) {
    	try {
    		// Called off the main thread, this does nothing and raises no error.
    		if(Looper.myLooper() == Looper.getMainLooper()){
    			Glide.get(context).clearMemory();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
      
    }
    /**
     * 在缓存线程池中执行任务（线程执行任务结束后保持可用状态，供下次任务复用）
     * @param runnable 任务
     */
    private static ExecutorService cachedExecutor;
    /**
     * The pool is created on first use and then shared. A cached pool reuses idle threads and
     * starts new ones as needed, so the number of parallel downloads is not capped.
     */
    public void runOnQueue(Runnable runnable) {
        if (cachedExecutor == null)
        	cachedExecutor = Executors.newCachedThreadPool();
        cachedExecutor.submit(runnable);
    }
	/**
	 * 下载
	 */
    public void onDownLoad(Context context,String url,final ImageDownLoadCallBack callBack){
    	// Only the spliced address goes to the service; the raw url stays the map key so the
    	// callbacks can remove their own entry.
    	final String fullUrl = splicingUrl(url);
		DownLoadImageService downLoadImageService = new DownLoadImageService(context,fullUrl, new LoadImageUtil.ImageDownLoadCallBack() {
	        @Override
	        public void onDownLoadSuccess(Bitmap image) {
	           // DownLoadImageService posts its results to the main looper, so this removal and
	           // the caller's callback run on the main thread.
	           map.remove(url);
	           callBack.onDownLoadSuccess(image);
	        }
	        @Override
	        public void onDownLoadFailed() {
	        	map.remove(url);
	        	callBack.onDownLoadFailed();
	        }
        });
        // Registered before submitting, so the entry is in place before the service's result can
        // arrive and remove it.
        map.put(url,downLoadImageService);
		runOnQueue(downLoadImageService);
    }
    
    /**
     * 停止所有等待中/下载中的callback回调（防止崩溃）
     */
    public void stopCallBack(){
    	// Clears each service's callback and its queued main-thread messages, so no result reaches
    	// the caller after this. The map is then emptied, since those entries would no longer
    	// remove themselves.
    	for(String key : map.keySet()){
    		DownLoadImageService  downLoadImageService = map.get(key);
    		downLoadImageService.clearAllCallBack();
    	}
    	map.clear();
    }
    
    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(Bitmap image);
        void onDownLoadFailed();
    }
    
    
    /** 
	     * 保存图片到指定文件夹
	     * @param context 上下文对象
	     * @param bitmap 要保存的bitmap对象
	     * @return 是否保存成功
	     */ 
    public boolean saveImageToGallery(Context context, Bitmap bitmap) { 
    	// 首先保存图片 
    	String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() 
    	+ File.separator; 
    	// Writes into a DCIM folder directly under external storage; mkdir creates only this one
    	// level.
    	final File appDir = new File(storePath, "DCIM"); 
    	if (!appDir.exists()) { 
    		appDir.mkdir(); 
    	} 
    	String fileName = System.currentTimeMillis() + ".jpg"; 
	    	final File file = new File(appDir, fileName); 
	    	boolean isSuccess = false; 
	    	try { 
	    		FileOutputStream fos = new FileOutputStream(file); 
	    		// JPEG at quality 100. isSuccess takes compress's result and stays false if
	    		// opening the file throws.
	    		isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
	    		fos.flush(); 
	    		fos.close(); 
	    		} catch (FileNotFoundException e) { 
	    			e.printStackTrace(); 
	    		} catch (IOException e) { 
	    			e.printStackTrace(); 
	    		} 
    		// 通知图库更新 
    		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
    		// The scan broadcast is sent even when saving failed, so success is reported only
    		// through the returned flag.
    		intent.setData(Uri.fromFile(file)); 
    		context.sendBroadcast(intent); 
    		return isSuccess; 
    
    }

}
