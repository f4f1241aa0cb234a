package com.seltenor.youyunsheng.model.downLoad;

/**
 * 任务管理器: one for parsing (each task on a fresh thread), one for downloads (one at a time).
 */
public class TaskManagerFactory {
    private static TaskManager parserTaskManager;
    private static DownloadManager downloadManager;

    public static synchronized TaskManager createParserTaskManager() {
        if (parserTaskManager == null) {
            parserTaskManager = new TaskManager(0, 3);
        }
        return parserTaskManager;
    }

    public static synchronized DownloadManager createDownloadTaskManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
}
