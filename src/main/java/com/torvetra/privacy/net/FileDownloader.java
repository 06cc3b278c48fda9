/*
 * Writes an OkHttp response body to a file path and reports progress to one static listener shared
 * by every download. saveResponseBody first clears whatever sits at the target path, then copies
 * the stream in 4 KB chunks. It returns true only if reading, writing and closing all succeed.
 */
package com.torvetra.privacy.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileDownloader {

    private static String apkMimeType = "application/vnd.android.package-archive";
    private static String pngMimeType = "image/png";
    private static String jpgMimeType = "image/jpg";
    private static String fileExtension = "";
    /**
     * The listener is static, so setting it through any FileDownloader instance replaces it for
     * every download in the process.
     */
    public static ProgressListener progressListener;

    /**
     * Deletes a directory's contents depth first and leaves the directory itself in place. For a
     * plain file listFiles returns null, so nothing is removed and the FileOutputStream below
     * truncates the file instead.
     */
    private static void deleteRecursively(File fileOrDir) {
        File[] files = fileOrDir.listFiles();
        if (files == null)
            return;
        for (File child : files) {
            if (child.isDirectory()) {
                deleteRecursively(child);
                try {
                    child.delete();
                } catch (Exception e) {
                }
            } else if (child.exists()) {
                deleteRecursively(child);
                try {
                    child.delete();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean saveResponseBody(Context mContext, ResponseBody body, String fileName, String downloadingUrl) {
        InputStream is = null;
        OutputStream os = null;
        String mediaType = body.contentType().toString();
        // The comparison uses the whole media type string, so a type that carries parameters such
        // as a charset matches neither branch.
        if (mediaType.equals(apkMimeType)) {
            fileExtension = ".apk";
        } else if (mediaType.equals(pngMimeType)) {
            fileExtension = ".png";
        }
        File destinationFile = new File(fileName);
        if (destinationFile.exists()) {
            deleteRecursively(destinationFile);
        }
        // a failure while closing the streams also counts as a failed download
        try {
            try {
                int readLen;
                long length;
                long readTotalLen = 0;
                byte[] buf = new byte[4096];
                // contentLength is -1 when the server sends no length, and that value is passed to
                // the listener as the total.
                length = body.contentLength();
                is = body.byteStream();
                os = new FileOutputStream(destinationFile);
                // Each pass reports the running total. For example, a 10000-byte body read as
                // 4096, 4096 and 1808 bytes reports 4096, 8192 and 10000.
                while ((readLen = is.read(buf)) != -1) {
                    os.write(buf, 0, readLen);
                    readTotalLen = readTotalLen + readLen;
                    if (progressListener != null) {
                        progressListener.onProgress(fileName, readTotalLen, length, downloadingUrl);
                    }
                }
                os.flush();
            } catch (IOException e) {
                return false;
            } finally {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public interface ProgressListener {

        /**
         * 当前进度
         *
         * @param fileName            文件存放路径
         * @param currentBytes        当前下载的大小
         * @param totalBytes          文件总大小
         * @param downloadingFullUrl  正在下载的文件完整url
         */
        void onProgress(String fileName, long currentBytes, long totalBytes, String downloadingFullUrl);
    }
}
