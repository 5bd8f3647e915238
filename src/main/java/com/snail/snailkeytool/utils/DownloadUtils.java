/*
 * Downloads a URL into a file on the calling thread and reports progress to a listener. The
 * request goes out once, the body is copied in 8 KB blocks, and a percent callback fires only when
 * the whole percent changes. On any failure the listener's exception callback runs and the same
 * exception is rethrown; downloaded runs only after the streams and connection are closed.
 */
package com.snail.snailkeytool.utils;

import com.snail.simplehttp.SimpleHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件，在调用的线程中执行直到完成
 */
public class DownloadUtils {
    /**
     * Times in milliseconds: 10 seconds to connect, 30 seconds without data on a read.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * @param url    下载地址
     * @param dest   保存的文件
     * @param append true 接在已有内容之后，false 覆盖
     * @param listener 进度(0-100)、完成和异常的回调
     */
    public static void download(String url, File dest, boolean append, DownloadListener listener)
            throws Exception {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // The network library decides where the request goes, as for its own requests.
            connection = (HttpURLConnection) new URL(SimpleHttp.routedUrl(url)).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed, http code " + responseCode + ": " + url);
            }
            // -1 when the server sends no length; then no progress is reported until the final
            // 100.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(dest, append);
            byte[] buffer = new byte[8192];
            long count = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                count += len;
                if (total > 0) {
                    // Whole percent of bytes read in this call, e.g. 8192 of 200000 bytes gives 4;
                    // with append, bytes already in the file are not counted.
                    int percent = (int) (count * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.downloading(percent);
                    }
                }
            }
            out.flush();
            // Makes sure 100 is reported once, also for an unknown length or an empty body.
            if (lastPercent != 100) {
                listener.downloading(100);
            }
        } catch (Exception e) {
            listener.exception(e);
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.downloaded(dest);
    }

    public interface DownloadListener {
        void downloading(int percent);

        void downloaded(File dest);

        void exception(Exception e);
    }
}
