/*
 * Writes an HTTP response body to a file path and reports each chunk to a static ProgressListener
 * shared by all callers. saveBody returns true only once the whole stream is written and flushed,
 * and false on any read, write or close failure. The MIME type fields set fileExtension from the
 * response's content type.
 */
package app.launcher;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileDownloader {
    public static boolean saveBody(Context context,ResponseBody body, final String temp, final String packageName) {
        OutputStream fos = null;
        InputStream is = null;
        // The content type is compared as an exact string, so a type with parameters, such as a
        // charset, matches neither.
        if (body.contentType() != null) {
            String type = body.contentType().toString();
            if (type.equals(apkMimeType)){
                fileExtension = ".apk";
            }else if (type.equals(pngMimeType)){
                fileExtension = ".png";
            }
        }
        try {
            File file = new File(temp);
            // For a plain file, listFiles is null and deleteRecursively returns at once, so the
            // FileOutputStream below rewrites that file from the start.
            if(file.exists()) {
                deleteRecursively(file);
            }

            byte[] buf = new byte[4096];
            // contentLength may be -1 when the length is unknown, and that value reaches the
            // listener as total unchanged.
            long length = body.contentLength();
            long sum = 0;
            int len = 0;
            is = body.byteStream();
            fos = new FileOutputStream(file);
            // Reads in 4096-byte chunks; for example, a 10000-byte body reports sums of 4096, 8192
            // and 10000.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if(progressListener != null) {
                    progressListener.onProgress(temp, sum, length, packageName);
                }
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // A close failure returns false even after the try block returned true, because a
            // return in finally takes precedence.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * 递归删除目录下的文件和文件夹
     * @param file 要清空的目录
     */
    private static void deleteRecursively(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a non-directory or an unreadable path, which ends that branch of
        // the recursion.
        if(files == null) {
            return;
        }

        for (File child : files) {
            if (child.isDirectory()) {
                deleteRecursively(child);
                try {
                    child.delete();
                } catch (Exception e) {
                }
            } else {
                if (child.exists()) {
                    // Files are also passed to deleteRecursively, which returns at once for them,
                    // and are then deleted. Delete failures are ignored.
                    deleteRecursively(child);
                    try {
                        child.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Static, so one listener serves every download, even though it is set through an instance
     * method.
     */
    public static ProgressListener progressListener;

    /** Stops reporting progress to the listener. */
    public void stop() {
        // Clears the shared listener, which stops progress reports for all downloads in progress.
        FileDownloader.progressListener = null;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {

        void onProgress(String fileName, long progress, long total, String packageName);
    }

    private static String apkMimeType = "application/vnd.android.package-archive";
    private static String pngMimeType = "image/png";
    private static String jpgMimeType = "image/jpg";
    private static String fileExtension = "";
}
