/*
 * Runs tasks from a TaskManager in a loop and wraps each execute call between taskStart and
 * taskFinish. It exits when getTask throws IllegalStateException or isThreadFinish returns true. A
 * NullPointerException from getTask makes it call waitThread and try again.
 */
package com.seltenor.youyunsheng.model.downLoad;

public class WorkThread extends Thread {
    private TaskManager mManager;
    private ITask mTask;

    public WorkThread(TaskManager manager, int index) {
        // The manager is passed as the ThreadGroup, and the index becomes the thread's name.
        super(manager, "" + index);//分配这个线程给哪个线程区
        mManager = manager;
    }

    public void run() {
        // The thread will finish only when the current task is finish,even though the mManager
        // canceled.
        while (true) {
            try {
                mTask = mManager.getTask();
            } catch (IllegalStateException e) {
                return;
            } catch (NullPointerException e) {
                mManager.waitThread();
                continue;
            }
            mManager.taskStart();
            mTask.execute();
            mManager.taskFinish();
            if(mManager.isThreadFinish()){
                return;
            }
        }
    }
}
