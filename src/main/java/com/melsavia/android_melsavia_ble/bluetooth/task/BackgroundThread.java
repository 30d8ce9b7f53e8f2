/*
 * Runs a worker loop that never exits, repeatedly taking the item from queue.getNew() and running
 * it as a WriteOneDataTask. The last array run and the time its task finished are kept in fields,
 * so the same array seen again is not run twice. If it keeps coming back 6 seconds or more after
 * that run, the manager's removeTask is called.
 */
package com.melsavia.android_melsavia_ble.bluetooth.task;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;
import com.melsavia.android_melsavia_ble.utils.LogUtil;

public class BackgroundThread extends Thread{

    private static final String LOG_TAG = BackgroundThread.class.getSimpleName();
    private byte[] datas = new byte[0];
    private Queue<ITask> queue;
    private long timeContinue;
    private long timeTask;
    int index;

    public BackgroundThread(String threadName, Queue<ITask> queue) {
        super(threadName);
        this.queue = queue;
    }

    @Override
    public void run() {
        while (true) {
            // Thread.interrupted() clears the flag, so an interrupt skips only one pass and the
            // loop keeps running.
            if (!Thread.interrupted()) {
                // Queue items must be WriteOneDataTask instances, or this cast throws.
                WriteOneDataTask task = (WriteOneDataTask) queue.getNew();
                // equals on arrays compares references, so only the very same array instance
                // counts as a repeat; an equal copy runs again.
                if(datas != null && task != null && datas.equals(task.getDatas())){
                    timeContinue = System.currentTimeMillis();
                    // Example: a task finished at 10,000 ms and the same array is seen at 16,000
                    // ms, giving 6,000 >= 6,000, so removeTask is called, and again on each later
                    // pass.
                    if(timeContinue - timeTask >= 6*1000){
                    	NewAgreementBackgroundThreadManager.getInstance().removeTask();
                    }
                    continue;
                }
                if (task != null) {
                    LogUtil.d(LOG_TAG, getName() + ": task.task()");
                    LogUtil.i("当前执行的任务为task："+ ByteUtil.bytesToString(task.getDatas()));
                    datas = task.getDatas();
                    task.task();
                    timeTask = System.currentTimeMillis();
                }
                LogUtil.w(LOG_TAG, getName() + ": task is null.");
            }


        }
    }
}
