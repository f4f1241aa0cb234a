package com.seltenor.youyunsheng.model.downLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务管理: a queue of ITasks run by up to threadMaxNum WorkThreads. Threads above threadMinNum end
 * after each task (a fresh thread takes any task still waiting); the others wait for new tasks.
 * A task stays in mTaskList until it has finished.
 */
public class TaskManager extends ThreadGroup {
    protected List mTaskList = new ArrayList();
    private final Map<Thread, ITask> runningTasks = new HashMap<Thread, ITask>();
    private final int threadMinNum;
    private final int threadMaxNum;
    private int threadNum;
    private int idleNum;
    private int threadIndex;

    public TaskManager(int threadMinNum, int threadMaxNum) {
        super("TaskManager");
        this.threadMinNum = threadMinNum;
        this.threadMaxNum = threadMaxNum;
    }

    public synchronized void addTask(ITask task) {
        mTaskList.add(task);
        if (idleNum > 0) {
            notify();
        } else if (threadNum < threadMaxNum) {
            startThread();
        }
        taskNumChanged();
    }

    private void startThread() {
        threadNum++;
        new WorkThread(this, threadIndex++).start();
    }

    private ITask nextTask() {
        for (Object task : mTaskList) {
            if (!runningTasks.containsValue(task)) {
                return (ITask) task;
            }
        }
        return null;
    }

    /**
     * The next task not yet started; IllegalStateException when the calling thread is to end,
     * NullPointerException when it is to wait.
     */
    public synchronized ITask getTask() {
        ITask task = nextTask();
        if (task != null) {
            runningTasks.put(Thread.currentThread(), task);
            return task;
        }
        if (threadNum > threadMinNum) {
            threadNum--;
            throw new IllegalStateException();
        }
        throw new NullPointerException();
    }

    public synchronized void waitThread() {
        idleNum++;
        try {
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        idleNum--;
    }

    public synchronized void taskStart() {
    }

    /**
     * Waiters on the task hold its monitor while they ask isQueued, so it is notified outside the
     * manager's lock.
     */
    public void taskFinish() {
        ITask task;
        synchronized (this) {
            task = runningTasks.remove(Thread.currentThread());
            mTaskList.remove(task);
            taskNumChanged();
        }
        if (task != null) {
            synchronized (task) {
                task.notifyAll();
            }
        }
    }

    /** Whether the task is still waiting or running. */
    public synchronized boolean isQueued(ITask task) {
        return mTaskList.contains(task);
    }

    public synchronized boolean isThreadFinish() {
        if (threadNum > threadMinNum) {
            threadNum--;
            if (nextTask() != null && idleNum == 0) {
                startThread();
            }
            return true;
        }
        return false;
    }

    private void taskNumChanged() {
        for (Object task : new ArrayList(mTaskList)) {
            ((ITask) task).onTaskNumChanged(mTaskList.size());
        }
    }
}
