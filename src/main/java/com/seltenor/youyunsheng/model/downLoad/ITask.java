/*
 * A unit of work; WorkThread calls execute, and DownloadTask leaves onTaskNumChanged empty.
 */
package com.seltenor.youyunsheng.model.downLoad;

public abstract interface ITask {

    /**
     * 执行 Task
     */
    public void execute();

    public void onTaskNumChanged(int taskNum);

}
