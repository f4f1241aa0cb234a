/*
 * Downloads one URL into a file under ApiConst.DOWNLOAD_PATH and reports progress and errors to
 * the Handler as Messages. execute checks the response code, follows at most one redirect and
 * hands off to getBody. getBody sizes the file, opens a second ranged connection and copies the
 * body in 10 KB chunks. The control methods set volatile flags that the read loop checks after
 * each read, so pause, stop and remove take effect between chunks.
 */
package com.seltenor.youyunsheng.model.downLoad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.utils.MD5Util;
import com.seltenor.youyunsheng.utils.SDcardUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载单个文件的任务
 */
public class DownloadTask implements ITask {
    private Context mContext = null;
    private Handler mHandler = null;
    private String path = null;
    /**
     * Stays 2 unless the read loop sets 1, 3 or 4; 3 sends an error after the loop, and 2 the final
     * message of a file whose length the server did not give.
     */
    private int flag = ApiConst.flag_success; // 1:删除 2:完成 3:失败 4:取消
    private volatile boolean isPause = false;
    private volatile boolean isRemove = false;
    private volatile boolean isStop = false;
    private int stepLength = 0;
    private int done;
    private int oldLength;
    private int fileLen;

    public DownloadTask(Context context, Handler handler, String path) {
        if (context == null || handler == null || path == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        mContext = context;
        mHandler = handler;
        this.path = path;
    }

    public void execute() {

        try {
            LogUtils.d("--->download start1---path:" + path);
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);
            // 30,000,000 ms is about 8.3 hours, so a stalled read waits that long before it
            // throws.
            conn.setReadTimeout(30000000);
            int responseCode = conn.getResponseCode();
            LogUtils.d("--->getResponseCode:" + responseCode);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    LogUtils.d("--->HTTP_OK ");
                    getBody(url, conn);
                    break;
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307://临时重定向
                    String tempPath = conn.getHeaderField("Location");
                    LogUtils.d("--->download Redirect path:" + tempPath);
                    url = new URL(tempPath);
                    conn = (HttpURLConnection) url.openConnection();
                    // The redirected status code is only logged: getBody runs whatever it is, and
                    // a second redirect is not followed.
                    conn.setConnectTimeout(5000);
                    int redirectResponseCode = conn.getResponseCode();
                    LogUtils.d("--->Redirect path getResponseCode:" + redirectResponseCode);
                    getBody(url, conn);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    LogUtils.d("--->download error---error 404 path:" + path);
                    sendMessage(true, "server 404 err~", path, 0, 0);
                    break;
                default:
                    LogUtils.d("--->download error---error code :" + responseCode);
                    sendMessage(true, "download error:" + responseCode, path, 0, 0);
                    break;
            }
        }catch (Exception ex){
            sendMessage(true, "download exception", path, 0, 0);
            ex.printStackTrace();
        }
    }

    public void onTaskNumChanged(int taskNum) {
    }

    private void getBody(URL url, HttpURLConnection conn) {
        RandomAccessFile raf = null;
        InputStream in = null;
        try {
            // -1 when the server gives no Content-Length (a chunked body): the file then grows as
            // it is read, and its length is known at the end.
            fileLen = conn.getContentLength();
            LogUtils.d("----->download start2---fileLen:" + fileLen);

            // Whole megabytes, truncated: 5,500,000 bytes gives 5, and an unknown length (-1)
            // gives 0.
            int size = fileLen / 1024 / 1024;
            // For 2,000,000 bytes this is 100,000, one progress message per 5%. For an unknown
            // length, or one under 20 bytes, it is 0, so every chunk sends a message.
            stepLength = fileLen / 20; // 每次增长百分之五

            File downloadDir = new File(ApiConst.DOWNLOAD_PATH);
            if (!downloadDir.exists())
                downloadDir.mkdirs();
            if (!SDcardUtil.isAvaiableSpace(
                    ApiConst.DOWNLOAD_PATH, size)) {
                LogUtils.d("---> ApiConst.isAvaiableSpace "
                        + ApiConst.DOWNLOAD_PATH);
                sendMessage(true, "no more space on sd", path, 0, 0);
                return;
            }

            // The name comes from the original path, not the redirect target, so the same URL maps
            // to the same file, and a rerun that starts at done writes into it.
            String name = MD5Util.md5To16(path);
            LogUtils.d("---> ApiConst.DOWNLOAD_PATH " + ApiConst.DOWNLOAD_PATH);
            File file = new File(new File(ApiConst.DOWNLOAD_PATH), name);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Mode rws writes content and metadata through to storage on every write, so each
            // chunk is synced.
            raf = new RandomAccessFile(file, "rws");
            // An unknown length becomes 0, so the file starts empty and grows as chunks are
            // written; a known length preallocates it.
            raf.setLength(Math.max(fileLen, 0));
            // The first connection's body is never read; a second connection carries the Range
            // header from done to fileLen - 1, or open-ended when the length is unknown.
            raf.close();

            // done is 0 on the first run, so a 2,000,000-byte file asks for bytes=0-1999999 and an
            // unknown length asks for bytes=0-. done is never reset, so a later call starts where
            // the last one ended.
            int start = done;
            int end = fileLen - 1;
            // url is the redirect target when execute followed one.
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Range", "bytes=" + start + "-" + (fileLen < 0 ? "" : end));
            raf = new RandomAccessFile(file, "rws");
            raf.seek(start);
            in = conn.getInputStream();
            byte[] buf = new byte[10240];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                // A paused task holds here until it is resumed, stopped or removed.
                while (isPause && !isRemove && !isStop) {
                    Thread.sleep(100);
                }
                // Remove is checked before stop, so if both are set the file is deleted. Either
                // way the chunk just read is dropped unwritten.
                if (isRemove) {
                    file.delete();
                    flag = ApiConst.flag_remove;
                    break;
                }
                if (isStop) {
                    flag = ApiConst.flag_stop;
                    break;
                }
                raf.write(buf, 0, len);
                done += len;
                // Receiving more bytes than Content-Length announced deletes the file, and the
                // error is reported after the loop.
                if (fileLen >= 0 && done > fileLen) {
                    file.delete();
                    flag = ApiConst.flag_error;
                    break;
                }
                // oldLength starts at 0. With stepLength 100,000 and full 10,240-byte chunks, the
                // first message goes out after 10 chunks, at 102,400 bytes.
                if (stepLength <= (done - oldLength)) {
                    oldLength = done;
                    sendMessage(false, null, path, fileLen, done);
                }
                // When the last chunk also crosses a step, this sends a second, identical message.
                if (fileLen == done) {
                    sendMessage(false, null, path, fileLen, done);
                }
            }
            // Remove and stop send nothing, and a completed known-length download was already
            // reported inside the loop.
            switch (flag) {
                case ApiConst.flag_success: // done
                    if (fileLen < 0) {
                        sendMessage(false, null, path, done, done);
                    }
                    break;
                case ApiConst.flag_error: // error
                    sendMessage(true, "download err", path, 0, 0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(true, "download err", path, 0, 0);

        } finally {
            // 流的关闭
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Error messages carry the text, and progress messages carry the total and the bytes done;
     * both carry the path. The final message for an unknown length passes done as the total, so it
     * reads as complete.
     */
    private void sendMessage(boolean error, String errorMsg, String path, int fileLen,
                             int done) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            if (error) {
                msg.what = ApiConst.flag_what_download_error;
                msg.getData().putString(ApiConst.tag_download_err_msg, errorMsg);
            } else {
                msg.what = ApiConst.flag_what_download_pro;
                msg.getData().putInt(ApiConst.tag_download_pro_max, fileLen);
                msg.getData().putInt(ApiConst.tag_download_pro_done, done);
            }
            msg.getData().putString(ApiConst.tag_download_path, path);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The flags are volatile so the thread running getBody sees them. Each takes effect only after
     * the next read returns, since a blocked read is not interrupted.
     */
    public void pause() {
        isPause = true;
    }

    public boolean isPause() {
        return isPause;
    }

    public void stop() {
        isStop = true;

    }

    /**
     * Clears only the pause flag, so an earlier stop or remove still ends the loop.
     */
    public void resume() {
        isPause = false;
    }

    public void remove() {
        isRemove = true;
    }

    public String getPath() {
        return path;
    }
}
