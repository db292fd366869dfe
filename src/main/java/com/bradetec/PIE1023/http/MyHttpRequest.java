package com.bradetec.PIE1023.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Process-wide singleton over xUtils requests. Results go back to an HttpCallBack as code, body
 * and request URL.
 */
public class MyHttpRequest {

    protected static Object mReceiver;

    private static MyHttpRequest myHttpRequest;

    private static final String TAG = "MyHttpRequest";

    private String url;

    public static MyHttpRequest getInstance(Object receiver) {
        // Every getInstance call replaces the shared receiver, so call it right before each
        // request whose result should reach that receiver.
        mReceiver=receiver;
        if (myHttpRequest == null) {
            myHttpRequest = new MyHttpRequest();
        }
        return myHttpRequest;
    }
    /**
     * Get a string result from the server, without cache.
     *
     * @param url     the server's URL.
     * @param params  request parameters
     */
    public void sendToServerPost(String url, RequestParams params) {
        // Each call overwrites this field, so callbacks rely on their own requestUrl instead.
        this.url=url;
        params.setCacheMaxAge(0L);
        x.http().get(params, new ReturnCallBack(url));
    }

    /**
     * upload a file
     *
     * @param url      the server's URL.
     * @param filePath local file's path
     */
    public void upload(String url, String filePath) {
        this.url=url;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("file", new File(filePath));

        x.http().post(params, new ReturnCallBack(url));
    }

    /**
     * download a file from server
     *
     * @param url         the file's URL on the server.
     * @param downloadDir local file's saved path
     */
    public void download(String url, String downloadDir) {
        this.url=url;
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(downloadDir);
        // Auto-rename keeps an existing file at the target path from being overwritten.
        params.setAutoRename(true);

        x.http().post(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(File result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Get from server.
     *
     * @param url   the server's URL.
     * @param param http request value.
     */
    public void sendToServerGet(String url, RequestParams param) {
        this.url=url;
        x.http().get(param, new ReturnCallBack(url));
    }

    /**
     * Download a bitmap from the server.
     */
    public Bitmap getBitmapFromServer(String imgUrl) {
        // Blocking network call, so run it off the main thread. Returns null if the URL is
        // malformed, the connection fails or the data cannot be decoded.
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(imgUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream input = conn.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // A sample size of 1 decodes at full resolution, so a large image costs its full
            // memory.
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * return call back
     */
    class ReturnCallBack implements Callback.CommonCallback<String> {

        String requestUrl;
        // the caller that sent this request, not whoever asked for the instance since then
        Object receiver = mReceiver;

        public ReturnCallBack(String url) {
            this.requestUrl = url;
        }

        /**
         * The receiver must implement HttpCallBack, or the cast fails when the response arrives
         * rather than when the request is sent.
         */
        @Override
        public void onSuccess(String result) {
            // get result from server
            Log.e(TAG, "result:" + result);
            ((HttpCallBack) receiver).getbackresult(0, result, requestUrl);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // request failed
            ((HttpCallBack) receiver).getbackresult(-1, "", requestUrl);

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // request cancelled
            ((HttpCallBack) receiver).getbackresult(-1, "", requestUrl);
        }

        @Override
        public void onFinished() {
            Log.e("onFinished","onFinished");
        }
    }

}
