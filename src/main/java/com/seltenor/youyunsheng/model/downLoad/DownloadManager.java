/*
 * Pauses, resumes, stops and removes download tasks held in the inherited mTaskList, finding a
 * task by its URL path and setting flags that the task checks while it reads. Every scan runs from
 * the end of the list and skips entries that are not DownloadTask. The path-based methods act on
 * the first match from the end and then stop, and the all-task methods act on every DownloadTask.
 * The Handler parameters are never read.
 */
package com.seltenor.youyunsheng.model.downLoad;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager extends TaskManager{
    private final String Tag = DownloadManager.class.getSimpleName();

    public DownloadManager(int threadMinNum, int threadMaxNum) {
        super(threadMinNum, threadMaxNum);
    }

    public DownloadManager() {
        this(0, 1);
    }

    public synchronized void pauseDownload(String path, Handler handler) {
        DownloadTask dTask;
        // If several tasks share a path, only the one nearest the end of the list is paused;
        // resumeDownload and removeDownload pick the same one.
        for (int i = mTaskList.size() - 1; i >= 0; i--) {
            ITask task = (ITask) mTaskList.get(i);
            if (task instanceof DownloadTask) {
                dTask = (DownloadTask) task;
                if (dTask.getPath().equals(path)) {
                    dTask.pause();
                    break;
                }
            }
        }
    }

    public synchronized void resumeDownload(String path, Handler handler) {
        DownloadTask dTask;
        for (int i = mTaskList.size() - 1; i >= 0; i--) {
            ITask task = (ITask) mTaskList.get(i);
            if (task instanceof DownloadTask) {
                dTask = (DownloadTask) task;
                if (dTask.getPath().equals(path)) {
                    dTask.resume();
                    break;
                }
            }
        }
    }

    public synchronized void resumeAllDownload() {
        DownloadTask dTask;
        for (int i = mTaskList.size() - 1; i >= 0; i--) {
            ITask task = (ITask) mTaskList.get(i);
            if ((task instanceof DownloadTask)) {
                dTask = (DownloadTask) task;
                if (dTask.isPause()) {
                    dTask.resume();
                }
            }
        }
    }


    public synchronized void removeDownload(String path, Handler handler) {
        DownloadTask dTask;
        for (int i = mTaskList.size() - 1; i >= 0; i--) {
            ITask task = (ITask) mTaskList.get(i);
            if (task instanceof DownloadTask) {
                dTask = (DownloadTask) task;
                if (dTask.getPath().equals(path)) {
                    dTask.remove();
                    // The remove flag is set first, so a running task deletes its file after its
                    // next read. Removing by index is sound only because the loop breaks right
                    // after, and scanning from the end leaves earlier entries unshifted.
                    mTaskList.remove(i);
                    break;
                }
            }
        }
    }

    public synchronized void pauseAllDownload() {
        DownloadTask dTask;
        for (int i = mTaskList.size() - 1; i >= 0; i--) {
            ITask task = (ITask) mTaskList.get(i);
            if (task instanceof DownloadTask) {
                dTask = (DownloadTask) task;
                dTask.pause();
            }
        }
    }

    public synchronized void stopAllDownload() {
        DownloadTask dTask;
        for (int i = mTaskList.size() - 1; i >= 0; i--) {
            ITask task = (ITask) mTaskList.get(i);
            if (task instanceof DownloadTask) {
                dTask = (DownloadTask) task;
                // Unlike removal, stopping keeps the partial file and leaves the task in the list.
                dTask.stop();
            }
        }
    }

    /**
     * Blocks the caller on each download task's monitor in turn, returning only after every one
     * has finished (left the task list) or the wait was interrupted.
     */
    public void waitAllDownload() {
        DownloadTask dTask;
        List tasks;
        synchronized (this) {
            // Waiting while holding the manager's lock would block every synchronized method here
            // for the whole wait, so only the copy is made under it.
            tasks = new ArrayList(mTaskList);
        }
        for (int i = tasks.size() - 1; i >= 0; i--) {
            ITask task = (ITask) tasks.get(i);
            if (task instanceof DownloadTask) {
                dTask = (DownloadTask) task;
                synchronized (dTask) {
                    try {
                        // The loop re-checks isQueued after each wakeup. An interrupt ends the
                        // wait for this task only, and the outer loop goes on to the next task.
                        while (isQueued(dTask)) {
                            dTask.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public int getTaskCount() {
        // Not synchronized, and it counts every ITask in the list, not only downloads.
        return mTaskList.size();
    }
}
