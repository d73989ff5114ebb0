/*
 * Streams a response body into a file under the StaticValues.sdPath directory and returns that
 * File as the result. The file's name is the string given to the constructor. parseNetworkResponse
 * hands off to successDownLoadFileResult, which copies the body in 2048-byte chunks and posts a
 * progress update through HandlerAction's post after each chunk. The streams are closed on the
 * normal path and again in finally, so an exception mid-copy still releases them.
 */
package com.dorvivan.rentcustomer.http.call;

import android.util.Log;

import com.zentatia.base.action.HandlerAction;
import com.dorvivan.rentcustomer.action.NetCallBack;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件callback
 */
public abstract class FileCallBack<T> extends MyCallback<T> implements HandlerAction {

    private String name;

    public FileCallBack(String name) {
        this.name = name;
    }

    @Override
    public T parseNetworkResponse(Response response, int id, NetCallBack errorCallBack) throws Exception {
        return successDownLoadFileResult(id, response);
    }


    /**
     * 把响应体写入 StaticValues.sdPath 目录下名为 name 的文件，并在主线程回调下载进度
     */
    public T successDownLoadFileResult(int id, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        try {
            is = response.body().byteStream();
            File appDir = new File(StaticValues.sdPath);
            Log.e("liub", "appDir==>" + appDir.getPath());
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File file = new File(appDir, name);
            // contentLength is -1 when the length is unknown; then the running total never equals
            // it and done stays false for every update.
            final long fileLength = response.body().contentLength();
            Log.e("liub", "fileLength==>" + fileLength);
            fos = new FileOutputStream(file);
            int progress = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                //计算进度

                final int finalProgress = progress = progress + len;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // done is true only when the bytes written so far match the declared
                        // length exactly.
                        if (finalProgress == fileLength) {
                            onProcess(finalProgress, fileLength, true, id);
                        } else {
                            onProcess(finalProgress, fileLength, false, id);
                        }
                    }
                });
            }
            fos.flush();
            fos.close();
            is.close();
            return (T) file;
        } finally {
            try {
                response.body().close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }

        }
    }
}
