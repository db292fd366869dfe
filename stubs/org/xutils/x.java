/*
 * Stand-in for xUtils3's org.xutils.x, which no registry serves: x.http() makes the
 * HTTP request off the main thread and answers the callback on the main thread.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class x {

    private static final Http HTTP = new Http();

    private x() {
    }

    public static Http http() {
        return HTTP;
    }

    public static final class Http {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Returns nothing here, while xUtils3's get and post return a Callback.Cancelable; this
         * stub never calls onCancelled.
         */
        public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
            request("GET", params, callback);
        }

        public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
            request("POST", params, callback);
        }

        private <T> void request(final String method, final RequestParams params,
                                 final Callback.CommonCallback<T> callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Object result;
                    try {
                        result = execute(method, params);
                    } catch (Exception e) {
                        result = e;
                    }
                    final Object answer = result;
                    mainHandler.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (answer instanceof Exception) {
                                // isOnCallback is always false here, and an exception thrown
                                // inside onSuccess is not passed to onError as xUtils3 does.
                                callback.onError((Exception) answer, false);
                            } else {
                                // The result is a String or a File whatever T is, whereas xUtils3
                                // converts the response to the type the callback asks for.
                                callback.onSuccess((T) answer);
                            }
                            callback.onFinished();
                        }
                    });
                }
            }).start();
        }

        private Object execute(String method, RequestParams params) throws Exception {
            HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            if (params.isMultipart()) {
                String boundary = "----xutils" + System.currentTimeMillis();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                for (Map.Entry<String, Object> param : params.getBodyParams().entrySet()) {
                    File file = (File) param.getValue();
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    copy(new FileInputStream(file), out);
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() >= 400) {
                throw new Exception("HTTP " + conn.getResponseCode() + " " + params.getUri());
            }
            if (params.getSaveFilePath() != null) {
                File file = new File(params.getSaveFilePath());
                for (int i = 1; params.isAutoRename() && file.exists(); i++) {
                    file = new File(params.getSaveFilePath() + "(" + i + ")");
                }
                copy(conn.getInputStream(), new FileOutputStream(file));
                return file;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(conn.getInputStream(), body);
            return body.toString("UTF-8");
        }

        private static void copy(InputStream in, OutputStream out) throws Exception {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            if (!(out instanceof ByteArrayOutputStream) || out.getClass() != ByteArrayOutputStream.class) {
                out.close();
            }
        }
    }
}
