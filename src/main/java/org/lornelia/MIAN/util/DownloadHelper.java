/*
 * Downloads one URL on a fresh background thread into a fixed file in the app cache, and reports
 * progress, completion and failure to a listener. The worker thread only posts messages; the
 * Handler on the main looper calls the listener, so every callback runs on the UI thread.
 * startDownload sets the listener and clears the cancel flag before the thread starts. cancel sets
 * that flag, and the copy loop checks it before each read.
 */
package org.lornelia.MIAN.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import net.http.okhttp.client.HttpUtils;
import com.sk.weichat.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import org.lornelia.MIAN.R;

public class DownloadHelper {
    /**
     * Read from the application at class load; the trailing slash lets apkPath be built by plain
     * concatenation.
     */
    public static final String cacheDir = MyApplication.getInstance().getCacheDir().getAbsolutePath() + "/";
    /**
     * Every download writes this same file, replacing whatever a previous download left.
     */
    public static final String apkPath = cacheDir + "UpdateDemoRelease.apk";
    private final static int MSG_PROGRESS = 1;
    private final static int MSG_COMPLETE = 2;
    private final static int MSG_ERROR = 3;
    private DownloadListener listener;
    /**
     * Written by the caller's thread and read by the download thread, hence volatile.
     */
    private volatile boolean cancelled = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COMPLETE:
                    Log.e("download", "下载完成收到消息");
                    // Drops progress messages still queued, so no onProgress arrives after
                    // onComplete; the error case does the same.
                    handler.removeMessages(MSG_PROGRESS);
                    if (listener != null) {
                        listener.onComplete();
                    }
                    break;
                case MSG_PROGRESS:
                    int progress = msg.arg1;
                    Log.e("download", MyApplication.getInstance().getString(R.string.download_progress) + progress + "%");
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                    break;
                case MSG_ERROR:
                    handler.removeMessages(MSG_PROGRESS);
                    String message = (String) msg.obj;
                    Log.e("download", "下载失败:" + message);
                    if (listener != null) {
                        listener.onFailed(message);
                    }
                    break;
            }
        }
    };

    private void downloadFile(String url) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            Response response = HttpUtils.client().newCall(new Request.Builder().url(url).build()).execute();
            // Only 200 counts as success; any other status is reported with the response's
            // message.
            if (response.code() == 200) {
                long totalLength = response.body().contentLength();
                is = response.body().byteStream();
                File parenFile = new File(cacheDir);
                if (!parenFile.exists()) {
                    parenFile.mkdir();
                }
                File apkFile = new File(apkPath);
                fos = new FileOutputStream(apkFile);
                byte[] b = new byte[4096];
                int len;
                int sum = 0;
                // After a cancel, the loop stops before the next read and neither completion nor
                // error is sent.
                while (!cancelled && (len = is.read(b)) != -1) {
                    fos.write(b, 0, len);
                    sum += len;
                    // Example: with 10000 bytes in total, 4096 bytes read gives 40, 8192 gives 81,
                    // and 10000 gives 100, which sends completion.
                    int progress = (int) (sum * 1.0f / totalLength * 100f);
                    // Completion is signalled when progress reaches 100; with no content length
                    // (-1) the progress is negative and is not sent.
                    if (progress >= 100)
                        handler.sendEmptyMessage(MSG_COMPLETE);
                    else if (progress >= 0) {
                        Message message = handler.obtainMessage();
                        message.what = MSG_PROGRESS;
                        message.arg1 = progress;
                        handler.sendMessageDelayed(message, 0);
                    }
                }
                // With no content length the progress never reaches 100: the end of the stream
                // is the completion.
                if (!cancelled && totalLength < 0)
                    handler.sendEmptyMessage(MSG_COMPLETE);
            } else {
                response.close();
                sendError(response.message());
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        } finally {
            // Both streams are closed on every path; a failure while closing is only printed.
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each call starts another thread and replaces the listener, so callbacks from any download
     * still running go to the newest listener.
     */
    public void startDownload(final String url, DownloadListener listener) {
        this.listener = listener;
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile(url);
            }
        }).start();
    }

    private void sendError(String msg) {
        Message message = handler.obtainMessage();
        message.what = MSG_ERROR;
        message.obj = msg;
        handler.sendMessageDelayed(message, 0);
    }

    public void cancel() {
        cancelled = true;
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete();

        void onFailed(String message);
    }
}
